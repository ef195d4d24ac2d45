/*
 * Mutable station record of an int row id and three strings, defaulting to zero and empty.
 */
package dream.villa.railway.inquiry.classes;

public class AllStationsClass {
    public int row_id = 0;
    public String station_code = "";
    public String station_full_name = "";
    public String station_name = "";
}
