/*
 * Runs a station lookup screen with two text fields, one searched by station code and one by name,
 * each started by tapping its search icon. A tap trims and upper-cases the text into input_text,
 * checks that it is not empty and that the device is online, then starts a background task. The
 * task calls the matching web endpoint, parses the JSON "stations" array into StationsData objects
 * in a shared list, and posts code 0 or 99 to a main-thread Handler. The handler shows the list or
 * a no-data message. A banner ad loads on open and an interstitial on leaving, both only when the
 * isAdVisible resource is true.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.SearchStationAdapter;
import dream.villa.railway.inquiry.classes.StationsData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static fields are public, so they can be reached from outside without holding a reference to
 * this screen.
 */
public class StationSearchActivity extends AppCompatActivity {

    /**
     * Set to this instance in setview and cleared in onDestroy, but only while it still points
     * here.
     */
    public static Activity station_search_activity;
    /**
     * Loaded from the asset path in UtilHelper on every setview and applied to the title, both
     * inputs and both labels.
     */
    public static Typeface font_type;
    /**
     * Set to true whenever the back button is pressed, before the screen closes.
     */
    public static boolean is_back_screen = true;

    ActionBar actionBar;
    TextView txt_actionTitle;

    AVLoadingIndicatorView av_loadingview;

    String TAG="StationSearchActivity ::";

    ImageView img_search_code,img_search_name;
    TextView txt_detail_heading,lbl_no_data;
    EditText et_input_code_text,et_input_name_text;
    /**
     * Holds the query from whichever search icon was tapped last; the tasks read it while building
     * the URL, so it must be set before execute.
     */
    String input_text;
    ListView search_station_list;
    SearchStationAdapter search_station_adapter;
    GetStationsByCodeTask get_stations_by_code_task;
    GetStationsByNameTask get_stations_by_name_task;
    StationsData search_stations_data;
    /**
     * One list is shared by both tasks and the handler: a task clears and refills it in the
     * background, then the handler binds it to a new adapter.
     */
    ArrayList<StationsData> array_search_stations = new ArrayList<StationsData>();
    RelativeLayout rel_list_layout;

    AdView adView;
    AdRequest adRequest;

    /**
     * interstitial is rebuilt on each exit by setLoadAds1.
     */
    private InterstitialAd interstitial,admob_interstitial;
    AdView admob_banner_view;
    AdRequest banner_adRequest, interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag goes on the window before super.onCreate and before setview
        // inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        this.setview();

