/*
 * Holds one arrival result: a station name, a total, a response code and two lists that stay null
 * until a setter or direct field write assigns them.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class ArrivalData {
    /**
     * Untyped list kept beside array_arrival_trains, so it accepts any element type.
     */
    public ArrayList<Object> array_arrival_trains_ads;
    public ArrayList<ArrivalTrainData> array_arrival_trains;
    public int response_code = 0;
    public String station_name = "";
    public int total = 0;

    /**
     * Returns the stored list reference itself, without copying, so changes made through it show
     * up here; null if never set.
     */
    public ArrayList<ArrivalTrainData> getArrivalTrainData() {
        return this.array_arrival_trains;
    }

    public void setArrivalTrainData(ArrayList<ArrivalTrainData> arrayData) {
        this.array_arrival_trains = arrayData;
    }

    public ArrayList<Object> getArrivalTrainDataAds() {
        return this.array_arrival_trains_ads;
    }

    public void setArrivalTrainDataAds(ArrayList<Object> arrayData) {
        this.array_arrival_trains_ads = arrayData;
    }
}
