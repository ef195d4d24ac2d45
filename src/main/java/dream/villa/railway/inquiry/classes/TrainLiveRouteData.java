/*
 * One station row of a live run: station identity, scheduled and actual times and dates, delay,
 * and arrived and departed flags.
 */
package dream.villa.railway.inquiry.classes;

public class TrainLiveRouteData {
    public String day = "";
    /**
     * distance and late_min are strings here, while TrainRoutesData keeps distance as an int.
     */
    public String distance = "";
    public boolean has_arrived = false;
    public boolean has_departed = false;
    public String late_min = "";
    public int no = 0;
    public String station_code = "";
    public String station_info = "";
    public String station_name = "";
    public String status = "";
    public String train_act_arr_date = "";
    public String train_act_arr_time = "";
    public String train_act_dept_time = "";
    public String train_sch_arr_date = "";
    public String train_sch_arr_time = "";
    public String train_sch_dept_time = "";
}
