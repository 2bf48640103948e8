// Stand-in for the share/sign-in library's web link content (the real library needs the
// platforms' apps and servers).
package com.umeng.socialize.media;

/**
 * A web page to share.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
