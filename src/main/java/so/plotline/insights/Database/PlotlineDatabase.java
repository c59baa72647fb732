/*
 * Opens or creates the app-private plotline.db and makes sure the attributes table exists, keyed
 * uniquely by name. It then hands out AttributeDatabase views that share this one connection.
 */
package so.plotline.insights.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PlotlineDatabase {
    private final SQLiteDatabase db;

    public PlotlineDatabase(Context context){
        db = context.openOrCreateDatabase("plotline.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS attributes (key TEXT PRIMARY KEY, value TEXT)");
    }

    public AttributeDatabase attributeDatabase(){ return new AttributeDatabase(db); }
}
