/*
 * Creates the app's SQLite database and, on first open, builds one city table with an index on the
 * name and fills it from the bundled CSV asset, one row per data line. SQLiteOpenHelper calls
 * onCreate itself when the database file does not exist yet; onUpgrade drops the table and runs
 * onCreate again, so the asset is the single source of the rows.
 */
package com.pelvano.easydian.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * The app's SQLite database. On first use it creates the city table and fills it from the asset
 * city.csv, one "id,name" line per city.
 */
class CityDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "easydian.db";
    static final String TABLE = "city";
    static final String ASSET = "city.csv";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which reloads
     * the whole table from the asset.
     */
    private static final int VERSION = 1;

    private final Context context;

    CityDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cityId INTEGER PRIMARY KEY, cityName TEXT NOT NULL)");
        // This index serves CityDao's lookup by cityName.
        db.execSQL("CREATE INDEX city_name ON " + TABLE + " (cityName)");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET),
                    Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The limit of 2 keeps a name that itself holds a comma whole; for example "3,a,b"
                // gives id 3 and name "a,b".
                String[] parts = line.split(",", 2);
                if (parts.length < 2) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // A first field that is not a number throws NumberFormatException out of onCreate.
                values.put("cityId", Long.parseLong(parts[0].trim()));
                values.put("cityName", parts[1].trim());
                // SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so a
                // repeated id leaves the first row in place.
                db.insert(TABLE, null, values);
            }
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot declare IOException.
            throw new IllegalStateException("cannot read the city list " + ASSET, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
