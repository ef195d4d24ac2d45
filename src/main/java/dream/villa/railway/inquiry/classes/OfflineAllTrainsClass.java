/*
 * Flat train row that combines train identity, one station stop (ids, day, arrival time) and seven
 * per-weekday int fields.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineAllTrainsClass {
    /**
     * The weekday fields are ints, not booleans, so each defaults to 0.
     */
    public int is_friday = 0;
    public int is_monday = 0;
    public int is_saturday = 0;
    public int is_sunday = 0;
    public int is_thursday = 0;
    public int is_tuesday = 0;
    public int is_wednesday = 0;
    public int row_id = 0;
    public String train_arrival_time = "";
    public int train_day = 0;
    public String train_full_name = "";
    public int train_id = 0;
    public String train_name = "";
    public String train_no = "";
    public int train_station_id = 0;
}
