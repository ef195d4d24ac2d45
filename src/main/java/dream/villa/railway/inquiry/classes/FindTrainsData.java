/*
 * Describes one train found between two stations: names, codes and times as strings, a sequence
 * number and response code, plus a class list and a day list.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class FindTrainsData {
    /**
     * Neither list has an initializer, so both remain null until set, and callers that read them
     * should expect null.
     */
    public ArrayList<FindTrainClassesData> array_train_classes;
    public ArrayList<FindTrainDaysData> array_train_days;
    public String from_station_code = "";
    public String from_station_name = "";
    public int no = 0;
    public int response_code = 0;
    public String to_station_code = "";
    public String to_station_name = "";
    public String train_dest_arrival_time = "";
    public String train_name = "";
    public String train_num = "";
    public String train_src_departure_time = "";
    public String train_travel_time = "";

    /**
     * Getters and setters share the list reference directly; neither one copies.
     */
    public ArrayList<FindTrainDaysData> getTrainDaysData() {
        return this.array_train_days;
    }

    public void setTrainDaysData(ArrayList<FindTrainDaysData> arrayData) {
        this.array_train_days = arrayData;
    }

    public ArrayList<FindTrainClassesData> getTrainClassesData() {
        return this.array_train_classes;
    }

    public void setTrainClassesData(ArrayList<FindTrainClassesData> arrayData) {
        this.array_train_classes = arrayData;
    }
}
