/*
 * Stop row with the same five fields as the destination and temp stop classes.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineSourceTrainsClass {
    public int row_id = 0;
    public String train_arrival_time = "";
    public int train_day = 0;
    public int train_id = 0;
    public int train_station_id = 0;
}
