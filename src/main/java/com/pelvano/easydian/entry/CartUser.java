/*
 * Data holder for one user's cart: userId, headLogo and nickName, plus a list of CartDetail
 * entries.
 */
package com.pelvano.easydian.entry;

import java.util.List;

public class CartUser {

    private long userId;
    private String headLogo = "";
    private String nickName = "";
    /**
     * This field has no initializer, unlike the strings, which start as "". getDetail therefore
     * returns null until setDetail is called.
     */
    private List<CartDetail> detail;

    /**
     * The detail list is printed through the list's own toString, so each CartDetail appears as
     * its own toString renders it.
     */
    @Override
    public String toString() {
        return "CartUser{" +
                "userId=" + userId +
                ", headLogo='" + headLogo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", detail=" + detail +
                '}';
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<CartDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<CartDetail> detail) {
        this.detail = detail;
    }
}
