/*
 * Declares getter and setter pairs for three String user fields: nickname, head logo and user
 * name.
 */
package io.realm;

public interface UserInfoRealmProxyInterface {
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    public String realmGet$headLogo();
    public void realmSet$headLogo(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
}