        //LoadAds and Showing..........................
        adView = (AdView) findViewById(R.id.adsview);
        // The same request object is reused for the banner here and later for the interstitial in
        // setLoadAds1.
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    /**
     * Loads the banner only when the isAdVisible boolean resource is true; the listener hides the
     * view on failure so it takes no space and shows it again once an ad arrives.
     */
    private void setLoadAds() {
        //Banner.........................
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
     * Called only from BackScreen: builds a fresh interstitial with the unit id from resources and
     * shows it from onAdLoaded as soon as it arrives; a failed load does nothing.
     */
    private void setLoadAds1() {
        //Interstitial.........................
        if (getResources().getBoolean(R.bool.isAdVisible)) {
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
        // adView is assigned in onCreate, so the lifecycle calls guard against it being absent.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, while the activity is still fully active.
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
        // A newer instance may already have stored itself here, so the field is cleared only if it
        // still refers to this one.
        if (station_search_activity == this) {
            station_search_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the interstitial only when ads are enabled and the ad reports it has finished loading.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Inflates the layout, finds every view and wires both search icons; any exception is printed
     * and the screen stays as far as setup got.
     */
    private void setview() {
        try {
            setContentView(R.layout.activity_station_search);
            // Must run before the views are found so the static reference is set even if a later
            // lookup throws.
            station_search_activity = StationSearchActivity.this;

            // Loaded before setupActionbar because the toolbar title uses this typeface.
            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

            setupActionbar();

            av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
            // The loading indicator, the result list and the no-data label all start hidden and
            // are only shown by a search.
            av_loadingview.setVisibility(View.GONE);

            et_input_name_text = (EditText) findViewById(R.id.station_search_et_name_text);
            et_input_name_text.setTypeface(font_type);

            et_input_code_text = (EditText) findViewById(R.id.station_search_et_code_text);
            et_input_code_text.setTypeface(font_type);

            rel_list_layout = (RelativeLayout) findViewById(R.id.station_search_list_layout);
            rel_list_layout.setVisibility(View.GONE);

            txt_detail_heading = (TextView) findViewById(R.id.station_search_lbl_stations);
            txt_detail_heading.setTypeface(font_type);

            search_station_list = (ListView) findViewById(R.id.station_search_list);

            lbl_no_data = (TextView) findViewById(R.id.station_search_lbl_nodata);
            lbl_no_data.setTypeface(font_type);
            lbl_no_data.setVisibility(View.GONE);

            img_search_code = (ImageView) findViewById(R.id.station_search_img_code_search);
            img_search_code.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Trimming and upper-casing turn an entry like " abc " into "ABC" before it is
                    // checked and sent.
                    input_text = et_input_code_text.getText().toString().trim();
                    input_text = input_text.toUpperCase().trim();
                    boolean cancel = false;
                    View focusView = null;

                    if (TextUtils.isEmpty(input_text)) {
                        et_input_code_text.setError(getString(R.string.error_field_required));
                        focusView = et_input_code_text;
                        cancel = true;
                    }

                    // EmptyField clears both inputs and focuses the code field, so focus is then
                    // moved back to the empty field that carries the error.
                    if (cancel){
                        EmptyField();
                        focusView.requestFocus();
                    }
                    else {

                        // No task starts while offline; a dialog is shown instead and the typed
                        // text stays in place.
                        if (UtilClass.isOnline(StationSearchActivity.this)) {
                            get_stations_by_code_task = new GetStationsByCodeTask();
                            get_stations_by_code_task.execute();
                        } else {
                            UtilClass.showInternetIssueDialog(StationSearchActivity.this);
                        }
                    }

                }
            });

            img_search_name = (ImageView) findViewById(R.id.station_search_img_name_search);
            // Same flow as the code search, but it reads the name field and starts
            // GetStationsByNameTask.
            img_search_name.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    input_text = et_input_name_text.getText().toString().trim();
                    input_text = input_text.toUpperCase().trim();
                    boolean cancel = false;
                    View focusView = null;

                    if (TextUtils.isEmpty(input_text)) {
                        et_input_name_text.setError(getString(R.string.error_field_required));
                        focusView = et_input_name_text;
                        cancel = true;
                    }

                    if (cancel){
                        EmptyField();
                        focusView.requestFocus();
                    }
                    else {
                        if(UtilClass.isOnline(StationSearchActivity.this)){
                            get_stations_by_name_task = new GetStationsByNameTask();
                            get_stations_by_name_task.execute();
                        }
                        else{
                            UtilClass.showInternetIssueDialog(StationSearchActivity.this);
                        }
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Built on the thread that creates the activity, so the tasks can post to it from the
     * background and every view change here runs on the main thread; what 0 means is that the list
     * is ready to show, and 99 means the request or parsing failed.
     */
    private Handler data_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A search that succeeded but matched nothing takes the else branch and shows
                    // the no-data text.
                    if(array_search_stations.size() >0)
                    {
                        rel_list_layout.setVisibility(View.VISIBLE);
                        lbl_no_data.setVisibility(View.GONE);

                        // A new adapter is made on each result over the same shared list object.
                        search_station_adapter = new SearchStationAdapter(StationSearchActivity.this, R.layout.search_station_row, array_search_stations);
                        search_station_list.setAdapter(search_station_adapter);
                    }
                    else
                    {
                        rel_list_layout.setVisibility(View.GONE);
                        lbl_no_data.setVisibility(View.VISIBLE);
                        lbl_no_data.setText("Oops ! Sorry no data available.\nMay be you enter wrong parameter.");
                    }
                    // Both inputs are cleared after every completed search, including one that
                    // found no rows.
                    EmptyField();
                    dismissProgressBar();
                    break;

                // On failure the inputs are left as typed so the query can be corrected and
                // resent.
                case 99:
                    rel_list_layout.setVisibility(View.GONE);
                    lbl_no_data.setVisibility(View.VISIBLE);
                    lbl_no_data.setText("Oops ! Sorry no data available.\nMay be you enter wrong parameter.");
                    dismissProgressBar();
                    break;
            }
        }
    };

    /**
     * Clears both inputs and puts focus on the code field.
     */
    protected void EmptyField() {
        et_input_code_text.setText("");
        et_input_name_text.setText("");
        et_input_code_text.requestFocus();
    }

    /**
     * Sets up the custom toolbar title and a back icon whose tap runs BackScreen, the same closing
     * path the system back button ends in.
     */
    private void setupActionbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Search Station");
        toolbar.setNavigationIcon(getResources().getDrawable( R.drawable.ic_back ));
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BackScreen();
            }
        });
    }

    /**
     * Returning true makes the inflated blank_menu appear on the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    /**
     * Null-guarded because av_loadingview is only assigned inside setview, which can stop early on
     * an exception.
     */
    public void showProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    public void dismissProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /**
     * Runs one name search: the UI is reset on the main thread, the request and parsing run in the
     * background, and results reach the screen only through data_handler.
     */
    public class GetStationsByNameTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before doInBackground, hiding old results so only the loading
         * indicator shows.
         */
        protected void onPreExecute() {
            rel_list_layout.setVisibility(View.GONE);
            lbl_no_data.setVisibility(View.GONE);
            showProgressBar();
        }

        // Fetches stations matching the entered name
        public String doInBackground(String... urls) {

            try
            {
                // Both lists are emptied first so earlier results don't mix with new ones; after a
                // previous search UtilHelper's list can be this same object.
                array_search_stations.clear();
                UtilHelper.array_search_stations.clear();

                // The URL is the base address, the parameter name, the query and the key joined in
                // that order.
                String url = UtilHelper.name_to_station_url + UtilHelper.var_station + input_text + UtilHelper.API_Key.trim();

                // The API key is left out of the log
                Log.e("Search Station URL :", String.valueOf(UtilHelper.name_to_station_url + UtilHelper.var_station + input_text));
                RestClient client = new RestClient(url);
                client.execute(0);

                // A response that is not a JSON object makes the parse throw, which is reported to
                // the handler as code 99.
                JSONObject jsonResultObj = null;
                try {
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e)  {
                    Log.e("JSON", e.toString());
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                if(jsonResultObj == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));

                // Station rows are read from the top-level "stations" array.
                JSONArray jsonResultArr = jsonResultObj.optJSONArray("stations");

                if(jsonResultArr == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));

                if (jsonResultArr.length() > 0) {
                    for (int i = 0; i < jsonResultArr.length(); i++) {
                        // optString returns an empty string and optDouble returns NaN for any
                        // missing field, so a row with absent keys is still added.
                        JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                        search_stations_data = new StationsData();
                        search_stations_data.station_code = jsonObj.optString("code");
                        search_stations_data.station_name = jsonObj.optString("name");
                        search_stations_data.station_longitude = jsonObj.optDouble("lng");
                        search_stations_data.station_latitude = jsonObj.optDouble("lat");
                        array_search_stations.add(search_stations_data);
                    }
                    // The same list object is handed to UtilHelper, so later clears of either name
                    // empty both.
                    UtilHelper.array_search_stations = array_search_stations;
                }
                // Code 0 is sent even when the array was empty, and the handler then shows the
                // no-data text.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }

            // The result is not used; all output goes through data_handler.
            return null;
        }

        /**
         * Runs on the main thread after the background work and hides the loading indicator.
         */
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    /**
     * Identical to GetStationsByNameTask apart from the base URL and the query parameter, so changes
     * to one usually belong in both.
     */
    public class GetStationsByCodeTask extends AsyncTask<String, Void, String> {

        /**
         * Same main-thread reset as the name task before the request starts.
         */
        protected void onPreExecute() {
            rel_list_layout.setVisibility(View.GONE);
            lbl_no_data.setVisibility(View.GONE);
            showProgressBar();
        }

        // Fetches stations matching the entered code
        public String doInBackground(String... urls) {

            try
            {
                // Cleared for the same reason as in the name task, since both tasks fill one list.
                array_search_stations.clear();
                UtilHelper.array_search_stations.clear();

                // Uses the code endpoint and the code parameter name in place of the name ones.
                String url = UtilHelper.code_to_station_url + UtilHelper.var_code + input_text + UtilHelper.API_Key.trim();

                // The API key is left out of the log
                Log.e("Search Station URL :", String.valueOf(UtilHelper.code_to_station_url + UtilHelper.var_code + input_text));
                RestClient client = new RestClient(url);
                client.execute(0);

                JSONObject jsonResultObj = null;
                try {
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e)  {
                    Log.e("JSON", e.toString());
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                if(jsonResultObj == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));

                JSONArray jsonResultArr = jsonResultObj.optJSONArray("stations");

                if(jsonResultArr == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));

                // Each row is mapped to code, name, longitude and latitude exactly as in the name
                // task.
                if (jsonResultArr.length() >0) {
                    for (int i = 0; i < jsonResultArr.length(); i++){
                        JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                        search_stations_data = new StationsData();
                        search_stations_data.station_code = jsonObj.optString("code");
                        search_stations_data.station_name = jsonObj.optString("name");
                        search_stations_data.station_longitude = jsonObj.optDouble("lng");
                        search_stations_data.station_latitude = jsonObj.optDouble("lat");
                        array_search_stations.add(search_stations_data);
                    }
                    // Publishes the filled list to UtilHelper as the same object, not a copy.
                    UtilHelper.array_search_stations = array_search_stations;
                }
                // Tells the handler the list is ready, whether or not any rows were added.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }

            return null;
        }

        /**
         * Hides the loading indicator once the background work returns.
         */
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    /*BackPressed Actions*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the flag is set and BackScreen starts the
        // interstitial load and closes the screen.
        super.onBackPressed();
        is_back_screen = true;
        BackScreen();
    }

    /**
     * Starts the exit interstitial, finishes the activity and plays a slide-right transition.
     */
    private void BackScreen()
    {
        setLoadAds1();
        finish();
        // Called right after finish so the slide animation applies to this screen closing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
