/*
 * Pair of strings, a code and a full name, both empty by default.
 */
package dream.villa.railway.inquiry.classes;

public class DestinationStationAutoCompleteClass {
    public String train_code = "";
    public String train_fullname = "";
}
