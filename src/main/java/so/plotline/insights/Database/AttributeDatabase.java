/*
 * Stores and reads text values by key in an attributes table, using a SQLiteDatabase handed in by
 * the package. find returns null when no row matches. insert and update are separate calls, so a
 * caller looks a key up first to choose between them.
 */
package so.plotline.insights.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AttributeDatabase {
    private final SQLiteDatabase db;

    AttributeDatabase(SQLiteDatabase db){ this.db = db; }

    public AttributeRecord find(String key){
        Cursor cursor = db.rawQuery("SELECT value FROM attributes WHERE key = ?", new String[]{key});
        try {
            // An empty result yields null, not a record, so callers can tell a missing key from a
            // stored NULL value.
            if (!cursor.moveToFirst()) return null;
            AttributeRecord record = new AttributeRecord();
            record.key = key;
            record.value = cursor.getString(0);
            return record;
        } finally {
            cursor.close();
        }
    }

    public void insert(AttributeRecord record){
        db.execSQL("INSERT INTO attributes (key, value) VALUES (?, ?)", new Object[]{record.key, record.value});
    }

    public void update(String key, String value){
        db.execSQL("UPDATE attributes SET value = ? WHERE key = ?", new Object[]{value, key});
    }
}
