/*
 * Full route result for one train: three typed lists for stations, classes and running days, each
 * paired with a separate Object list, plus the name, number and response code.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class TrainRouteAllData {
    /**
     * All six lists start null, and each is reachable only through its own getter and setter pair
     * or by direct field access.
     */
    public ArrayList<Object> array_train_classes_ads;
    public ArrayList<TrainRouteClassesData> array_train_classes;
    public ArrayList<Object> array_train_route_data_ads;
    public ArrayList<TrainRoutesData> array_train_route_data;
    public ArrayList<Object> array_train_route_days_ads;
    public ArrayList<TrainRouteDaysData> array_train_route_days;
    public int response_code = 0;
    public String train_name = "";
    public String train_num = "";

    /**
     * Getter names differ from field names: getTrainRoutesData reads array_train_route_data and
     * getTrainDaysData reads array_train_route_days.
     */
    public ArrayList<TrainRoutesData> getTrainRoutesData() {
        return this.array_train_route_data;
    }

    public void setTrainRoutesData(ArrayList<TrainRoutesData> arrayData) {
        this.array_train_route_data = arrayData;
    }

    public ArrayList<TrainRouteClassesData> getTrainClassesData() {
        return this.array_train_classes;
    }

    public void setTrainClassesData(ArrayList<TrainRouteClassesData> arrayData) {
        this.array_train_classes = arrayData;
    }

    public ArrayList<TrainRouteDaysData> getTrainDaysData() {
        return this.array_train_route_days;
    }

    public void setTrainDaysData(ArrayList<TrainRouteDaysData> arrayData) {
        this.array_train_route_days = arrayData;
    }

    /**
     * The Ads accessors touch only the Object lists, so setting a typed list never fills its
     * Object counterpart.
     */
    public ArrayList<Object> getTrainRoutesDataAds() {
        return this.array_train_route_data_ads;
    }

    public void setTrainRoutesDataAds(ArrayList<Object> arrayData) {
        this.array_train_route_data_ads = arrayData;
    }

    public ArrayList<Object> getTrainClassesDataAds() {
        return this.array_train_classes_ads;
    }

    public void setTrainClassesDataAds(ArrayList<Object> arrayData) {
        this.array_train_classes_ads = arrayData;
    }

    public ArrayList<Object> getTrainDaysDataAds() {
        return this.array_train_route_days_ads;
    }

    public void setTrainDaysDataAds(ArrayList<Object> arrayData) {
        this.array_train_route_days_ads = arrayData;
    }
}
