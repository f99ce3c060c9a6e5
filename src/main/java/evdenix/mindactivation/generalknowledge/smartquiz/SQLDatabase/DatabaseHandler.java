/*
 * Keeps a local SQLite log of answered questions in one table, Quiz_Cash, whose rows hold a point
 * value, an isTrue flag, the question and a date string. addSpinData inserts one row from a JSON
 * object. getSpinData reads every row back, newest id first, as a JSONArray of string-valued
 * objects.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "QuezzyCash";

    // Quiz history table name
    public static final String TABLE_SPIN_ROTATE = "Quiz_Cash";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so larger ids mark later inserts, which getSpinData relies on for its
        // descending order.
        String CREATE_SPIN_TABLE = "CREATE TABLE " + TABLE_SPIN_ROTATE + "("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT, point INTEGER, "
                + " isTrue TEXT, "
                + " question TEXT, "
                + " currentDate TEXT "
                + ")";

        db.execSQL(CREATE_SPIN_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPIN_ROTATE);
        // Create tables again
        onCreate(db);
    }


    /**
     * Storing an answered question in the database
     */
    public void addSpinData(JSONObject jsonObject) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // optString turns every field into a string, "" when the key is missing. SQLite's INTEGER
        // affinity stores numeric text such as "10" as an integer in point.
        values.put("point", jsonObject.optString("point"));
        values.put("currentDate", jsonObject.optString("currentDate"));
        values.put("isTrue", jsonObject.optString("isTrue"));
        values.put("question", jsonObject.optString("question"));

        // Inserting Row
        db.insert(TABLE_SPIN_ROTATE, null, values);
        // Each insert opens and closes its own connection, so callers hold no open handle
        // afterwards.
        db.close(); // Closing database connection
    }

    public JSONArray getSpinData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT  * FROM " + TABLE_SPIN_ROTATE + " ORDER BY id DESC";

        Cursor cursor = db.rawQuery(query, null);
        JSONArray resultSet = new JSONArray();
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty array is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // Every column, including id and point, is read as a string. A SQL NULL
                        // becomes "", so each key is present in the row object.
                        if (cursor.getString(i) != null) {
                            Log.d("TAG_NAME", cursor.getString(i));
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        // A failing put is logged and that column is skipped, leaving the row
                        // without that key.
                        Log.d("TAG_NAME", e.getMessage());
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        Log.d("TAG_NAME", resultSet.toString());
        return resultSet;
    }
}
