/*
 * Same field layout as FindTrainsData, but its lists hold SeatFindTrainClassesData and
 * SeatFindTrainDaysData, so the two classes are not interchangeable.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class SeatFindTrainsData {
    /**
     * Both lists start null; getters return the stored reference and setters replace it, with no
     * copying.
     */
    public ArrayList<SeatFindTrainClassesData> array_train_classes;
    public ArrayList<SeatFindTrainDaysData> array_train_days;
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

    public ArrayList<SeatFindTrainDaysData> getTrainDaysData() {
        return this.array_train_days;
    }

    public void setTrainDaysData(ArrayList<SeatFindTrainDaysData> arrayData) {
        this.array_train_days = arrayData;
    }

    public ArrayList<SeatFindTrainClassesData> getTrainClassesData() {
        return this.array_train_classes;
    }

    public void setTrainClassesData(ArrayList<SeatFindTrainClassesData> arrayData) {
        this.array_train_classes = arrayData;
    }
}
