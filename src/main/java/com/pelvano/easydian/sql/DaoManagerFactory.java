package com.pelvano.easydian.sql;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the DAOs over the app's SQLite database, one instance per DAO class. init(Context)
 * must run first (MineApplication.onCreate does it).
 */
public class DaoManagerFactory {

    private static DaoManagerFactory instance;

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Object> daos = new HashMap<>();

    private DaoManagerFactory(Context context) {
        helper = new CityDbHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DaoManagerFactory(context);
        }
    }

    public static synchronized DaoManagerFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DaoManagerFactory.init has not run");
        }
        return instance;
    }

    /**
     * The DAO of daoClass for rows of entityClass. A DAO class has a constructor taking the
     * database helper.
     */
    public synchronized <D, T> D getDataHelper(Class<D> daoClass, Class<T> entityClass) {
        Object dao = daos.get(daoClass);
        if (dao == null) {
            try {
                dao = daoClass.getConstructor(SQLiteOpenHelper.class).newInstance(helper);
            } catch (Exception e) {
                throw new IllegalArgumentException("no DAO " + daoClass.getName() + " for " + entityClass.getName(), e);
            }
            daos.put(daoClass, dao);
        }
        return daoClass.cast(dao);
    }
}
