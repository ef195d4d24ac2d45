/*
 * Mutable train record of an int row id and four strings, each defaulting to zero or empty.
 */
package dream.villa.railway.inquiry.classes;

public class AllTrainsClass {
    public int row_id = 0;
    public String train_full_name = "";
    public String train_full_name_withoutspace = "";
    public String train_name = "";
    public String train_no = "";
}
