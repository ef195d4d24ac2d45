/*
 * Status for one date and class, with all three values stored as strings.
 */
package dream.villa.railway.inquiry.classes;

public class SeatAvailabilityData {
    public String date = "";
    public String status = "";
    public String train_class = "";
}
