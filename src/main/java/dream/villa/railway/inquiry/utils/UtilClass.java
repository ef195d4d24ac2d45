package dream.villa.railway.inquiry.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Connectivity check, message dialogs and today's date in the formats the screens send.
 */
public class UtilClass {

    public static String current_date = "";
    public static String current_date_for_live = "";
    public static String current_date_for_find_trains = "";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = cm.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }

    public static void showInternetIssueDialog(Context context) {
        ShowInfoDialog(context, "No Internet Connection", "Please check your internet connection and try again.");
    }

    public static void ShowInfoDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showSuperToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the three date fields to today (all dd-MM-yyyy, the form the date pickers' text is
     * normalised to and the web service reads) and returns the date and time for display.
     */
    public static String GetCurrentDateTime() {
        Date now = new Date();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(now);
        current_date = today;
        current_date_for_live = today;
        current_date_for_find_trains = today;
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(now);
    }
}
