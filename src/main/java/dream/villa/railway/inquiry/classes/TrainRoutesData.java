/*
 * One stop on a train's route: station and state names, schedule times as strings, and numeric
 * day, distance, halt, route, sequence number and coordinates.
 */
package dream.villa.railway.inquiry.classes;

public class TrainRoutesData {
    public int day = 0;
    public int distance = 0;
    public int halt = 0;
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public int no = 0;
    public int route = 0;
    public String state_name = "";
    public String station_code = "";
    public String station_name = "";
    public String train_schedule_arrival_time = "";
    public String train_schedule_departure_time = "";
}
