/*
 * Route row keyed by station_id instead of train_station_id, and otherwise matching the stop
 * classes.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineTrainRouteClass {
    public int row_id = 0;
    public int station_id = 0;
    public String train_arrival_time = "";
    public int train_day = 0;
    public int train_id = 0;
}
