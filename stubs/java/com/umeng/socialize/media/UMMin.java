// Stand-in for the share/sign-in library's mini-program content (the real library needs the
// platforms' apps and servers).
package com.umeng.socialize.media;

/**
 * A mini-program page to share; the url is the web fallback.
 */
public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    /** The page path inside the mini program. */
    public void setPath(String path) {
        this.path = path;
    }

    /** The mini program's original id. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
