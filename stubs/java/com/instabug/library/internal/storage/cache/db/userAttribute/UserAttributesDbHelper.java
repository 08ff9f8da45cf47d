package com.instabug.library.internal.storage.cache.db.userAttribute;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.instabug.library.Instabug;
import com.instabug.library.model.UserAttribute;

import java.util.List;

/**
 * Stands in for the Instabug SDK's UserAttributesDbHelper: the SQLite table of stored user
 * attributes.
 */
public class UserAttributesDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "user_attributes";

    public UserAttributesDbHelper(Context context) {
        super(context, "instabug_user_attributes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (key TEXT, value TEXT, uuid TEXT, is_local INTEGER, level INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts all the attributes in one transaction.
     */
    public static void insertBulk(List<UserAttribute> attributes) {
        try (UserAttributesDbHelper helper = new UserAttributesDbHelper(Instabug.getApplicationContext())) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (UserAttribute attribute : attributes) {
                    ContentValues values = new ContentValues();
                    values.put("key", attribute.getKey());
                    values.put("value", attribute.getValue());
                    values.put("uuid", attribute.getUuid());
                    values.put("is_local", attribute.isLocal() ? 1 : 0);
                    values.put("level", attribute.getLevel());
                    db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
