// Stand-in for Realm: its engine is native code for Android devices only; a small working
// in-memory store, one per process, keyed by each class's @PrimaryKey field.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

/**
 * Every instance reads and writes the same store. Writes (copyToRealm*, createObject, delete*)
 * need an open write transaction. copyToRealm* store a field-by-field copy and return it; queries
 * return the stored objects, so changes made to them inside a transaction are kept.
 * cancelTransaction restores which objects are stored, not field changes made to them.
 * init with a new application context starts with an empty store.
 */
public class Realm implements Closeable {

    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    /** Stored objects as they were at beginTransaction; null when no write transaction is open. */
    private static Map<Class<?>, List<RealmObject>> snapshot;
    private static Context appContext;

    private boolean closed;

    private Realm() {
    }

    /**
     * A new application context empties the store, so init with another context starts with no
     * data. Realm keeps its data in a file on the device, and its init does not remove that data.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (app != appContext) {
                appContext = app;
                STORE.clear();
                snapshot = null;
            }
        }
    }

    /**
     * The configuration is ignored in this stub. In Realm it sets the file, schema and migration
     * settings that getDefaultInstance then opens.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * Each call makes a new instance over the one shared store, with no check of the calling
     * thread. Realm caches one instance per thread, counts how often it was opened, and throws
     * when an instance is used from another thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (LOCK) {
            // The open transaction is held in static state shared by every instance and thread, so
            // a second begin from any thread throws here. Realm throws only on the same thread and
            // makes another thread wait until the write is done.
            if (snapshot != null) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : STORE.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            snapshot = null;
        }
    }

    public void cancelTransaction() {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            for (List<RealmObject> objects : STORE.values()) {
                for (RealmObject object : objects) {
                    object.managed = false;
                }
            }
            STORE.clear();
            STORE.putAll(snapshot);
            for (List<RealmObject> objects : STORE.values()) {
                for (RealmObject object : objects) {
                    object.managed = true;
                }
            }
            snapshot = null;
        }
    }

    private static boolean inTransaction() {
        synchronized (LOCK) {
            return snapshot != null;
        }
    }

    /**
     * Runs the transaction in a write transaction, cancelled if it throws.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores a copy; fails if an object with the same primary key is stored.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            if (object.managed) {
                return object;
            }
            Field key = primaryKeyField(object.getClass());
            if (key != null && find(object.getClass(), key, read(key, object)) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            return store(copyOf(object));
        }
    }

    /**
     * Stores a copy, or copies the fields onto the stored object with the same primary key.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            if (object.managed) {
                return object;
            }
            Field key = primaryKeyField(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
            }
            E existing = find(object.getClass(), key, read(key, object));
            if (existing == null) {
                return store(copyOf(object));
            }
            for (Field field : fields(object.getClass())) {
                write(field, existing, read(field, object));
            }
            return existing;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            // A class with a @PrimaryKey is stored here with its key field left at its default
            // value. Realm instead throws and asks for createObject with a key value.
            return store(newInstance(clazz));
        }
    }

    /**
     * Stores a new object with the given primary key value; fails if that key is stored.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            Field key = primaryKeyField(clazz);
            if (key == null) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            }
            E object = newInstance(clazz);
            write(key, object, convert(primaryKeyValue, key.getType()));
            if (find(clazz, key, read(key, object)) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
            return store(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        synchronized (LOCK) {
            requireWrite();
            List<RealmObject> objects = STORE.remove(clazz);
            if (objects != null) {
                for (RealmObject object : objects) {
                    object.managed = false;
                }
            }
        }
    }

    @Override
    public void close() {
        // Only this object is marked closed, and nothing is released. Realm counts the opens of
        // its cached instance and closes it only at the last close.
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // ---- store helpers used by RealmObject, RealmQuery and RealmResults ----

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static void requireWrite() {
        if (snapshot == null) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The stored objects of the class, in insertion order. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> objects(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) objects);
        }
    }

    static void removeObject(RealmObject object) {
        synchronized (LOCK) {
            requireWrite();
            List<RealmObject> objects = STORE.get(object.getClass());
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == object) {
                        objects.remove(i);
                        break;
                    }
                }
            }
            object.managed = false;
        }
    }

    private static <E extends RealmObject> E store(E object) {
        List<RealmObject> objects = STORE.get(object.getClass());
        if (objects == null) {
            objects = new ArrayList<>();
            STORE.put(object.getClass(), objects);
        }
        object.managed = true;
        objects.add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E find(Class<?> clazz, Field key, Object value) {
        List<RealmObject> objects = STORE.get(clazz);
        if (objects != null) {
            for (RealmObject object : objects) {
                if (RealmQuery.sameValue(read(key, object), value)) {
                    return (E) object;
                }
            }
        }
        return null;
    }

    /** The entity's own fields, from its class up to RealmObject, without static or transient ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-argument constructor", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        E copy = (E) newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            write(field, copy, read(field, object));
        }
        return copy;
    }
}
