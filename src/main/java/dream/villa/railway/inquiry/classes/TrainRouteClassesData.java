/*
 * Class code with a class_available string, both empty by default.
 */
package dream.villa.railway.inquiry.classes;

public class TrainRouteClassesData {
    public String class_available = "";
    public String train_class_code = "";
}
