/*
 * Holds a cancelled-trains result: two lists set only through setters or direct field writes, plus
 * last-update date and time strings that default to empty.
 */
package dream.villa.railway.inquiry.classes;

import java.util.ArrayList;

public class CancelledData {
    public ArrayList<CancelledTrainsData> array_cancelled_trains;
    public ArrayList<Object> array_cancelled_trains_ads;
    public String last_update_date = "";
    public String last_update_time = "";

    /**
     * Hands back the same list object it holds, without copying, and yields null until
     * setCancelledTrainsData runs.
     */
    public ArrayList<CancelledTrainsData> getCancelledTrainsData() {
        return this.array_cancelled_trains;
    }

    public void setCancelledTrainsData(ArrayList<CancelledTrainsData> arrayData) {
        this.array_cancelled_trains = arrayData;
    }

    public ArrayList<Object> getCancelledTrainsDataAds() {
        return this.array_cancelled_trains_ads;
    }

    public void setCancelledTrainsDataAds(ArrayList<Object> arrayData) {
        this.array_cancelled_trains_ads = arrayData;
    }
}
