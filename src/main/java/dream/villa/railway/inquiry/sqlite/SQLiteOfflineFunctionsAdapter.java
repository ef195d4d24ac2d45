/*
 * Reads an offline train timetable from a local SQLite database with three tables (stations,
 * trains, routes) and turns each row into a plain data object for the caller. A caller builds the
 * adapter with a Context, calls openToRead or openToWrite to create the helper, runs queries, then
 * calls close. Every query method fetches a readable database from the stored helper, so an open
 * method must run first. Route rows link a train's row_id to a station's row_id; the compound
 * queries read the matching route rows first and then look up each train or station by row_id,
 * joining in Java rather than in SQL. A query that finds no rows logs an error and returns an
 * empty list.
 */
package dream.villa.railway.inquiry.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dream.villa.railway.inquiry.classes.AllRouteClass;
import dream.villa.railway.inquiry.classes.OfflineAllDestinationStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.classes.OfflineDestinationTrainsClass;
import dream.villa.railway.inquiry.classes.OfflineSourceTrainsClass;
import dream.villa.railway.inquiry.classes.OfflineTempTrainBetweenStationsClass;
import dream.villa.railway.inquiry.classes.OfflineTrainRouteClass;
import dream.villa.railway.inquiry.classes.OfflineTrainStationsClass;
import dream.villa.railway.inquiry.classes.OfflineTrainsAtStationRouteClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLiteOfflineFunctionsAdapter {
	private Context context;
	/**
	 * Reassigned from the helper at the start of every query method, so it always refers to the
	 * database the current helper hands out.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private SqliteHelper sqLiteHelper;
	
	/**
	 * Scratch holders for the row object being built. Each loop creates a fresh instance per row
	 * before adding it to its list, so list entries are distinct objects; after a call each field
	 * just holds the last row built.
	 */
	OfflineAllSourceStationsClass all_source_stations_data;
	OfflineAllDestinationStationsClass all_destination_stations_data;
	OfflineAllTrainsClass all_trains_data;
	AllRouteClass all_routes_data;
	OfflineTempTrainBetweenStationsClass all_trains_between_station_data;
	OfflineTrainRouteClass train_route_data;
	OfflineTrainStationsClass train_stations_data;
	OfflineTrainsAtStationRouteClass trains_at_station_routes_data;
	OfflineSourceTrainsClass source_trains_data;
	OfflineDestinationTrainsClass destination_trains_data;
	OfflineAllTrainsClass offline_trains_data;
	OfflineAllTrainsClass trains_at_station_data;
	
	/**
	 * Passed as the schema version each time a SqliteHelper is constructed.
	 */
	public final static int MYDATABASE_VERSION = 1;
	/**
	 * Table and column names are concatenated straight into raw SQL strings, so they must match
	 * the database schema exactly.
	 */
	public final static String STATION_TABLE = "station_data";
	public final static String TRAIN_TABLE = "train_data";
	public final static String ROUTE_TABLE = "route_data";
	
	// Stations
	public final static String KEY_STATION_CODE = "train_station_code";
	public final static String KEY_STATION_NAME = "train_station_name";

	// Trains
	public final static String KEY_TRAIN_NO = "train_no";
	public final static String KEY_TRAIN_NAME = "train_name";

	// Routes
	public final static String KEY_TRAIN_ID = "train_id";
	public final static String KEY_TRAIN_ARRIVAL_TIME = "train_arrival_time";
	public final static String KEY_TRAIN_DAY = "train_day";
	public final static String KEY_TRAIN_STATION_ID = "train_station_id";
	
	// Train days
	public final static String KEY_IS_SUNDAY = "sunday";
	public final static String KEY_IS_MONDAY = "monday";
	public final static String KEY_IS_TUESDAY = "tuesday";
	public final static String KEY_IS_WEDNESDAY = "wednesday";
	public final static String KEY_IS_THURSDAY = "thursday";
	public final static String KEY_IS_FRIDAY = "friday";
	public final static String KEY_IS_SATURDAY = "saturday";

	// Common
	public final static String KEY_ROW_ID = "row_id";
	
	/**
	 * Stores the context only; no database is opened until openToRead or openToWrite is called.
	 */
	public SQLiteOfflineFunctionsAdapter(Context c)
	{
		this.context = c;
	}
	
	/**
	 * Builds a new helper on each call and replaces the stored one. Returns this so calls can be
	 * chained, e.g. new SQLiteOfflineFunctionsAdapter(c).openToRead().
	 */
	public SQLiteOfflineFunctionsAdapter openToRead() throws SQLException
	{
		sqLiteHelper = new SqliteHelper(context, UtilHelper.TRAINS_DB_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}
	/**
	 * Same as openToRead but asks the helper for a writable database. The query methods below
	 * still reassign sqLiteDatabase from getReadableDatabase.
	 */
	public SQLiteOfflineFunctionsAdapter openToWrite() throws SQLException
	{
		sqLiteHelper = new SqliteHelper(context, UtilHelper.TRAINS_DB_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper, which owns the open database. If neither open method ran first,
	 * sqLiteHelper is null and this throws a NullPointerException.
	 */
	public void close()
	{
		sqLiteHelper.close();
	}
	
	
	/**
	 * Returns every station ordered by code. Each entry also gets a display name joining code and
	 * name with " - ", so code "ABC" and name "Alpha" give "ABC - Alpha".
	 */
	public List getAllSourceStations() {
        List arrayStations = new ArrayList<>();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+STATION_TABLE+" ORDER BY "+KEY_STATION_CODE+" ASC", null);

        // The cursor is closed after both the empty and non-empty branches; with zero rows only a
        // log line is written and the list stays empty.
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                Log.e("Cursor ::", "All Stations Cursor null...");
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        all_source_stations_data = new OfflineAllSourceStationsClass();
                        // getColumnIndex returns -1 when a column name is absent, so these reads
                        // depend on the column constants matching the table.
                        all_source_stations_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                        all_source_stations_data.station_code = cursor.getString(cursor.getColumnIndex(KEY_STATION_CODE));
                        all_source_stations_data.station_name = cursor.getString(cursor.getColumnIndex(KEY_STATION_NAME));
                        all_source_stations_data.station_full_name = cursor.getString(cursor.getColumnIndex(KEY_STATION_CODE)) + " - " + cursor.getString(cursor.getColumnIndex(KEY_STATION_NAME));
                        arrayStations.add(all_source_stations_data);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return arrayStations;
    }

	/**
	 * Runs the same query and mapping as getAllSourceStations, but builds destination station
	 * objects. Both lists therefore hold the same stations in the same order.
	 */
	public List getAllDestinationStations() {
		List arrayStations = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+STATION_TABLE+" ORDER BY "+KEY_STATION_CODE+" ASC", null);

		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				Log.e("Cursor ::", "All Stations Cursor null...");
			} else {
				if (cursor.moveToFirst()) {
					do {
						all_destination_stations_data = new OfflineAllDestinationStationsClass();
						all_destination_stations_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						all_destination_stations_data.station_code = cursor.getString(cursor.getColumnIndex(KEY_STATION_CODE));
						all_destination_stations_data.station_name = cursor.getString(cursor.getColumnIndex(KEY_STATION_NAME));
						all_destination_stations_data.station_full_name = cursor.getString(cursor.getColumnIndex(KEY_STATION_CODE)) + " - " + cursor.getString(cursor.getColumnIndex(KEY_STATION_NAME));
						arrayStations.add(all_destination_stations_data);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return arrayStations;
	}

	/**
	 * Returns every train ordered by train number, with a "number - name" display string and the
	 * seven weekday columns copied as integers.
	 */
	public List getAllTrains() {
		List arrayTrains = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+TRAIN_TABLE+" ORDER BY "+KEY_TRAIN_NO+" ASC", null);

		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				Log.e("Cursor ::", "All Trains Cursor null...");
			} else {
				if (cursor.moveToFirst()) {
					do {
						all_trains_data = new OfflineAllTrainsClass();
						all_trains_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						all_trains_data.train_no = cursor.getString(cursor.getColumnIndex(KEY_TRAIN_NO));
						all_trains_data.train_name = cursor.getString(cursor.getColumnIndex(KEY_TRAIN_NAME));
						all_trains_data.train_full_name = cursor.getString(cursor.getColumnIndex(KEY_TRAIN_NO)) + " - " + cursor.getString(cursor.getColumnIndex(KEY_TRAIN_NAME));
						all_trains_data.is_sunday = cursor.getInt(cursor.getColumnIndex(KEY_IS_SUNDAY));
						all_trains_data.is_monday = cursor.getInt(cursor.getColumnIndex(KEY_IS_MONDAY));
						all_trains_data.is_tuesday = cursor.getInt(cursor.getColumnIndex(KEY_IS_TUESDAY));
						all_trains_data.is_wednesday = cursor.getInt(cursor.getColumnIndex(KEY_IS_WEDNESDAY));
						all_trains_data.is_thursday = cursor.getInt(cursor.getColumnIndex(KEY_IS_THURSDAY));
						all_trains_data.is_friday = cursor.getInt(cursor.getColumnIndex(KEY_IS_FRIDAY));
						all_trains_data.is_saturday = cursor.getInt(cursor.getColumnIndex(KEY_IS_SATURDAY));
						arrayTrains.add(all_trains_data);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return arrayTrains;
	}
	
	/**
	 * No ORDER BY here, so rows come back in whatever order SQLite returns them.
	 */
	public List getAllRoutes() {
		List arrayRoutes = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ROUTE_TABLE, null);

		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				Log.e("Cursor ::", "All Routes Cursor null...");
			} else {
				if (cursor.moveToFirst()) {
					do {
						all_routes_data = new AllRouteClass();
						all_routes_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						all_routes_data.train_id = cursor.getInt(cursor.getColumnIndex(KEY_TRAIN_ID));
						all_routes_data.station_id = cursor.getInt(cursor.getColumnIndex(KEY_TRAIN_STATION_ID));
						all_routes_data.train_arrival_time = cursor.getString(cursor.getColumnIndex(KEY_TRAIN_ARRIVAL_TIME));
						all_routes_data.train_day = cursor.getInt(cursor.getColumnIndex(KEY_TRAIN_DAY));
						arrayRoutes.add(all_routes_data);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return arrayRoutes;
	}
	
	
	/**
	 * Finds trains with route rows at both stations. It loads the route rows for each station,
	 * pairs rows that share a train_id, and then looks up each paired train in train_data. Both
	 * arguments are station row_ids.
	 */
	public List getAllTrainsBetweenStation(int source_station_ID, int destination_station_ID) {
		List<OfflineTempTrainBetweenStationsClass> arrayRoutes = new ArrayList<>();
		List arrayTrains = new ArrayList<>();
		List<OfflineSourceTrainsClass> arraySourceTrains = new ArrayList<>();
		List<OfflineDestinationTrainsClass> arrayDestinationTrains = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		// The integer IDs are concatenated into the SQL text; both cursors are opened before
		// either one is read.
		Cursor cursor_source = sqLiteDatabase.rawQuery("SELECT * FROM "+ROUTE_TABLE+" WHERE "+KEY_TRAIN_STATION_ID+"="+source_station_ID, null);
		Cursor cursor_destination = sqLiteDatabase.rawQuery("SELECT * FROM "+ROUTE_TABLE+" WHERE "+KEY_TRAIN_STATION_ID+"="+destination_station_ID, null);

		if (cursor_source != null) {
			if (cursor_source.getCount() <= 0) {
				Log.e("Cursor ::", "All Stations Cursor null...");
			} else {
				if (cursor_source.moveToFirst()) {
					do {
						source_trains_data = new OfflineSourceTrainsClass();
						source_trains_data.row_id = cursor_source.getInt(cursor_source.getColumnIndex(KEY_ROW_ID));
						source_trains_data.train_id = cursor_source.getInt(cursor_source.getColumnIndex(KEY_TRAIN_ID));
						source_trains_data.train_station_id = cursor_source.getInt(cursor_source.getColumnIndex(KEY_TRAIN_STATION_ID));
						source_trains_data.train_arrival_time = cursor_source.getString(cursor_source.getColumnIndex(KEY_TRAIN_ARRIVAL_TIME));
						source_trains_data.train_day = cursor_source.getInt(cursor_source.getColumnIndex(KEY_TRAIN_DAY));
						arraySourceTrains.add(source_trains_data);
					} while (cursor_source.moveToNext());
				}
			}
			cursor_source.close();
		}
		
		if (cursor_destination != null) {
			if (cursor_destination.getCount() <= 0) {
				Log.e("Cursor ::", "All Stations Cursor null...");
			} else {
				if (cursor_destination.moveToFirst()) {
					do {
						destination_trains_data = new OfflineDestinationTrainsClass();
						destination_trains_data.row_id = cursor_destination.getInt(cursor_destination.getColumnIndex(KEY_ROW_ID));
						destination_trains_data.train_id = cursor_destination.getInt(cursor_destination.getColumnIndex(KEY_TRAIN_ID));
						destination_trains_data.train_station_id = cursor_destination.getInt(cursor_destination.getColumnIndex(KEY_TRAIN_STATION_ID));
						destination_trains_data.train_arrival_time = cursor_destination.getString(cursor_destination.getColumnIndex(KEY_TRAIN_ARRIVAL_TIME));
						destination_trains_data.train_day = cursor_destination.getInt(cursor_destination.getColumnIndex(KEY_TRAIN_DAY));
						arrayDestinationTrains.add(destination_trains_data);
					} while (cursor_destination.moveToNext());
				}
			}
			cursor_destination.close();
		}

		// The outer loop runs over the longer list, and on each match the object is copied from
		// the inner list's row. So when source has more rows the arrival time comes from the
		// destination stop; otherwise, ties included, it comes from the source stop. Example:
		// source trains [5, 7, 9] and destination [7] gives 3 > 1, so train 7 is kept with its
		// destination-side row. Matching is on train_id alone.
		if (arraySourceTrains.size() > arrayDestinationTrains.size()) {
			for (int j = 0; j < arraySourceTrains.size(); j++) {
				int source_train_id = arraySourceTrains.get(j).train_id;
				// Every matching pair adds an entry. A train with two route rows at the source and
				// one at the destination therefore yields two entries.
				for (int i = 0; i < arrayDestinationTrains.size(); i++) {
					if (arrayDestinationTrains.get(i).train_id == source_train_id) {
						all_trains_between_station_data = new OfflineTempTrainBetweenStationsClass();
						all_trains_between_station_data.row_id = arrayDestinationTrains.get(i).row_id;
						all_trains_between_station_data.train_id = arrayDestinationTrains.get(i).train_id;
						all_trains_between_station_data.train_station_id = arrayDestinationTrains.get(i).train_station_id;
						all_trains_between_station_data.train_arrival_time = arrayDestinationTrains.get(i).train_arrival_time;
						all_trains_between_station_data.train_day = arrayDestinationTrains.get(i).train_day;
						arrayRoutes.add(all_trains_between_station_data);
					}
				}
			}
		} else {
			// Used when destination has as many rows as source or more; with equal sizes, the
			// source-side row is copied.
			for (int j = 0; j < arrayDestinationTrains.size(); j++) {
				int destination_train_id = arrayDestinationTrains.get(j).train_id;
				for (int i = 0; i < arraySourceTrains.size(); i++) {
					if (destination_train_id == arraySourceTrains.get(i).train_id) {
						all_trains_between_station_data = new OfflineTempTrainBetweenStationsClass();
						all_trains_between_station_data.row_id = arraySourceTrains.get(i).row_id;
						all_trains_between_station_data.train_id = arraySourceTrains.get(i).train_id;
						all_trains_between_station_data.train_station_id = arraySourceTrains.get(i).train_station_id;
						all_trains_between_station_data.train_arrival_time = arraySourceTrains.get(i).train_arrival_time;
						all_trains_between_station_data.train_day = arraySourceTrains.get(i).train_day;
						arrayRoutes.add(all_trains_between_station_data);
					}
				}
			}
		}
		// Logs the number of matched route rows at error level.
		Log.e("Array List Size ::", String.valueOf(arrayRoutes.size()));

		// One train query per matched route row. Within each query, ORDER BY only sorts that
		// train's own rows, so the final list follows match order rather than train-number order.
		for (int j = 0; j < arrayRoutes.size(); j++) {
			Cursor cursor_trains = sqLiteDatabase.rawQuery("SELECT * FROM "+TRAIN_TABLE+" WHERE "+KEY_ROW_ID+"="+arrayRoutes.get(j).train_id+" ORDER BY "+KEY_TRAIN_NO+" ASC", null);

			if (cursor_trains != null) {
				if (cursor_trains.getCount() <= 0) {
					Log.e("Cursor ::", "All Stations Cursor null...");
				} else {
					if (cursor_trains.moveToFirst()) {
						do {
							offline_trains_data = new OfflineAllTrainsClass();
							offline_trains_data.row_id = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_ROW_ID));
							offline_trains_data.train_no = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NO));
							offline_trains_data.train_name = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NAME));
							offline_trains_data.train_full_name = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NO)) + " - " + cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NAME));
							// The arrival time comes from the matched route row, because
							// train_data has no arrival column; it is trimmed of surrounding
							// whitespace before storage.
							offline_trains_data.train_arrival_time = arrayRoutes.get(j).train_arrival_time.trim();
							offline_trains_data.is_sunday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_SUNDAY));
							offline_trains_data.is_monday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_MONDAY));
							offline_trains_data.is_tuesday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_TUESDAY));
							offline_trains_data.is_wednesday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_WEDNESDAY));
							offline_trains_data.is_thursday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_THURSDAY));
							offline_trains_data.is_friday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_FRIDAY));
							offline_trains_data.is_saturday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_SATURDAY));
							arrayTrains.add(offline_trains_data);
						} while (cursor_trains.moveToNext());
					}
				}
				cursor_trains.close();
			}
		}
		// The returned list holds OfflineAllTrainsClass objects, one per train_data row found for
		// each matched route.
		Log.e("Array List Size ::", String.valueOf(arrayTrains.size()));
		return arrayTrains;
	}
	
	
	/**
	 * Lists the stops of one train, where p_train_id is the train's row_id. It reads that train's
	 * route rows, then fetches each stop's station by row_id and merges route and station fields
	 * into one object.
	 */
	public List getStationsOfTrain(int p_train_id) {
		List<OfflineTrainRouteClass> arrayRoutes = new ArrayList<>();
		List arrayStations = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		// The route query has no ORDER BY, so stops appear in the order SQLite returns route rows,
		// not sorted by arrival time or day.
		Cursor cursor_route = sqLiteDatabase.rawQuery("SELECT * FROM "+ROUTE_TABLE+" WHERE "+KEY_TRAIN_ID+"="+p_train_id, null);

		if (cursor_route != null) {
			if (cursor_route.getCount() <= 0) {
				Log.e("Cursor ::", "All Routes Cursor null...");
			} else {
				if (cursor_route.moveToFirst()) {
					do {
						train_route_data = new OfflineTrainRouteClass();
						train_route_data.row_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_ROW_ID));
						train_route_data.train_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_ID));
						train_route_data.station_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_STATION_ID));
						train_route_data.train_arrival_time = cursor_route.getString(cursor_route.getColumnIndex(KEY_TRAIN_ARRIVAL_TIME));
						train_route_data.train_day = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_DAY));
						arrayRoutes.add(train_route_data);
					} while (cursor_route.moveToNext());
				}
			}
			cursor_route.close();
		}
		
		// Issues one station query per route row; a route pointing at a missing station row only
		// logs and is left out of the result.
		if (arrayRoutes.size() > 0) {
			for (int j = 0; j < arrayRoutes.size(); j++) {
				Cursor cursor_stations = sqLiteDatabase.rawQuery("SELECT * FROM "+STATION_TABLE+" WHERE "+KEY_ROW_ID+"="+arrayRoutes.get(j).station_id+" ORDER BY "+KEY_STATION_CODE+" ASC", null);

				if (cursor_stations != null) {
					if (cursor_stations.getCount() <= 0) {
						Log.e("Cursor ::", "All Routes Cursor null...");
					} else {
						if (cursor_stations.moveToFirst()) {
							do {
								train_stations_data = new OfflineTrainStationsClass();
								// row_id here is the route row's id, not the station's; the
								// station's id is kept in train_station_id.
								train_stations_data.row_id = arrayRoutes.get(j).row_id;
								train_stations_data.train_id = arrayRoutes.get(j).train_id;
								train_stations_data.train_station_id = arrayRoutes.get(j).station_id;
								train_stations_data.train_arrival_time = arrayRoutes.get(j).train_arrival_time;
								train_stations_data.train_day = arrayRoutes.get(j).train_day;
								train_stations_data.station_code = cursor_stations.getString(cursor_stations.getColumnIndex(KEY_STATION_CODE));
								train_stations_data.station_name = cursor_stations.getString(cursor_stations.getColumnIndex(KEY_STATION_NAME));
								// The display name uses the same "code - name" format as the
								// station lists.
								train_stations_data.station_full_name = cursor_stations.getString(cursor_stations.getColumnIndex(KEY_STATION_CODE)) + " - " + cursor_stations.getString(cursor_stations.getColumnIndex(KEY_STATION_NAME));
								arrayStations.add(train_stations_data);
							} while (cursor_stations.moveToNext());
						}
					}
					cursor_stations.close();
				}
			}
		}
		return arrayStations;
	}
	
	
	/**
	 * Lists trains that stop at one station, where the argument is a station row_id matched
	 * against the route table's train_station_id. Each route row is joined with its train row, so
	 * the entries carry the stop's arrival time and day together with the train's number, name and
	 * weekday flags.
	 */
	public List getTrainsAtStation(int p_station_train_id) {
		List<OfflineTrainsAtStationRouteClass> arrayRoutes = new ArrayList<>();
		List arrayTrains = new ArrayList<>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor_route = sqLiteDatabase.rawQuery("SELECT * FROM "+ROUTE_TABLE+" WHERE "+KEY_TRAIN_STATION_ID+"="+p_station_train_id, null);

		if (cursor_route != null) {
			if (cursor_route.getCount() <= 0) {
				Log.e("Cursor ::", "All Routes Cursor null...");
			} else {
				if (cursor_route.moveToFirst()) {
					do {
						trains_at_station_routes_data = new OfflineTrainsAtStationRouteClass();
						trains_at_station_routes_data.row_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_ROW_ID));
						trains_at_station_routes_data.train_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_ID));
						trains_at_station_routes_data.train_station_id = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_STATION_ID));
						trains_at_station_routes_data.train_arrival_time = cursor_route.getString(cursor_route.getColumnIndex(KEY_TRAIN_ARRIVAL_TIME));
						trains_at_station_routes_data.train_day = cursor_route.getInt(cursor_route.getColumnIndex(KEY_TRAIN_DAY));
						arrayRoutes.add(trains_at_station_routes_data);
					} while (cursor_route.moveToNext());
				}
			}
			cursor_route.close();
		}
		
		if (arrayRoutes.size() > 0) {
			for (int j = 0; j < arrayRoutes.size(); j++) {
				// One train query per route row; a route whose train_id has no train row only logs
				// and adds nothing.
				Cursor cursor_trains = sqLiteDatabase.rawQuery("SELECT * FROM "+TRAIN_TABLE+" WHERE "+KEY_ROW_ID+"="+arrayRoutes.get(j).train_id, null);

				if (cursor_trains != null) {
					if (cursor_trains.getCount() <= 0) {
						Log.e("Cursor ::", "All Routes Cursor null...");
					} else {
						if (cursor_trains.moveToFirst()) {
							do {
								trains_at_station_data = new OfflineAllTrainsClass();
								// row_id and train_id are taken from the route row, so row_id
								// identifies the stop, while train_id identifies the train.
								trains_at_station_data.row_id = arrayRoutes.get(j).row_id;
								trains_at_station_data.train_id = arrayRoutes.get(j).train_id;
								trains_at_station_data.train_station_id = arrayRoutes.get(j).train_station_id;
								trains_at_station_data.train_arrival_time = arrayRoutes.get(j).train_arrival_time;
								trains_at_station_data.train_day = arrayRoutes.get(j).train_day;
								trains_at_station_data.train_no = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NO));
								trains_at_station_data.train_name = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NAME));
								trains_at_station_data.train_full_name = cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NO)) + " - " + cursor_trains.getString(cursor_trains.getColumnIndex(KEY_TRAIN_NAME));
								trains_at_station_data.is_sunday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_SUNDAY));
								trains_at_station_data.is_monday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_MONDAY));
								trains_at_station_data.is_tuesday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_TUESDAY));
								trains_at_station_data.is_wednesday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_WEDNESDAY));
								trains_at_station_data.is_thursday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_THURSDAY));
								trains_at_station_data.is_friday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_FRIDAY));
								trains_at_station_data.is_saturday = cursor_trains.getInt(cursor_trains.getColumnIndex(KEY_IS_SATURDAY));
								arrayTrains.add(trains_at_station_data);
							} while (cursor_trains.moveToNext());
						}
					}
					cursor_trains.close();
				}
			}
		}
		// Entries follow route query order, which has no ORDER BY; the list is empty when the
		// station has no route rows.
		return arrayTrains;
	}
}
