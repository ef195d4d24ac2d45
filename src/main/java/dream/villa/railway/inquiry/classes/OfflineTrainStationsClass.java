/*
 * Joins a station's code and names with a train stop's ids, day and arrival time in one row; every
 * field defaults to zero or empty.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineTrainStationsClass {
    public int row_id = 0;
    public String station_code = "";
    public String station_full_name = "";
    public String station_name = "";
    public String train_arrival_time = "";
    public int train_day = 0;
    public int train_id = 0;
    public int train_station_id = 0;
}
