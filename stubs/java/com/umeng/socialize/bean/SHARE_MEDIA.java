// Stand-in for the share/sign-in library's platform names (the real library needs the platforms'
// apps and servers); the platforms the app names.
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, ALIPAY
}
