/*
 * Class code with its availability, both kept as strings that default to empty.
 */
package dream.villa.railway.inquiry.classes;

public class FindTrainClassesData {
    public String available = "";
    public String class_code = "";
}
