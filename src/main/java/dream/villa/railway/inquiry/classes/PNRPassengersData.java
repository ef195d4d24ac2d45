/*
 * One passenger's booking and current status strings, sequence number and coach position.
 */
package dream.villa.railway.inquiry.classes;

public class PNRPassengersData {
    public String booking_status = "";
    public int coach_position = 0;
    public String current_status = "";
    public int no = 0;
}
