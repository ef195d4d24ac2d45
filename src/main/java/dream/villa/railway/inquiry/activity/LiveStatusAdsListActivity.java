/*
 * Shows a train's live running status as a list of stations. During creation the screen is built
 * and, if the device is online, an AsyncTask fetches JSON for the train number and date held in
 * UtilHelper statics. The task parses that JSON into one TrainLiveStatusData with per-station
 * route rows and posts message 0 or 99 to a main-thread Handler. The handler fills the
 * RecyclerView through LiveRouteAdsAdapter or shows a no-data label, and stores the train number
 * that enables the route button. A banner ad follows the activity lifecycle, and leaving by the
 * back key or the toolbar arrow starts an interstitial load that shows itself once ready.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.LiveRouteAdsAdapter;
import dream.villa.railway.inquiry.classes.TrainLiveRouteData;
import dream.villa.railway.inquiry.classes.TrainLiveStatusData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveStatusAdsListActivity extends AppCompatActivity {

    String TAG = "LiveStatusListScreen ::";
    RecyclerView mRecyclerView;
    RecyclerView.Adapter trains_adapter_ads;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitial;

    /**
     * Cleared at the start of each background run and given at most one TrainLiveStatusData; the
     * handler only ever reads element 0.
     */
    ArrayList<Object> array_train_live_status_ads = new ArrayList<Object>();
    /**
     * Replaced by the handler with the route rows of the parsed status, so it can end up null or
     * empty and is checked for both before an adapter is built.
     */
    ArrayList<Object> array_train_route_ads = new ArrayList<Object>();

    TrainLiveStatusData train_live_status_data;
    GetLiveStatusTask get_live_status_task;

    Typeface font_type;

    AVLoadingIndicatorView av_loadingview;

    Button btn_route;
    TextView lbl_no_data;
    ActionBar actionBar;
    TextView txt_train_info;
    TextView txt_actionTitle;

    public static Activity live_status_list_activity;

    String error = "";
    /**
     * Stays empty until message 0 copies the trimmed number from the response; while empty the
     * route button does nothing.
     */
    String train_number = "";

    /**
     * Set only when the status list holds an entry; the value 510 selects the not-scheduled text
     * in the handler.
     */
    int response_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before setview creates the content view, so the screen is laid
        // out full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // setview also starts the network task; its result messages go through the main looper, so
        // they are handled only after onCreate returns and adView is already assigned.
        setview();
        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    /**
     * Loads the banner only when the isAdVisible resource is true; the listener removes the view
     * from the layout on failure and shows it once an ad arrives.
     */
    private void setLoadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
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
     * Builds a new interstitial on every call, using the unit id from resources and the shared
     * adRequest. The ad is shown by its own load callback rather than by the caller, and load
     * failures are ignored.
     */
    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only when it still points here, because a newer instance
        // may already have replaced it in setview.
        if (adView != null) {
            adView.destroy();
        }
        if (live_status_list_activity == this) {
            live_status_list_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Must run only after setLoadAds1 has created the interstitial; its sole caller is that
     * interstitial's load callback.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // Show the ad if it's ready
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    private void setview() {
        setContentView(R.layout.activity_live_status_list_ads);
        // Static reference so other screens can finish this one. It keeps pointing here until it
        // is replaced or this screen is destroyed.
        live_status_list_activity = this;
        // The font is loaded before setupActionbar and the view lookups below, which all apply it.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
        setupActionbar();
        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        txt_train_info = (TextView) findViewById(R.id.livestatus_txt_traininfo);
        txt_train_info.setTypeface(font_type);

        mRecyclerView = (RecyclerView) findViewById(R.id.livestatus_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        btn_route = (Button) findViewById(R.id.livestatus_btn_route);
        btn_route.setTypeface(font_type);

        lbl_no_data = (TextView) findViewById(R.id.display_lbl_nodata);
        lbl_no_data.setTypeface(font_type);
        lbl_no_data.setVisibility(View.GONE);

             /* Internet Connection Dialog */
        if (UtilClass.isOnline(this)) {
            // av_loadingview is assigned above this call because onPreExecute runs synchronously
            // inside execute and calls showProgressBar, which would otherwise see null and show
            // nothing.
            get_live_status_task = new GetLiveStatusTask();
            get_live_status_task.execute();
        } else {
            // When offline no task runs, so train_number stays empty and the route button stays
            // inert.
            UtilClass.showInternetIssueDialog(this);
        }

             /* Route Button Click Event */
        btn_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (train_number.length() > 0) {
                    RouteScreen();
                }
            }
        });
    }

    /**
     * Finishes any running route screen through its static reference, so only one instance stays
     * on the stack. It then passes the train number through a UtilHelper static and opens a fresh
     * route screen with a slide animation.
     */
    protected void RouteScreen() {
        if (TrainRouteAdsActivity.train_route_activity != null) {
            TrainRouteAdsActivity.train_route_activity.finish();
        }
        UtilHelper.routeschedule_train_number = train_number;
        startActivity(new Intent(LiveStatusAdsListActivity.this, TrainRouteAdsActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * The title falls back to "Live Status" when no train name is stored; the toolbar arrow goes
     * through BackScreen, the same ad-and-finish path that the back key uses.
     */
    @SuppressWarnings({"ResourceAsColor", "ResourceType"})
    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        if (UtilHelper.train_name_for_route.length() > 0) {
            txt_actionTitle.setText(UtilHelper.train_name_for_route);
        } else {
            txt_actionTitle.setText("Live Status");
        }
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

    /**
     * Takes no arguments and always returns null; results travel through the activity's shared
     * fields and data_handler messages instead.
     */
    public class GetLiveStatusTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @SuppressWarnings({"deprecation", "unused"})
        @Override
        public String doInBackground(String... args) {
            try {
                array_train_live_status_ads.clear();
                // The URL joins the base URL, the train parameter name, the train number, the date
                // parameter name, the journey date and the trimmed API key, all read from
                // UtilHelper statics.
                String url = UtilHelper.live_status_url + UtilHelper.var_train + UtilHelper.livestatus_train_number + UtilHelper.var_date_of_journey + UtilHelper.livestatus_date_of_journey + UtilHelper.API_Key.trim();
                // Logged without the API key
                Log.e("Live Status URL :", UtilHelper.live_status_url + UtilHelper.var_train + UtilHelper.livestatus_train_number + UtilHelper.var_date_of_journey + UtilHelper.livestatus_date_of_journey);
                RestClient client = new RestClient(url);
                client.execute(0);

                JSONObject jsonResultObj = null;
                try {
                    // A null or non-JSON response makes the constructor throw; the exception is
                    // caught here and leaves jsonResultObj null.
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                if (jsonResultObj == null) {
                    // Message 99 hides the loader and shows the no-data label.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }

                train_live_status_data = new TrainLiveStatusData();
                // The opt getters return 0 or an empty string for missing keys, so absent header
                // fields never abort the parse.
                train_live_status_data.response_code = jsonResultObj.optInt("response_code");
                train_live_status_data.train_num = jsonResultObj.optString("train_number");
                train_live_status_data.error = jsonResultObj.optString("error");
                train_live_status_data.position = jsonResultObj.optString("position");
                train_live_status_data.start_date = jsonResultObj.optString("start_date");

                // getJSONArray throws when "route" is missing. The outer catch then ends the run
                // with message 99.
                JSONArray json_route_array = jsonResultObj.getJSONArray("route");

                // For an empty route array no lists are built and the setters are not called, but
                // the status object is still stored and message 0 is still sent.
                if (json_route_array.length() != 0) {
                    ArrayList<TrainLiveRouteData> array_route = new ArrayList<TrainLiveRouteData>();
                    ArrayList<Object> array_route_ads = new ArrayList<Object>();
                    array_route.clear();
                    array_route_ads.clear();
                    for (int i = 0; i < json_route_array.length(); i++) {
                        // getJSONObject throws if an element is not an object, which turns the
                        // whole run into message 99.
                        JSONObject route_obj = json_route_array.getJSONObject(i);
                        TrainLiveRouteData route_data = new TrainLiveRouteData();
                        route_data.no = route_obj.optInt("no");
                        route_data.has_arrived = route_obj.optBoolean("has_arrived");
                        route_data.has_departed = route_obj.optBoolean("has_departed");
                        route_data.day = route_obj.optString("day").trim();
                        route_data.distance = route_obj.optString("distance").trim();
                        route_data.train_sch_arr_time = route_obj.optString("scharr").trim();
                        route_data.train_sch_dept_time = route_obj.optString("schdep").trim();
                        route_data.train_act_arr_time = route_obj.optString("actarr").trim();
                        route_data.train_act_dept_time = route_obj.optString("actdep").trim();
                        route_data.train_sch_arr_date = route_obj.optString("scharr_date").trim();
                        route_data.train_act_arr_date = route_obj.optString("actarr_date").trim();
                        route_data.late_min = route_obj.optString("latemin").trim();
                        route_data.status = route_obj.optString("status").trim();

                        // getJSONObject throws when "station" is absent, so one station-less row
                        // sends message 99 for the entire response.
                        JSONObject json_station_obj = route_obj.getJSONObject("station");
                        if (json_station_obj != null) {
                            route_data.station_code = json_station_obj.optString("code").trim();
                            route_data.station_name = json_station_obj.optString("name").trim();
                            // For example, code "ABC" and name "Alpha Halt" give the station_info
                            // string "ABC - Alpha Halt".
                            route_data.station_info = json_station_obj.optString("code").trim() + " - " + json_station_obj.optString("name").trim();
                        }

                        array_route.add(route_data);

                        //for ads
                        array_route_ads.add(route_data);
                    }
                    train_live_status_data.setTrainRouteData(array_route);
                    train_live_status_data.setTrainRouteAdsData(array_route_ads);
                }
                // Reached only after every route row has parsed, and the list was cleared at the
                // start, so it holds exactly this one entry.
                array_train_live_status_ads.add(train_live_status_data);
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on every path, so the loader never stays visible.
            dismissProgressBar();
        }
    }

    /**
     * Null-safe because it is called from onPreExecute, which can run before the view lookup if
     * the task is started earlier.
     */
    public void showProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    /**
     * Called both from the handler and from onPostExecute, so the loader is hidden on success, on
     * failure and on early return.
     */
    public void dismissProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper;
     * handleMessage therefore runs on the UI thread even though messages come from doInBackground.
     */
    private Handler data_handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (UtilHelper.train_name_for_route.length() > 0) {
                        txt_train_info.setVisibility(View.VISIBLE);
                        txt_train_info.setText(UtilHelper.train_name_for_route);
                    } else {
                        txt_train_info.setVisibility(View.GONE);
                    }
                    // The train number copied here is what later enables the route button.
                    if (array_train_live_status_ads.size() > 0) {
                        TrainLiveStatusData menu_item_data = (TrainLiveStatusData) array_train_live_status_ads.get(0);
                        train_number = menu_item_data.train_num.trim();
                        error = menu_item_data.error.trim();
                        array_train_route_ads = menu_item_data.array_train_route_ads;
                        response_code = menu_item_data.response_code;
                        // The checks below keep this text when the route is missing.
                        if (response_code == 510) {
                            lbl_no_data.setVisibility(View.VISIBLE);
                            lbl_no_data.setText("Train not scheduled to run on the given date.");

                        }
                    }
                    // Worked cases: code 510 with no route list keeps the not-scheduled text; code
                    // 200 with three rows hides the label and builds an adapter over three items.
                    // An empty list always shows the generic text, whatever the code.
                    if (array_train_route_ads == null) {
                        lbl_no_data.setVisibility(View.VISIBLE);
                        if (response_code != 510) {
                            lbl_no_data.setText("Ooops ! Train does not run on given date.");
                        }
                    } else if (array_train_route_ads.size() > 0) {
                        lbl_no_data.setVisibility(View.GONE);
                        trains_adapter_ads = new LiveRouteAdsAdapter(LiveStatusAdsListActivity.this, array_train_route_ads);
                        mRecyclerView.setAdapter(trains_adapter_ads);
                    } else {
                        lbl_no_data.setVisibility(View.VISIBLE);
                        lbl_no_data.setText("Ooops ! Train does not run on given date.");
                    }
                    dismissProgressBar();
                    break;
                // Sent when the response is missing or unparsable, or when any route row fails to
                // parse.
                case 99:
                    lbl_no_data.setVisibility(View.VISIBLE);
                    lbl_no_data.setText("Ooops ! Train does not run on given date.");
                    dismissProgressBar();
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; BackScreen then starts the interstitial
        // load, calls finish again and applies the reverse slide animation.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * The interstitial load starts before finish, and its listener shows the ad once it arrives.
     */
    private void BackScreen() {
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
