/*
 * Declares getter and setter pairs for a search key's text, numeric id and creation time, which is
 * held as a String.
 */
package io.realm;

public interface SearchKeyRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$createTime();
    public void realmSet$createTime(String value);
}
