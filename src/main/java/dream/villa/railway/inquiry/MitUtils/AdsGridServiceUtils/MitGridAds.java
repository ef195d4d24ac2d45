package dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

import dream.villa.railway.inquiry.MitUtils.DcDataLoad.DcDataName;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the promoted apps in the background and hands them to the activity, which must implement
 * OnMitAdsLoad, on the UI thread.
 */
public class MitGridAds {

    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> arrayList);
    }

    public MitGridAds(final Activity activity) {
        // ConnectivityReceiver and the splash screen's offline toast use this context.
        DcDataName.mContext = activity.getApplicationContext();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AdsDataGetSet> array_ads = loadAdsList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((OnMitAdsLoad) activity).onMitGridLoading(array_ads);
                    }
                });
            }
        }).start();
    }

    public void updateCounter(final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RestClient(UtilHelper.ads_counter_url + packageName).execute(0);
            }
        }).start();
    }

    /**
     * Blocking. Returns null when there is no answer or it lists no apps.
     */
    static ArrayList<AdsDataGetSet> loadAdsList() {
        RestClient client = new RestClient(UtilHelper.ads_list_url);
        client.execute(0);
        ArrayList<AdsDataGetSet> array_ads = new ArrayList<AdsDataGetSet>();
        try {
            JSONArray json_apps = new JSONObject(client.getResponse()).getJSONArray("apps");
            for (int i = 0; i < json_apps.length(); i++) {
                JSONObject json_app = json_apps.getJSONObject(i);
                AdsDataGetSet ads_data = new AdsDataGetSet();
                ads_data.setApp_name(json_app.getString("app_name"));
                ads_data.setPackage_name(json_app.getString("package_name"));
                array_ads.add(ads_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return array_ads.size() > 0 ? array_ads : null;
    }
}
