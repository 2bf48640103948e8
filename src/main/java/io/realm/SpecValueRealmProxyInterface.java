/*
 * Declares getter and setter pairs for a specification value: its own id, its text, and the id of
 * the specification it belongs to.
 */
package io.realm;

public interface SpecValueRealmProxyInterface {
    public long realmGet$productSpecificationValueId();
    public void realmSet$productSpecificationValueId(long value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public long realmGet$productSpecificationId();
    public void realmSet$productSpecificationId(long value);
}
