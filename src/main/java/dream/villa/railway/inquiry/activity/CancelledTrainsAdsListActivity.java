/*
 * Shows the trains cancelled on the date held in UtilHelper.cancelled_date, with a banner ad and
 * an interstitial ad. When the device is online and the date is not blank, onCreate starts
 * GetCancelledTrainsTask. Its background thread fetches JSON through RestClient, turns each entry
 * of the "trains" array into a CancelledTrainsData, wraps them in one CancelledData and posts
 * message 0 or 99 to data_handler. The handler runs on the main thread: it fills the RecyclerView
 * or shows the no-data label, then hides the loading indicator. Leaving the screen requests an
 * interstitial, which is shown as soon as it loads.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.CancelledTrainsAdsAdapter;
import dream.villa.railway.inquiry.classes.CancelledData;
import dream.villa.railway.inquiry.classes.CancelledTrainsData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelledTrainsAdsListActivity extends AppCompatActivity {

    String TAG = "CancelledTrainsListScreen ::";
    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle, lbl_last_update_date, txt_last_update_date, lbl_nodata;
    String update_date, update_time;
    String date;

    ArrayList<CancelledData> array_cancelled_data = new ArrayList<>();
    ArrayList<Object> array_cancelled_data_ads = new ArrayList<>();
    CancelledData cancelled_data;

    RecyclerView.Adapter cancelled_trains_adapter;
    RecyclerView mRecyclerView;
    GetCancelledTrainsTask get_cancelled_trains_task;
    /**
     * The handler replaces this with the list taken from the fetched CancelledData; the task's
     * local list of the same name never touches this field.
     */
    ArrayList<Object> array_cancelled_trains_ads = new ArrayList<>();

    public static Activity cancelled_trains_list_activity;
    AVLoadingIndicatorView av_loadingview;

    /***
     * Adv Declaration Starts
     */
    AdView adView;
    AdRequest adRequest;

    /***
     * Interstatial
     */
    private InterstitialAd interstitial;
    AdRequest interstial_adRequest;
    InterstitialAd admob_interstitial;

    /***
     * Adv Declaration Ends
     */

            //Populate Cancelled Trains List
    private Handler data_handler = new Handler() {
        // The handler is created during field setup on the main thread, so messages the background
        // task sends are handled there, where views may be changed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The task clears this list and adds one CancelledData, so only index 0 is
                    // read.
                    if (array_cancelled_data.size() > 0) {

                        lbl_nodata.setVisibility(View.GONE);
                        // The "last update" text is the device's current time when the message is
                        // handled, not a time taken from the response.
                        txt_last_update_date.setText(UtilClass.GetCurrentDateTime());

                        CancelledData menu_item_data = array_cancelled_data.get(0);
                        // The task sets the ads list only when the trains array is non-empty, so
                        // an empty response ends in one of the no-data branches.
                        if (menu_item_data.getCancelledTrainsDataAds() != null) {
                            array_cancelled_trains_ads = menu_item_data.getCancelledTrainsDataAds();
                            if (array_cancelled_trains_ads.size() > 0) {

                                cancelled_trains_adapter = new CancelledTrainsAdsAdapter(CancelledTrainsAdsListActivity.this, array_cancelled_trains_ads);
                                mRecyclerView.setAdapter(cancelled_trains_adapter);

                            } else
                                lbl_nodata.setVisibility(View.VISIBLE);
                        } else
                            lbl_nodata.setVisibility(View.VISIBLE);


                    } else
                        lbl_nodata.setVisibility(View.VISIBLE);

                    dismissProgressBar();

                    break;
                // Message 99 is sent when the response cannot be parsed or lacks its trains, and
                // shows the no-data label.
                case 99:
                    lbl_nodata.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                    break;
            }
        }
    };


    /**
     * The fullscreen flag is set before super.onCreate and the layout inflation, so the window is
     * fullscreen from the first frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setview();

        // The banner is looked up after setview, because setContentView inside setview inflates
        // the layout that contains it.
        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    private void setLoadAds() {
        // The isAdVisible boolean resource switches ads off. When it is false no banner is
        // requested and adView keeps its layout visibility.
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            adView.loadAd(adRequest);
            // The listener hides the banner when the load fails and shows it when the load
            // succeeds.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

            });
        }

    }

    /**
     * Adv Interstatial Show
     ***/

    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            // A new interstitial is built on each call and reuses the banner's adRequest.
            interstitial = new InterstitialAd(CancelledTrainsAdsListActivity.this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                public void onAdLoaded() {

                    // The interstitial is shown from the load callback, so callers only need to
                    // call setLoadAds1.
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorid) {

                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, while
        // the activity is still valid.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();

        }
        // The static field is cleared only when it still points to this instance. A newer instance
        // that set it in its own setview therefore keeps its reference.
        if (cancelled_trains_list_activity == this) {
            cancelled_trains_list_activity = null;
        }
        super.onDestroy();
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // interstitial is only assigned in setLoadAds1, so with ads enabled that method must
            // run before this one.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }
    /***
     * Adv Methods Ends
     */

    private void setview() {
        // Any exception during setup is printed and swallowed, leaving the screen with whatever
        // views were prepared before it.
        try {
            setContentView(R.layout.activity_cancelled_trains_list_ads);

            // The static reference lets other screens reach this activity. It is cleared when this
            // activity is destroyed.
            cancelled_trains_list_activity = this;

            //set Typeface
            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

            //Set up Toolbar
            setupActionbar();

            //Loading
            av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
            // The indicator starts hidden. onPreExecute shows it once a fetch actually begins.
            av_loadingview.setVisibility(View.GONE);

            date = UtilHelper.cancelled_date.trim();

            lbl_last_update_date = (TextView) findViewById(R.id.cancelledlist_lbl_lastupdate);
            lbl_last_update_date.setTypeface(font_type);

            txt_last_update_date = (TextView) findViewById(R.id.cancelledlist_txt_lastupdate);
            txt_last_update_date.setTypeface(font_type);

            mRecyclerView = (RecyclerView) findViewById(R.id.cancelledlist_recyclerview);
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size, which lets it skip relayout passes.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            lbl_nodata = (TextView) findViewById(R.id.cancelledlist_lbl_nodata);
            lbl_nodata.setVisibility(View.GONE);
            lbl_nodata.setTypeface(font_type);

            // When the device is offline or the trimmed date is empty, no task runs, so the list
            // stays empty and the no-data label stays hidden.
            if (UtilClass.isOnline(this)) {
                if (date.length() > 0) {

                    get_cancelled_trains_task = new GetCancelledTrainsTask();
                    get_cancelled_trains_task.execute();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Cancelled Trains");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // BackScreen requests the interstitial and sets the slide-out transition after the default
        // back handling.
        BackScreen();

    }

    private void BackScreen() {
        //interstatial
        setLoadAds1();
        finish();
        // overridePendingTransition is called right after finish, so the slide animations apply to
        // this screen's closing transition.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    //Method to show progress bar.
    public void showProgressBar() {

        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    //Method to hide progress bar.
    public void dismissProgressBar() {

        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /* Async task to Get Cancelled Trains*/
    public class GetCancelledTrainsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the indicator is
            // visible for the whole fetch.
            showProgressBar();
        }

        /**
         * doInBackground runs off the main thread and touches no views. It reports back only
         * through data_handler messages: 0 after a successful parse, 99 on a failure.
         */
        @Override
        public String doInBackground(String... params) {

            try {
                // Clearing first guarantees that the single CancelledData added below sits at
                // index 0, where the handler reads it.
                array_cancelled_data.clear();

                // The request URL is the base URL, the date parameter name, the date and the API
                // key joined in that order. The log line below leaves the key out.
                String url = UtilHelper.cancelled_trains_url + UtilHelper.var_date + UtilHelper.cancelled_date + UtilHelper.API_Key.trim();
                Log.e("Cancelled Trains URL :", String.valueOf(UtilHelper.cancelled_trains_url + UtilHelper.var_date + UtilHelper.cancelled_date));

                RestClient client = new RestClient(url);
                client.execute(0);

                JSONObject jsonResultObj = null;
                try {
                    // A response that is not a JSON object makes the constructor throw. The
                    // exception is caught here, jsonResultObj stays null and message 99 is sent.
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e1) {
                    Log.e("JSON", e1.toString());
                }
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }

                cancelled_data = new CancelledData();
                // getJSONArray throws when "trains" is absent. The outer catch then sends message
                // 99 instead of 0.
                JSONArray json_trains_array = jsonResultObj.getJSONArray("trains");

                // An empty array skips the loop but still adds an empty CancelledData and sends
                // message 0, which the handler shows as no data.
                if (json_trains_array.length() != 0) {
                    JSONObject trains_obj;

                    ArrayList<CancelledTrainsData> array_cancelled_trains = new ArrayList<>();
                    // This local list holds the same entries as array_cancelled_trains and reaches
                    // the handler through CancelledData.
                    ArrayList<Object> array_cancelled_trains_ads = new ArrayList<>();
                    array_cancelled_trains.clear();

                    for (int i = 0; i < json_trains_array.length(); i++) {
                        trains_obj = json_trains_array.getJSONObject(i);

                        CancelledTrainsData cancelled_trains_data = new CancelledTrainsData();
                        // getJSONObject throws when "source" is missing or is not an object. One
                        // incomplete entry therefore sends the whole response to the outer catch
                        // and to message 99.
                        JSONObject json_source_obj = trains_obj.getJSONObject("source");
                        if (json_source_obj != null) {
                            // optString returns an empty string for a missing key, so absent codes
                            // and names become empty rather than failing.
                            cancelled_trains_data.source_station_code = json_source_obj.optString("code").trim();
                            cancelled_trains_data.source_station_name = json_source_obj.optString("name").trim();
                        }

                        JSONObject json_destination_obj = trains_obj.getJSONObject("dest");
                        if (json_destination_obj != null) {
                            cancelled_trains_data.destination_station_code = json_destination_obj.optString("code").trim();
                            cancelled_trains_data.destination_station_name = json_destination_obj.optString("name").trim();
                        }


                        JSONObject json_train_obj = trains_obj.getJSONObject("train");
                        if (json_train_obj != null) {
                            cancelled_trains_data.train_num = json_train_obj.optString("number").trim();
                            cancelled_trains_data.train_name = json_train_obj.optString("name").trim();
                            cancelled_trains_data.train_type = json_train_obj.optString("type").trim();
                            cancelled_trains_data.train_start_time = json_train_obj.optString("start_time").trim();
                        }

                        array_cancelled_trains.add(cancelled_trains_data);
                        // The same CancelledTrainsData object goes into both lists, so the plain
                        // list and the ads list share their entries.
                        array_cancelled_trains_ads.add(cancelled_trains_data);
                    }
                    cancelled_data.setCancelledTrainsData(array_cancelled_trains);
                    cancelled_data.setCancelledTrainsDataAds(array_cancelled_trains_ads);
                }


                array_cancelled_data.add(cancelled_data);

                data_handler.sendMessage(data_handler.obtainMessage(0));


            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network exception ends here and sends message 99, which shows the
                // no-data label.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // doInBackground returns null on every path, so the indicator is hidden here
            // regardless of which message was sent.
            dismissProgressBar();

        }
    }
}
