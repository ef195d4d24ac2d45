/*
 * Eight strings for one train's number, name, type, start time, and source and destination
 * stations; each starts empty.
 */
package dream.villa.railway.inquiry.classes;

public class CancelledTrainsData {
    public String destination_station_code = "";
    public String destination_station_name = "";
    public String source_station_code = "";
    public String source_station_name = "";
    public String train_name = "";
    public String train_num = "";
    public String train_start_time = "";
    public String train_type = "";
}
