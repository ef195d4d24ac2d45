package dream.villa.railway.inquiry.classes;

/**
 * Eight strings for one train's number, name and scheduled, actual and delay times, all starting
 * empty rather than null.
 */
public class ArrivalTrainData {
    public String train_act_arr_time = "";
    public String train_act_dept_time = "";
    public String train_delay_arr_time = "";
    public String train_delay_dept_time = "";
    public String train_name = "";
    public String train_num = "";
    public String train_sch_arr_time = "";
    public String train_sch_dept_time = "";
}
