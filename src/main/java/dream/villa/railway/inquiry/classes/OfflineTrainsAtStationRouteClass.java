/*
 * Stop row of a row id, train ids, day number and arrival time, defaulting to zero or empty.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineTrainsAtStationRouteClass {
    public int row_id = 0;
    public String train_arrival_time = "";
    public int train_day = 0;
    public int train_id = 0;
    public int train_station_id = 0;
}
