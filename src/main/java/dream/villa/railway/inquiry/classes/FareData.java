/*
 * One fare entry holding the fare, class code and class full name, all as strings.
 */
package dream.villa.railway.inquiry.classes;

public class FareData {
    public String fare = "";
    public String train_class = "";
    public String train_class_fullname = "";
}
