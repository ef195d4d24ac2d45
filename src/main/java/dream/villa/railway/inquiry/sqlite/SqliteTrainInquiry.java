package dream.villa.railway.inquiry.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dream.villa.railway.inquiry.classes.TrainSearchHistoryData;

import java.util.ArrayList;

/**
 * The find-trains search history, kept in its own small database. openToRead or openToWrite must
 * run before any other call.
 */
public class SqliteTrainInquiry {

    public final static String DATABASE_NAME = "train_inquiry.db";
    public final static int DATABASE_VERSION = 1;
    public final static String SEARCH_TABLE = "train_search_history";

    public final static String KEY_ROW_ID = "row_id";
    public final static String KEY_SOURCE_STATION = "source_station";
    public final static String KEY_DESTINATION_STATION = "destination_station";
    public final static String KEY_DATE = "date";

    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private SearchHistoryHelper sqLiteHelper;

    public SqliteTrainInquiry(Context c) {
        context = c;
    }

    public SqliteTrainInquiry openToRead() throws SQLException {
        sqLiteHelper = new SearchHistoryHelper(context);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SqliteTrainInquiry openToWrite() throws SQLException {
        sqLiteHelper = new SearchHistoryHelper(context);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        sqLiteHelper.close();
    }

    public long InsertTrainSearchData(String source_station, String destination_station, String date) {
        ContentValues values = new ContentValues();
        values.put(KEY_SOURCE_STATION, source_station);
        values.put(KEY_DESTINATION_STATION, destination_station);
        values.put(KEY_DATE, date);
        return sqLiteDatabase.insert(SEARCH_TABLE, null, values);
    }

    /**
     * Newest search first.
     */
    public ArrayList<TrainSearchHistoryData> getTrainSearchList() {
        ArrayList<TrainSearchHistoryData> array_history = new ArrayList<TrainSearchHistoryData>();
        Cursor cursor = sqLiteDatabase.query(SEARCH_TABLE, null, null, null, null, null, KEY_ROW_ID + " DESC");
        while (cursor.moveToNext()) {
            TrainSearchHistoryData history_data = new TrainSearchHistoryData();
            history_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
            history_data.source_station = cursor.getString(cursor.getColumnIndex(KEY_SOURCE_STATION));
            history_data.destination_station = cursor.getString(cursor.getColumnIndex(KEY_DESTINATION_STATION));
            history_data.date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
            array_history.add(history_data);
        }
        cursor.close();
        return array_history;
    }

    public int deleteAllTrainSearchData() {
        return sqLiteDatabase.delete(SEARCH_TABLE, null, null);
    }

    public int deleteTrainSearchData_byID(int id) {
        return sqLiteDatabase.delete(SEARCH_TABLE, KEY_ROW_ID + " = ?", new String[]{String.valueOf(id)});
    }

    private static class SearchHistoryHelper extends SQLiteOpenHelper {

        SearchHistoryHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + SEARCH_TABLE + " ("
                    + KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_SOURCE_STATION + " TEXT NOT NULL, "
                    + KEY_DESTINATION_STATION + " TEXT NOT NULL, "
                    + KEY_DATE + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
