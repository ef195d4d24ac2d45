/*
 * One station's code, name, coordinates and response code; the numeric fields default to zero.
 */
package dream.villa.railway.inquiry.classes;

public class StationsData {
    public int response_code = 0;
    public String station_code = "";
    public double station_latitude = 0.0d;
    public double station_longitude = 0.0d;
    public String station_name = "";
}
