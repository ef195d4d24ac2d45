/*
 * Mutable record of four int fields and one arrival-time string, defaulting to zero and empty.
 */
package dream.villa.railway.inquiry.classes;

public class AllRouteClass {
    public int row_id = 0;
    public int station_id = 0;
    public String train_arrival_time = "";
    public int train_day = 0;
    public int train_id = 0;
}
