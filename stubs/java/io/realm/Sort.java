// Stand-in for Realm's Sort: the Realm engine is native code for Android devices only; the order
// for the in-memory Realm's sorted queries.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
