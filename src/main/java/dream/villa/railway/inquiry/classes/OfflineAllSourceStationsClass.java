/*
 * Source-station row with the same four fields as the destination-station class, defaulting to
 * zero or empty.
 */
package dream.villa.railway.inquiry.classes;

public class OfflineAllSourceStationsClass {
    public int row_id = 0;
    public String station_code = "";
    public String station_full_name = "";
    public String station_name = "";
}
