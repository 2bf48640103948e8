package com.pelvano.easydian.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads the city table.
 */
public class CityDao {

    private final SQLiteOpenHelper helper;

    public CityDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The city whose name equals city's name, or null when the table has no such city.
     */
    public City queryObject(City city) {
        if (city == null || city.getCityName() == null) {
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(CityDbHelper.TABLE, new String[]{"cityId", "cityName"},
                "cityName = ?", new String[]{city.getCityName()}, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                return new City(cursor.getLong(0), cursor.getString(1));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
