/*
 * Live-status result for a train: start date, position, error text, response code, a route list
 * and a second list of Object.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class TrainLiveStatusData {
    public ArrayList<Object> array_train_route_ads;
    public ArrayList<TrainLiveRouteData> array_train_route;
    public String error = "";
    public String position = "";
    public int response_code = 0;
    public String start_date = "";
    public String train_num = "";

    /**
     * Both getters hand back the stored lists unchanged, and each returns null until its matching
     * setter runs.
     */
    public ArrayList<TrainLiveRouteData> getTrainRouteData() {
        return this.array_train_route;
    }

    public void setTrainRouteData(ArrayList<TrainLiveRouteData> arrayData) {
        this.array_train_route = arrayData;
    }

    public ArrayList<Object> getTrainRouteAdsData() {
        return this.array_train_route_ads;
    }

    public void setTrainRouteAdsData(ArrayList<Object> arrayData) {
        this.array_train_route_ads = arrayData;
    }
}
