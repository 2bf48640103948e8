// Stand-in for Realm's RealmResults: the Realm engine is native code for Android devices only; a
// list of the in-memory Realm's stored objects, taken when the query ran.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The delete calls remove the objects from the store (in a write transaction) and from this list.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E object : this) {
            Realm.removeObject(object);
        }
        clear();
        return true;
    }

    public void deleteFromRealm(int location) {
        Realm.removeObject(get(location));
        remove(location);
    }

    /**
     * A sorted copy; nulls come first in ascending order.
     */
    RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(this);
        if (!sorted.isEmpty()) {
            final Field field = Realm.field(sorted.get(0).getClass(), fieldName);
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E left, E right) {
                    Comparable a = (Comparable) Realm.read(field, left);
                    Comparable b = (Comparable) Realm.read(field, right);
                    if (a == null || b == null) {
                        return a == b ? 0 : (a == null ? -1 : 1);
                    }
                    return a.compareTo(b);
                }
            };
            Collections.sort(sorted, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return new RealmResults<>(sorted);
    }
}
