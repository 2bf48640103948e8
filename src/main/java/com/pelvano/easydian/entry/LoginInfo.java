package com.pelvano.easydian.entry;

/**
 * The answer to a login: the user's id, user name and the session that later calls send.
 */
public class LoginInfo {

    private long id;
    private String userName = "";
    private String sessionId = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
