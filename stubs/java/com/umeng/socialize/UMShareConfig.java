// Stand-in for the share/sign-in library's settings (the real library needs the platforms' apps
// and servers); sign-in here always answers at once, so settings are accepted and not kept.
package com.umeng.socialize;

/**
 * Sign-in settings.
 */
public class UMShareConfig {

    /** Whether fetching user details signs in again first. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
