/*
 * Mutable record of a row id and three train strings, all defaulting to zero or empty.
 */
package dream.villa.railway.inquiry.classes;

public class AllTrainsNameNoClass {
    public int row_id = 0;
    public String train_full_name = "";
    public String train_name = "";
    public String train_no = "";
}
