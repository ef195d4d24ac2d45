/*
 * Fare result for a train between two stations under a quota, holding a list of FareData entries.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class TrainFareData {
    /**
     * Null until setFareData runs; getFareData returns that same list without copying it.
     */
    public ArrayList<FareData> array_fare;
    public String from_station_code = "";
    public String from_station_name = "";
    public String quota_code = "";
    public String quota_name = "";
    public int response_code = 0;
    public String to_station_code = "";
    public String to_station_name = "";
    public String train_name = "";
    public String train_num = "";

    public ArrayList<FareData> getFareData() {
        return this.array_fare;
    }

    public void setFareData(ArrayList<FareData> arrayData) {
        this.array_fare = arrayData;
    }
}
