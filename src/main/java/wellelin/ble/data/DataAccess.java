/*
 * Singleton access to the SQLite record table. It opens the database for each call and closes it
 * afterwards, reads all records newest first into the shared RecordList, and trims the table after
 * each insert. getsqlhelper must be called once before any query or insert, because it creates the
 * helper the other methods use.
 */
package wellelin.ble.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import wellelin.ble.object.AlcoRecord;
import wellelin.ble.object.RecordList;
import wellelin.ble.util.UtilLog;

public class DataAccess {
    private static DataAccess instance = new DataAccess();
    private final String TAG = "DataAccess";
    SqliteHelper helper;
    SQLiteDatabase db;

    private DataAccess() {
    }

    public static DataAccess getInstance() {
        return instance;
    }

    public void getsqlhelper(Context con) {
        helper = new SqliteHelper(con);
        // Opening the database writable here makes SqliteHelper create or upgrade the table now;
        // the handle is then closed.
        this.db = helper.getWritableDatabase();
        db.close();
    }

    public List<AlcoRecord> queryData() {
        UtilLog.d(TAG, "queryData()");
        db = helper.getReadableDatabase();
        String[] colums = {DataCol._id, DataCol.date, DataCol.time, DataCol.result, DataCol.pass};
        Cursor cursor = db.query(DataCol.DATABASE_TABLE_NAME, colums, null, null, null, null,
                DataCol._id + " DESC");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The shared list is emptied only when rows exist; with an empty table, the list is
            // returned as it was.
            RecordList.getInstance().deleteList();
            for (int i = 0; i < cursor.getCount(); i++) {
                RecordList.getInstance().addRecord(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getInt(4));
                cursor.moveToNext();

            }
        }
        cursor.close();
        db.close();
        return RecordList.getInstance().getRl();
    }

    public void addData(String date, String time, String result, int pass) {
        UtilLog.d(TAG, "addData");
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DataCol.date, date);
        values.put(DataCol.time, time);
        values.put(DataCol.result, result);
        values.put(DataCol.pass, pass);
        db.insert(DataCol.DATABASE_TABLE_NAME, null, values);

        db.close();
        delData();
    }

    private void delData() {
        UtilLog.d(TAG, "delData()");
        db = helper.getWritableDatabase();
        String[] colums = {DataCol._id, DataCol.date, DataCol.time, DataCol.result, DataCol.pass};
        Cursor cursor = db.query(DataCol.DATABASE_TABLE_NAME, colums, null, null, null, null, null);
        // Each insert adds one row, and this removes at most one: the first row the cursor
        // returns, once the count passes 1000. For example, 1001 rows become 1000.
        if (cursor.getCount() > 1000) {
            cursor.moveToFirst();
            db.delete(DataCol.DATABASE_TABLE_NAME, DataCol._id + "=" + cursor.getInt(0), null);
        }
        cursor.close();
        db.close();
    }

}
