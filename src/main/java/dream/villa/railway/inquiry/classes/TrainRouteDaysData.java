/*
 * Day code with a train_runs string, both empty by default.
 */
package dream.villa.railway.inquiry.classes;

public class TrainRouteDaysData {
    public String train_day_code = "";
    public String train_runs = "";
}
