package dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import dream.villa.railway.inquiry.MitUtils.PlayStoreGo;

import java.util.ArrayList;

/**
 * Lists the promoted apps; tapping one opens its store page.
 */
public class OnTrendingAdsDialog {

    private Activity activity;

    public OnTrendingAdsDialog(Activity activity) {
        this.activity = activity;
    }

    public void showTrendingAdsDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AdsDataGetSet> array_ads = MitGridAds.loadAdsList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            showList(array_ads);
                        }
                    }
                });
            }
        }).start();
    }

    private void showList(final ArrayList<AdsDataGetSet> array_ads) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Trending Apps");
        if (array_ads == null) {
            builder.setMessage("No apps to show.");
        } else {
            String[] app_names = new String[array_ads.size()];
            for (int i = 0; i < array_ads.size(); i++) {
                app_names[i] = array_ads.get(i).getApp_name();
            }
            builder.setItems(app_names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlayStoreGo.onClickToGoPlayStore(activity, array_ads.get(which).getPackage_name());
                }
            });
        }
        builder.setNegativeButton("Close", null).show();
    }
}
