/*
 * Seat-availability result for a station pair, class and quota, with coordinates as doubles and a
 * per-date availability list.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class SeatSearchData {
    /**
     * Null until setSeatAvailabilityData or a direct write assigns it.
     */
    public ArrayList<SeatAvailabilityData> array_seat_availability;
    public String class_code = "";
    public String class_name = "";
    /**
     * error is a String here, unlike the boolean error flag in PNRData.
     */
    public String error = "";
    public String from_station_code = "";
    /**
     * Coordinates default to 0.0, which cannot be told apart from a coordinate whose value is
     * actually zero.
     */
    public double from_station_latitude = 0.0d;
    public double from_station_longitude = 0.0d;
    public String from_station_name = "";
    public String quota_code = "";
    public String quota_name = "";
    public int response_code = 0;
    public String to_station_code = "";
    public double to_station_latitude = 0.0d;
    public double to_station_longitude = 0.0d;
    public String to_station_name = "";

    public ArrayList<SeatAvailabilityData> getSeatAvailabilityData() {
        return this.array_seat_availability;
    }

    public void setSeatAvailabilityData(ArrayList<SeatAvailabilityData> arrayData) {
        this.array_seat_availability = arrayData;
    }
}
