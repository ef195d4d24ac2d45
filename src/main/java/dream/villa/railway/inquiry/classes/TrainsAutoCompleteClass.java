/*
 * Single train_fullname string, empty by default.
 */
package dream.villa.railway.inquiry.classes;

public class TrainsAutoCompleteClass {
    public String train_fullname = "";
}
