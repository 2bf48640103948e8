// Stand-in for Realm's RealmQuery: the Realm engine is native code for Android devices only; a
// filter over the in-memory Realm's stored objects, fields read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are joined with AND. Numbers compare by value, so a long field matches an int.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    /**
     * The matching stored objects, in the order they were stored.
     */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        for (E object : Realm.objects(clazz)) {
            if (matches(object)) {
                result.add(object);
            }
        }
        return new RealmResults<>(result);
    }

    /**
     * The first match, or null.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAll().sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    private boolean matches(E object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!sameValue(Realm.read(fields.get(i), object), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a.equals(b);
    }
}
