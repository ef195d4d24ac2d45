/*
 * Shows one train's route, running days and coach classes, with a banner ad while open and an
 * interstitial ad on leaving. onCreate calls setview, which binds the views and, when the device
 * is online, starts GetTrainRouteTask. The task fetches and parses JSON on a worker thread into a
 * TrainRouteAllData held in array_train_route_all, then posts message 0 or 99 to data_handler. The
 * handler runs on the main thread: it copies the parsed lists into the activity's fields, calls
 * FillDays and FillClasses to colour the day and class tiles, and attaches a TrainRouteAdsAdapter
 * to the RecyclerView. Leaving through the toolbar arrow or the back key goes through BackScreen,
 * which starts the interstitial load and finishes the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.TrainRouteAdsAdapter;
import dream.villa.railway.inquiry.classes.TrainRouteAllData;
import dream.villa.railway.inquiry.classes.TrainRouteClassesData;
import dream.villa.railway.inquiry.classes.TrainRouteDaysData;
import dream.villa.railway.inquiry.classes.TrainRoutesData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainRouteAdsActivity extends AppCompatActivity {
    String TAG = "TrainRouteScreen ::";
    /**
     * Set in setview and cleared in onDestroy only while it still refers to the instance being
     * destroyed, so an older instance's teardown does not null a newer instance's handle.
     */
    public static Activity train_route_activity;
    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;
    AVLoadingIndicatorView av_loadingview;
    GetTrainRouteTask get_train_route_task;

    /**
     * Written by doInBackground on the worker thread. It reaches the main thread only through
     * array_train_route_all and message 0.
     */
    TrainRouteAllData train_route_data;
    /**
     * These lists start empty and are replaced by the handler with the matching _ads lists of the
     * parsed result. FillClasses and FillDays iterate over them.
     */
    ArrayList<Object> array_train_classes = new ArrayList<>();
    ArrayList<Object> array_train_days = new ArrayList<>();
    /**
     * Holds at most one parsed result per run: doInBackground clears it before fetching and adds
     * one object at the end, and the handler reads index 0.
     */
    ArrayList<Object> array_train_route_all = new ArrayList<>();
    ArrayList<Object> array_train_routes = new ArrayList<>();
    /**
     * Built once in onCreate and reused for both the banner and the interstitial, so setLoadAds1
     * depends on onCreate having run first.
     */
    AdRequest adRequest;
    /**
     * Assigned only in setLoadAds1, and only when R.bool.isAdVisible is true.
     */
    private InterstitialAd interstitial;
    AdView adView;


    RecyclerView mRecyclerView;
    RecyclerView.Adapter trains_adapter_ads;

    RelativeLayout rel_coach_layout_fc;
    RelativeLayout rel_coach_layout_3e;
    RelativeLayout rel_coach_layout_cc;
    RelativeLayout rel_coach_layout_sl;
    RelativeLayout rel_coach_layout_2s;
    RelativeLayout rel_coach_layout_2a;
    RelativeLayout rel_coach_layout_3a;
    RelativeLayout rel_coach_layout_1a;

    RelativeLayout rel_day_layout_sunday;
    RelativeLayout rel_day_layout_monday;
    RelativeLayout rel_day_layout_tuesday;
    RelativeLayout rel_day_layout_wednesday;
    RelativeLayout rel_day_layout_thursday;
    RelativeLayout rel_day_layout_friday;
    RelativeLayout rel_day_layout_saturday;

    TextView txt_train_info;
    TextView txt_fc;
    TextView txt_3e;
    TextView txt_cc;
    TextView txt_sl;
    TextView txt_2s;
    TextView txt_2a;
    TextView txt_3a;
    TextView txt_1a;

    TextView txt_sunday;
    TextView txt_monday;
    TextView txt_tuesday;
    TextView txt_wednesday;
    TextView txt_thursday;
    TextView txt_friday;
    TextView txt_saturday;

    TextView lbl_no_data;

    String train_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before setview calls setContentView, so
        // the layout is first drawn full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // setview must run before the lookup below, because findViewById finds views only after
        // setContentView has installed the layout.
        setview();


        adView = (AdView) findViewById(R.id.adsview);

        adRequest = new AdRequest.Builder().build();
        setLoadAds();


    }

    /**
     * Loads the banner only when R.bool.isAdVisible is true; otherwise the AdView keeps the
     * visibility its layout gives it. The listener hides the banner when loading fails, so it
     * takes no space, and shows it once an ad arrives.
     */
    private void setLoadAds() {

        if (getResources().getBoolean(R.bool.isAdVisible)) {

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    adView.setVisibility(View.GONE);

                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Creates a fresh interstitial on each call and shows it from onAdLoaded, so the ad appears
     * only when its load completes, not during this call. A failed load does nothing.
     */
    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitial = new InterstitialAd(TrainRouteAdsActivity.this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    showInterstitial();
                }

                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // findViewById returns null when the layout has no view with that id, so each lifecycle
        // callback checks adView before using it.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, and in onResume it is resumed after
        // super.onResume, so it runs only while the activity is in the foreground.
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
        if (train_route_activity == this) {
            train_route_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Checks isLoaded so that show is called only on a finished ad. interstitial is non-null only
     * after setLoadAds1 has run with ads enabled, which is the path that calls this method from
     * onAdLoaded.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }
    /**
     * Installs the layout, binds every view field, applies the shared font and only then starts
     * the fetch. The fetch comes last because onPreExecute uses av_loadingview and the handler
     * writes to the views bound here.
     */
    private void setview() {
        setContentView(R.layout.activity_train_route_ads);

        // Static handle to the latest instance of this screen, assigned each time the layout is
        // set and cleared when that instance is destroyed.
        train_route_activity=TrainRouteAdsActivity.this;

        // One Typeface loaded from the asset path UtilHelper.font_path is shared by every label
        // set below.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        setupActionbar();


        av_loadingview = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
        // Kept hidden until GetTrainRouteTask.onPreExecute shows it.
        av_loadingview.setVisibility(View.GONE);
        txt_train_info = (TextView)findViewById(R.id.route_txt_traininfo);

        rel_coach_layout_fc = (RelativeLayout)findViewById(R.id.route_rel_fc);
        rel_coach_layout_3e = (RelativeLayout)findViewById(R.id.route_rel_3e);
        rel_coach_layout_cc = (RelativeLayout)findViewById(R.id.route_rel_cc);
        rel_coach_layout_sl = (RelativeLayout)findViewById(R.id.route_rel_sl);
        rel_coach_layout_2s = (RelativeLayout)findViewById(R.id.route_rel_2s);
        rel_coach_layout_2a = (RelativeLayout)findViewById(R.id.route_rel_2a);
        rel_coach_layout_3a = (RelativeLayout)findViewById(R.id.route_rel_3a);
        rel_coach_layout_1a = (RelativeLayout)findViewById(R.id.route_rel_1a);

        txt_fc = (TextView)findViewById(R.id.route_txt_fc);
        txt_3e = (TextView)findViewById(R.id.route_txt_3e);
        txt_cc = (TextView)findViewById(R.id.route_txt_cc);
        txt_sl = (TextView)findViewById(R.id.route_txt_sl);
        txt_2s = (TextView)findViewById(R.id.route_txt_2s);
        txt_2a = (TextView)findViewById(R.id.route_txt_2a);
        txt_3a = (TextView)findViewById(R.id.route_txt_3a);
        txt_1a = (TextView)findViewById(R.id.route_txt_1a);

        rel_day_layout_sunday = (RelativeLayout)findViewById(R.id.route_rel_sunday);
        rel_day_layout_monday = (RelativeLayout)findViewById(R.id.route_rel_monday);
        rel_day_layout_tuesday = (RelativeLayout)findViewById(R.id.route_rel_tuesday);
        rel_day_layout_wednesday = (RelativeLayout)findViewById(R.id.route_rel_wednesday);
        rel_day_layout_thursday = (RelativeLayout)findViewById(R.id.route_rel_thursday);
        rel_day_layout_friday = (RelativeLayout)findViewById(R.id.route_rel_friday);
        rel_day_layout_saturday = (RelativeLayout)findViewById(R.id.route_rel_saturday);

        txt_sunday = (TextView)findViewById(R.id.route_txt_sunday);
        txt_monday = (TextView)findViewById(R.id.route_txt_monday);
        txt_tuesday = (TextView)findViewById(R.id.route_txt_tuesday);
        txt_wednesday = (TextView)findViewById(R.id.route_txt_wednesday);
        txt_thursday = (TextView)findViewById(R.id.route_txt_thursday);
        txt_friday = (TextView)findViewById(R.id.route_txt_friday);
        txt_saturday = (TextView)findViewById(R.id.route_txt_saturday);

        // ** RecyclerView Setting ** //
        mRecyclerView = (RecyclerView)findViewById(R.id.route_recyclerview);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not force a relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        lbl_no_data = (TextView)findViewById(R.id.display_lbl_nodata);
        lbl_no_data.setTypeface(font_type);
        // Starts hidden. The handler shows it on message 99, or on message 0 when the route list
        // is null or empty.
        lbl_no_data.setVisibility(View.GONE);


        txt_train_info.setTypeface(font_type);

        txt_fc.setTypeface(font_type);
        txt_3e.setTypeface(font_type);
        txt_cc.setTypeface(font_type);
        txt_sl.setTypeface(font_type);
        txt_2s.setTypeface(font_type);
        txt_2a.setTypeface(font_type);
        txt_3a.setTypeface(font_type);
        txt_1a.setTypeface(font_type);

        txt_sunday.setTypeface(font_type);
        txt_monday.setTypeface(font_type);
        txt_tuesday.setTypeface(font_type);
        txt_wednesday.setTypeface(font_type);
        txt_thursday.setTypeface(font_type);
        txt_friday.setTypeface(font_type);
        txt_saturday.setTypeface(font_type);

        // When offline no task is started, so the indicator, the tiles and the list keep their
        // initial state behind the dialog.
        if(UtilClass.isOnline(this))
        {
            get_train_route_task = new GetTrainRouteTask();
            get_train_route_task.execute();
        }
        else
        {
            UtilClass.showInternetIssueDialog(this);
        }
    }

    /**
     * Sets each class tile's background from array_train_classes. For example, class-code "SL"
     * with available "Y" gives rel_coach_layout_sl the on background, and "SL" with "N" gives it
     * the off one. Codes other than the eight handled here are skipped, and tiles with no matching
     * entry keep the background from the layout. If a code repeats, the later entry wins because
     * it is applied last.
     */
    protected void FillClasses() {
        for(int i=0;i<array_train_classes.size();i++)
        {
            TrainRouteClassesData menu_item_data = (TrainRouteClassesData) array_train_classes.get(i);

            String class_code = menu_item_data.train_class_code.trim();
            if(class_code.equals("FC"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_fc.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_fc.setBackgroundResource(R.drawable.days_off_background);
            }
            else if(class_code.equals("3E"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_3e.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_3e.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("CC"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_cc.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_cc.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("SL"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_sl.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_sl.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("2S"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_2s.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_2s.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("2A"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_2a.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_2a.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("3A"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_3a.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_3a.setBackgroundResource(R.drawable.days_off_background);
            }
            if(class_code.equals("1A"))
            {
                if(menu_item_data.class_available.trim().equals("Y"))
                    rel_coach_layout_1a.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_coach_layout_1a.setBackgroundResource(R.drawable.days_off_background);
            }

        }
    }

    /**
     * Same scheme for running days: {"day-code":"MON","runs":"Y"} turns the Monday tile on, and
     * "runs":"N" turns it off. Codes must match exactly, so "Mon" or "MONDAY" match nothing and
     * leave every tile unchanged.
     */
    protected void FillDays() {
        for(int i=0;i<array_train_days.size();i++)
        {
            TrainRouteDaysData menu_item_data = (TrainRouteDaysData) array_train_days.get(i);

            String day = menu_item_data.train_day_code.trim();

            if(day.equals("SUN"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_sunday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_sunday.setBackgroundResource(R.drawable.days_off_background);
            }
            else if(day.equals("MON"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_monday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_monday.setBackgroundResource(R.drawable.days_off_background);
            }
            if(day.equals("TUE"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_off_background);
            }
            if(day.equals("WED"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_off_background);
            }
            if(day.equals("THU"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_thursday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_thursday.setBackgroundResource(R.drawable.days_off_background);
            }
            if(day.equals("FRI"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_friday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_friday.setBackgroundResource(R.drawable.days_off_background);
            }
            if(day.equals("SAT"))
            {
                if(menu_item_data.train_runs.trim().equals("Y"))
                    rel_day_layout_saturday.setBackgroundResource(R.drawable.days_on_background);
                else
                    rel_day_layout_saturday.setBackgroundResource(R.drawable.days_off_background);
            }



        }
    }

    /**
     * The navigation arrow calls BackScreen directly, so unlike the back key it does not call
     * super.onBackPressed first.
     */
    private void setupActionbar()
    {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Train Route/Schedule");

        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
     * The view is made visible before smoothToShow so the animation runs on a shown view. The null
     * check covers calls made before setview assigns av_loadingview.
     */
    public void showProgressBar()
    {
        if(av_loadingview!=null)
        {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }
    /**
     * Called from both the handler and onPostExecute, so on a normal run it executes twice.
     */
    public void dismissProgressBar()
    {
        if(av_loadingview!=null)
        {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /**
     * Fetches and parses on the worker thread without touching any view there. Results reach the
     * main thread only through data_handler messages. doInBackground always returns null, so
     * onPostExecute only hides the indicator.
     */
    public class GetTrainRouteTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // Cleared first so that the handler, which reads index 0, never sees an earlier
                // run's result.
                array_train_route_all.clear();
                // The URL joins the base URL, the train parameter,
                // UtilHelper.routeschedule_train_number and the trimmed API key, so the train
                // shown is whatever that static field holds when the task runs.
                String url = UtilHelper.route_schedule_url + UtilHelper.var_train + UtilHelper.routeschedule_train_number + UtilHelper.API_Key.trim();
                // The API key is left out of the logged URL
                Log.e("Route URL :", UtilHelper.route_schedule_url + UtilHelper.var_train + UtilHelper.routeschedule_train_number + "");
                RestClient client = new RestClient(url);
                client.execute(0);
                JSONObject jsonResultObj = null;
                // Any exception while building the JSONObject, such as an unparsable response, is
                // logged and leaves jsonResultObj null, which is handled just below.
                try {
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                // Returning here still lets onPostExecute run, so the indicator is hidden on this
                // path too.
                if (jsonResultObj == null) {
                    // Message 99 hides the progress indicator and shows the no-data label.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }

//                Add Train Details
                train_route_data = new TrainRouteAllData();
                // optInt returns 0 when response_code is missing or not numeric. Nothing in this
                // file branches on it.
                train_route_data.response_code = jsonResultObj.optInt("response_code");

//                Add Route Details
                // getJSONArray and getJSONObject throw when the key is absent or of another type.
                // The outer catch then sends message 99 instead of message 0.
                JSONArray json_route_array = jsonResultObj.getJSONArray("route");
                // An empty route array skips both setters, so train_route_data keeps the route
                // lists it was created with. The handler treats a null or empty route list as no
                // data.
                if(json_route_array.length()!=0)
                {
                    // Each section is built twice, as a typed list and as an Object list holding
                    // the same items. The handler reads only the _ads fields and passes the route
                    // one to TrainRouteAdsAdapter.
                    ArrayList<TrainRoutesData> array_route = new ArrayList<>();
                    ArrayList<Object> array_route_ads = new ArrayList<>();
                    array_route.clear();
                    for(int i=0;i<json_route_array.length();i++)
                    {
                        JSONObject route_obj = json_route_array.getJSONObject(i);
                        TrainRoutesData route_data = new TrainRoutesData();
                        // optInt turns missing numbers into 0, optDouble turns a missing lat or
                        // lng into NaN, and optString turns missing text into an empty string, so
                        // an incomplete stop does not abort the parse.
                        route_data.no = route_obj.optInt("no");
                        route_data.route = route_obj.optInt("route");
                        route_data.distance = route_obj.optInt("distance");
                        route_data.day = route_obj.optInt("day");
                        route_data.halt = route_obj.optInt("halt");
                        route_data.latitude = route_obj.optDouble("lat");
                        route_data.longitude = route_obj.optDouble("lng");
                        route_data.station_code = route_obj.optString("code").trim();
                        route_data.station_name = route_obj.optString("fullname").trim();
                        route_data.state_name = route_obj.optString("state").trim();
                        route_data.train_schedule_arrival_time = route_obj.optString("scharr").trim();
                        route_data.train_schedule_departure_time = route_obj.optString("schdep").trim();

                        array_route.add(route_data);
                        array_route_ads.add(route_data);
                    }
                    train_route_data.setTrainRoutesData(array_route);
                    train_route_data.setTrainRoutesDataAds(array_route_ads);
                }
                JSONObject json_train_obj = jsonResultObj.getJSONObject("train");
                if(json_train_obj!=null)
                {
                    // Number and name are trimmed here and again in the handler, which joins them
                    // as "number - name". For example, "12345" and "Sample Express" give "12345 -
                    // Sample Express".
                    train_route_data.train_num = json_train_obj.optString("number").trim();
                    train_route_data.train_name = json_train_obj.optString("name").trim();
                }
//                Add Train Days Details
                JSONArray json_days_array = json_train_obj.getJSONArray("days");
                if(json_days_array.length()!=0)
                {
                    ArrayList<TrainRouteDaysData> array_days = new ArrayList<>();
                    ArrayList<Object> array_days_ads = new ArrayList<>();
                    array_days.clear();
                    for(int i=0;i<json_days_array.length();i++)
                    {
                        JSONObject days_obj = json_days_array.getJSONObject(i);
                        TrainRouteDaysData days_data = new TrainRouteDaysData();
                        days_data.train_runs = days_obj.optString("runs").trim();
                        days_data.train_day_code = days_obj.optString("day-code").trim();
                        array_days.add(days_data);
                        array_days_ads.add(days_data);
                    }
                    train_route_data.setTrainDaysData(array_days);
                    train_route_data.setTrainDaysDataAds(array_days_ads);
                }

//                Add Train Classes Details
                JSONArray json_classes_array = json_train_obj.getJSONArray("classes");
                if(json_classes_array.length()!=0)
                {
                    // This local list shadows the activity field of the same name. The field is
                    // replaced only later, on the main thread, by the handler.
                    ArrayList<TrainRouteClassesData> array_train_classes = new ArrayList<>();
                    ArrayList<Object> array_train_classes_ads = new ArrayList<>();
                    array_train_classes.clear();
                    for(int i=0;i<json_classes_array.length();i++)
                    {
                        JSONObject class_obj = json_classes_array.getJSONObject(i);
                        TrainRouteClassesData classes_data = new TrainRouteClassesData();
                        classes_data.train_class_code = class_obj.optString("class-code").trim();
                        classes_data.class_available = class_obj.optString("available").trim();

                        array_train_classes.add(classes_data);
                        array_train_classes_ads.add(classes_data);
                    }
                    train_route_data.setTrainClassesData(array_train_classes);
                    train_route_data.setTrainClassesDataAds(array_train_classes_ads);
                }
                // The result is added even when some arrays were empty, so message 0 can deliver
                // partial data that the handler checks section by section.
                array_train_route_all.add(train_route_data);

                // Sent only after every section has parsed. An exception anywhere above skips it
                // and sends 99 instead, discarding the whole response.
                data_handler.sendMessage(data_handler.obtainMessage(0));



            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            dismissProgressBar();
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so this Handler is bound to
     * the main looper and handleMessage runs where view updates are allowed. Message 0 means a
     * parsed result is waiting in array_train_route_all; message 99 means the fetch or the parse
     * failed.
     */
    private Handler data_handler=new Handler()
    {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Trains Data...");
                    if(array_train_route_all.size()>0)
                    {
                        // Only the first entry is used, since doInBackground adds exactly one per
                        // run.
                        TrainRouteAllData menu_item_data = (TrainRouteAllData) array_train_route_all.get(0);

                        train_info = menu_item_data.train_num.trim() + " - " + menu_item_data.train_name.trim();

                        txt_train_info.setText(train_info);

                        // The fields now point to the parsed lists themselves. Each check below
                        // decides separately whether days, classes and routes are drawn.
                        array_train_routes = menu_item_data.array_train_route_data_ads;
                        array_train_classes = menu_item_data.array_train_classes_ads;
                        array_train_days = menu_item_data.array_train_route_days_ads;

                        if(array_train_days!=null && array_train_days.size()>0)
                            FillDays();

                        if(array_train_classes!=null && array_train_classes.size()>0)
                            FillClasses();

                        // A null or an empty route list shows the no-data label. Only a non-empty
                        // list creates a new adapter, which replaces the RecyclerView's current
                        // one.
                        if(array_train_routes==null)
                            lbl_no_data.setVisibility(View.VISIBLE);
                        else if(array_train_routes.size()>0)
                        {
                            lbl_no_data.setVisibility(View.GONE);
                            trains_adapter_ads = new TrainRouteAdsAdapter(TrainRouteAdsActivity.this,array_train_routes);
                            mRecyclerView.setAdapter(trains_adapter_ads);
                        }
                        else
                            lbl_no_data.setVisibility(View.VISIBLE);
                    }
                    // onPostExecute hides the indicator as well, and whichever runs later finds it
                    // already hidden.
                    dismissProgressBar();
                    break;
                case 99:
                    lbl_no_data.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                    break;
                // Other message codes are ignored.
                default:
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. BackScreen then starts the
        // interstitial load and applies the slide animation.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // The interstitial load begins before finish, and the ad is shown from its load callback
        // once the load completes.
        setLoadAds1();
        finish();
        // Called after finish to set the exit animation: slide_in_left for the screen underneath
        // and slide_out_right for this one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
