/*
 * Opens the alco.db SQLite database through SQLiteOpenHelper and defines the record table, which
 * has an autoincrementing _id and four NOT NULL columns.
 */
package wellelin.ble.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
    public String sCreateTableCommand =
            "CREATE TABLE " + DataCol.DATABASE_TABLE_NAME +
                    " (" + DataCol._id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DataCol.date + " DATE NOT NULL, " +
                    DataCol.time + " TIME NOT NULL, " +
                    DataCol.result + " TEXT NOT NULL, " +
                    DataCol.pass + " INTEGER NOT NULL" +
                    ")";

    public SqliteHelper(Context context) {
        super(context, DataCol.DATABASE_NAME, null, DataCol.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!sCreateTableCommand.isEmpty()) {
            db.execSQL(sCreateTableCommand);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DataCol.DATABASE_TABLE_NAME);
        onCreate(db);
    }
}
