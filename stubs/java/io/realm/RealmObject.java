// Stand-in for Realm's RealmObject: the Realm engine is native code for Android devices only; a
// plain base class for the entities kept by the in-memory Realm here.
package io.realm;

/**
 * Base of stored entities. Objects returned by Realm calls are the stored ("managed") ones.
 */
public abstract class RealmObject {

    /** True for the object held by the store. */
    transient boolean managed;

    /**
     * Removes this stored object; needs a write transaction.
     */
    public void deleteFromRealm() {
        if (!managed) {
            throw new IllegalStateException("Object is not managed by Realm");
        }
        Realm.removeObject(this);
    }
}
