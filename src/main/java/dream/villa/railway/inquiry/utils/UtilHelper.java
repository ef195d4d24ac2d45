package dream.villa.railway.inquiry.utils;

import dream.villa.railway.inquiry.classes.OfflineAllDestinationStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.classes.SeatSearchData;
import dream.villa.railway.inquiry.classes.StationsData;
import dream.villa.railway.inquiry.classes.TrainFareData;

import java.util.ArrayList;

/**
 * Settings and the static values the screens hand to each other. Every web call is built as
 * url + var_x + value + ... + API_Key with nothing between, so each part carries its own
 * separators.
 */
public class UtilHelper {

    // Settings: the railway web service (on this machine, port 8089 unless the system property
    // railway.port names another) and the offline database and font.
    public static String base_url = "http://127.0.0.1:" + System.getProperty("railway.port", "8089") + "/api/";
    public static String API_Key = "/apikey/local/";
    public static String TRAINS_DB_NAME = "trains_offline.db";
    public static String font_path = "fonts/DejaVuSans.ttf";
    public static String ads_list_url = base_url + "ads-list";
    public static String ads_counter_url = base_url + "ads-counter/package/";

    public static String pnr_status_url = base_url + "pnr-status";
    public static String fare_inquiry_url = base_url + "fare";
    public static String name_to_station_url = base_url + "name-to-code";
    public static String code_to_station_url = base_url + "code-to-name";
    public static String find_train_url = base_url + "between";
    public static String live_status_url = base_url + "live";
    public static String route_schedule_url = base_url + "route";
    public static String train_arrivals_url = base_url + "arrivals";
    public static String cancelled_trains_url = base_url + "cancelled";
    public static String seat_availability_url = base_url + "check-seat";

    public static String var_pnr = "/pnr/";
    public static String var_train = "/train/";
    public static String var_source = "/source/";
    public static String var_destination = "/dest/";
    public static String var_age = "/age/";
    public static String var_quota = "/quota/";
    public static String var_date_of_journey = "/doj/";
    public static String var_date = "/date/";
    public static String var_class = "/class/";
    public static String var_station = "/station/";
    public static String var_code = "/code/";
    public static String var_hours = "/hours/";

    // Offline lists, filled by SplashActivity from the shipped database.
    public static ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<>();
    public static ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<>();
    public static ArrayList<OfflineAllDestinationStationsClass> array_destination_stations_offline = new ArrayList<>();

    public static ArrayList<StationsData> array_search_stations = new ArrayList<>();
    public static ArrayList<TrainFareData> array_train_fare = new ArrayList<>();
    public static ArrayList<SeatSearchData> array_seat_search = new ArrayList<>();

    public static boolean is_code_to_name = false;

    public static int train_id = 0;
    public static int source_station_id = 0;
    public static int destination_station_id = 0;
    public static String train_name = "";
    public static String source_station_name = "";
    public static String destination_station_name = "";

    public static String pnr_number = "";

    public static String fare_train_number = "";
    public static String fare_train_name = "";
    public static String fare_source_station = "";
    public static String fare_destination_station = "";
    public static String fare_age = "";
    public static String fare_quota = "";
    public static String fare_quota_fullname = "";
    public static String fare_date_of_journey = "";

    public static String findtrain_source_station = "";
    public static String findtrain_destination_station = "";
    public static String findtrain_source_station_full = "";
    public static String findtrain_destination_station_full = "";
    public static String findtrain_date = "";

    public static String livestatus_train_number = "";
    public static String livestatus_date_of_journey = "";
    public static String train_name_for_route = "";
    public static String routeschedule_train_number = "";

    public static String arrival_station_code = "";
    public static String arrival_station_info = "";
    public static String arrival_hours = "";

    public static String cancelled_date = "";

    public static String seatavailability_train = "";
    public static String seatavailability_train_number = "";
    public static String seatavailability_train_source_station = "";
    public static String seatavailability_train_destination_station = "";
    public static String seatavailability_source_station = "";
    public static String seatavailability_destination_station = "";
    public static String seatavailability_source_station_full = "";
    public static String seatavailability_destination_station_full = "";
    public static String seatavailability_date = "";
    public static String seatavailability_class = "";
    public static String seatavailability_class_fullname = "";
    public static String seatavailability_quota = "";
    public static String seatavailability_quota_fullname = "";
}
