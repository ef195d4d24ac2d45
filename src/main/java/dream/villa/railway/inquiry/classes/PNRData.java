/*
 * Holds one PNR lookup result: journey, station and class strings, an error flag, counts, and a
 * passenger list.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class PNRData {
    /**
     * No initializer, so this stays null until setPassengersData or a direct write assigns it;
     * getPassengersData returns that same reference.
     */
    public ArrayList<PNRPassengersData> array_passengers;
    public String boarding_point_station_code = "";
    public String boarding_point_station_name = "";
    public String chart_prepared = "";
    public String date_of_journey = "";
    public boolean error = false;
    public String from_station_code = "";
    public String from_station_name = "";
    public String pnr = "";
    public String reservation_upto_station_code = "";
    public String reservation_upto_station_name = "";
    public int response_code = 0;
    public String to_station_code = "";
    public String to_station_name = "";
    /**
     * Separate int field; nothing here keeps it equal to the size of array_passengers.
     */
    public int total_passengers = 0;
    public String train_class = "";
    public String train_name = "";
    public String train_num = "";

    public ArrayList<PNRPassengersData> getPassengersData() {
        return this.array_passengers;
    }

    public void setPassengersData(ArrayList<PNRPassengersData> arrayData) {
        this.array_passengers = arrayData;
    }
}
