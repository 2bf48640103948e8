/*
 * Stores a user's avatar and nickname as a Realm object keyed by userName.
 */
package com.pelvano.easydian.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserInfo extends RealmObject {
    @PrimaryKey
    private String userName;
    private String headLogo;
    private String nickName;

    public UserInfo() {
        userName = "";
        headLogo = "";
        nickName = "";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    /**
     * An empty nickname yields a fixed placeholder instead. If setNickName stored null, the
     * isEmpty call throws NullPointerException.
     */
    public String getNickName() {
        if(nickName.isEmpty()){
            return "新用户";
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
