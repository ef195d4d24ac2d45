package dream.villa.railway.inquiry.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dream.villa.railway.inquiry.MitUtils.DcDataLoad.DcDataName;

/**
 * Uses the application context that MitGridAds stores in DcDataName.mContext.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) DcDataName.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = cm.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }
}
