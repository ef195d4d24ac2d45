/*
 * One saved search, holding source and destination stations, a date string and a row id.
 */
package dream.villa.railway.inquiry.classes;

public class TrainSearchHistoryData {
    public String date = "";
    public String destination_station = "";
    public int row_id = 0;
    public String source_station = "";
}
