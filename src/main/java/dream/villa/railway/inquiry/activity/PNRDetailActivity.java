/*
 * Shows the details of one PNR whose number is read from UtilHelper.pnr_number. setview runs from
 * onCreate: it binds and styles the views, then starts GetPNRTask if the device is online and the
 * number is not empty. The task fetches JSON through RestClient on a background thread and parses
 * it into a PNRData held in array_pnr_data. It then posts message 0 or 99 to data_handler, which
 * runs on the main thread and switches between the detail layout and a no-data text. A banner ad
 * loads on create. Leaving through BackScreen loads an interstitial, finishes any
 * PNRStatusActivity held in its static field, and starts a new one.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.PNRDataAdapter;
import dream.villa.railway.inquiry.classes.PNRData;
import dream.villa.railway.inquiry.classes.PNRPassengersData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PNRDetailActivity extends AppCompatActivity {
    /**
     * Log tag used by data_handler when message 0 arrives.
     */
    String TAG = "PNRDetailActivity ::";

    /*Activity Object*/
    public static Activity pnr_detail_activity;

    /*Variable of Toolbar*/
    TextView txt_actionTitle;
    ActionBar actionBar;
    /**
     * Created in setview from UtilHelper.font_path before setupActionbar runs, because the toolbar
     * title uses it.
     */
    public static Typeface font_type;

    /*Variable of View*/
    AVLoadingIndicatorView av_loadingview;

    /**
     * Hidden at start and on success; shown by the failure paths so the user can rerun GetPNRTask.
     */
    ImageView img_refresh;
    TextView lbl_pnr_no, txt_pnr_no, lbl_train_info, txt_train_info, lbl_travel_date, txt_travel_date,
            lbl_train_class, txt_train_class, lbl_start_station, txt_start_station, lbl_dest_station, txt_dest_station,
            lbl_boarding_point, txt_boarding_point, lbl_reserve_upto, txt_reserve_upto, lbl_passenger, lbl_no,
            lbl_coach_position, lbl_bookingstatus, lbl_currentstatus, lbl_no_data;
    /**
     * rel_pnr_detail holds the journey fields and rel_passenger_detail holds the passenger list;
     * data_handler toggles both together with scroll_main.
     */
    RelativeLayout rel_pnr_detail, rel_passenger_detail;
    ScrollView scroll_main;
    ListView list_passenger;

    /**
     * Trimmed copy of UtilHelper.pnr_number; when empty, no task is started.
     */
    String pnr_number;
    /**
     * These strings are filled in data_handler from array_pnr_data; most are built as "code -
     * name" or "number - name".
     */
    String pnr_no;
    String train_info;
    String travel_date;
    String train_class;
    String start_station;
    String dest_station;
    String boarding_point;
    String reserve_upto;

    /*Adapter of Passenger Data*/
    PNRDataAdapter passenger_adapter;

    /* PNR Data Get from api*/
    GetPNRTask get_pnr_task;
    PNRData pnr_data;
    /**
     * Replaced in data_handler by the passenger list of the PNRData entry, then handed to the
     * adapter.
     */
    ArrayList<PNRPassengersData> array_passenger_data = new ArrayList<>();
    /**
     * Cleared at the start of each background run and given one PNRData per successful parse;
     * written by GetPNRTask and read by data_handler.
     */
    ArrayList<PNRData> array_pnr_data = new ArrayList<>();
    /**
     * Copied from the first PNRData entry after the detail views are filled.
     */
    int response_code;

    /*Declare variable of Ads*/
    AdView admob_banner_view, adView;
    AdRequest interstial_adRequest, banner_adRequest, adRequest;
    private InterstitialAd admob_interstitial, interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setview();
        // Looked up after setview, because setview is where setContentView inflates the layout
        // that holds adsview.
        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();

    }

    /**
     * The banner loads only when the isAdVisible resource is true. The listener hides the view
     * when loading fails and shows it when an ad arrives.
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
     * Builds a new interstitial on every call, reusing the adRequest built in onCreate. The
     * listener shows the ad as soon as it loads, so it appears after this screen has started
     * closing.
     */
    private void setLoadAds1() {

        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitial = new InterstitialAd(PNRDetailActivity.this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    /**
     * The banner's lifecycle is forwarded from the activity; the null check covers a banner that
     * was never found.
     */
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
        if (adView != null) {
            adView.destroy();
        }
        // Compared by identity so that a newer PNRDetailActivity already stored in the field stays
        // referenced.
        if (pnr_detail_activity == this) {
            pnr_detail_activity = null;
        }
        super.onDestroy();
    }


    /**
     * In this class it is called from the onAdLoaded listener set up in setLoadAds1, which creates
     * interstitial first.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /*Method of SetVIew*/
    private void setview() {
        // Any exception while binding views is printed and the remaining setup is skipped, so the
        // screen can be left partly initialised.
        try {
            setContentView(R.layout.activity_pnr_detail);

        /*Object of This Activity*/
            pnr_detail_activity = PNRDetailActivity.this;

        /*Create Font Type Object*/
            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
            // Must follow the font_type assignment, since setupActionbar applies font_type to the
            // title.
            setupActionbar();
            av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
            // The spinner stays hidden until GetPNRTask.onPreExecute calls showProgressBar.
            av_loadingview.setVisibility(View.GONE);
            // A value with surrounding spaces is trimmed; a value made only of spaces becomes
            // empty and fails the length check below.
            pnr_number = UtilHelper.pnr_number.trim();

            list_passenger = (ListView) findViewById(R.id.pnr_passenger_list);

            scroll_main = (ScrollView) findViewById(R.id.pnr_scroll_detail_layout);
            rel_pnr_detail = (RelativeLayout) findViewById(R.id.pnr_detail_layout);
            lbl_pnr_no = (TextView) findViewById(R.id.pnr_lbl_pnrno);
            txt_pnr_no = (TextView) findViewById(R.id.pnr_txt_pnrno);
            lbl_train_info = (TextView) findViewById(R.id.pnr_lbl_traininfo);
            txt_train_info = (TextView) findViewById(R.id.pnr_txt_traininfo);
            lbl_travel_date = (TextView) findViewById(R.id.pnr_lbl_traveldate);
            txt_travel_date = (TextView) findViewById(R.id.pnr_txt_traveldate);
            lbl_train_class = (TextView) findViewById(R.id.pnr_lbl_class);
            txt_train_class = (TextView) findViewById(R.id.pnr_txt_class);
            lbl_start_station = (TextView) findViewById(R.id.pnr_lbl_startstation);
            txt_start_station = (TextView) findViewById(R.id.pnr_txt_startstation);
            lbl_dest_station = (TextView) findViewById(R.id.pnr_lbl_deststation);
            txt_dest_station = (TextView) findViewById(R.id.pnr_txt_deststation);
            lbl_boarding_point = (TextView) findViewById(R.id.pnr_lbl_boardingpoint);
            txt_boarding_point = (TextView) findViewById(R.id.pnr_txt_boardingpoint);
            lbl_reserve_upto = (TextView) findViewById(R.id.pnr_lbl_reservupto);
            txt_reserve_upto = (TextView) findViewById(R.id.pnr_txt_reservupto);

            rel_passenger_detail = (RelativeLayout) findViewById(R.id.pnr_passengerdetail_layout);
            lbl_passenger = (TextView) findViewById(R.id.pnr_lbl_pessanger);
            lbl_no = (TextView) findViewById(R.id.pnr_lbl_no);
            lbl_coach_position = (TextView) findViewById(R.id.pnr_lbl_coachposition);
            lbl_bookingstatus = (TextView) findViewById(R.id.pnr_lbl_bookingstatus);
            lbl_currentstatus = (TextView) findViewById(R.id.pnr_lbl_currentstatus);

            lbl_no_data = (TextView) findViewById(R.id.pnr_lbl_nodata);
            lbl_no_data.setTypeface(font_type);
            lbl_no_data.setVisibility(View.GONE);
            img_refresh = (ImageView) findViewById(R.id.pnr_list_img_refresh);
            img_refresh.setVisibility(View.GONE);

            lbl_pnr_no.setTypeface(font_type);
            txt_pnr_no.setTypeface(font_type);
            lbl_train_info.setTypeface(font_type);
            txt_train_info.setTypeface(font_type);
            lbl_travel_date.setTypeface(font_type);
            txt_travel_date.setTypeface(font_type);
            lbl_train_class.setTypeface(font_type);
            txt_train_class.setTypeface(font_type);
            lbl_start_station.setTypeface(font_type);
            txt_start_station.setTypeface(font_type);
            lbl_dest_station.setTypeface(font_type);
            txt_dest_station.setTypeface(font_type);
            lbl_boarding_point.setTypeface(font_type);
            txt_boarding_point.setTypeface(font_type);
            lbl_reserve_upto.setTypeface(font_type);
            txt_reserve_upto.setTypeface(font_type);

            lbl_passenger.setTypeface(font_type);
            lbl_no.setTypeface(font_type);
            lbl_coach_position.setTypeface(font_type);
            lbl_bookingstatus.setTypeface(font_type);
            lbl_currentstatus.setTypeface(font_type);


            // The task starts only when the device is online and a number is present; otherwise an
            // error dialog is shown and the detail views keep their layout state.
            if (UtilClass.isOnline(PNRDetailActivity.this) && pnr_number.length() > 0) {
                get_pnr_task = new GetPNRTask();
                get_pnr_task.execute();

            } else {
                UtilClass.ShowInfoDialog(PNRDetailActivity.this, "Error", "Please check PNR No or Internet connection...");
            }

            // The refresh icon repeats the same check. It creates a fresh GetPNRTask because an
            // AsyncTask instance can be executed only once.
            img_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilClass.isOnline(PNRDetailActivity.this) && pnr_number.length() > 0) {
                        get_pnr_task = new GetPNRTask();
                        get_pnr_task.execute();

                    } else {
                        UtilClass.ShowInfoDialog(PNRDetailActivity.this, "Error", "Please check PNR No or Internet connection...");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Set Up ActionBar*/
    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("PNR Detail");
        // The navigation icon leads to BackScreen, the same path as the home menu item and the
        // back key.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
    }

    /*Option Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.blank_menu; returning true makes the menu displayable.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home item goes through BackScreen before the default handling.
            case android.R.id.home:
                BackScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key also ends in BackScreen, which starts PNRStatusActivity and finishes this
        // screen.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Starts loading an interstitial first and sets PNRStatusActivity.is_back_screen for that
     * screen to read. It then finishes any status screen stored in
     * PNRStatusActivity.pnr_status_activity, so only the newly started one remains. The slide
     * animation is applied after finish().
     */
    private void BackScreen() {

        setLoadAds1();
        PNRStatusActivity.is_back_screen = true;
        if (PNRStatusActivity.pnr_status_activity != null) {
            PNRStatusActivity.pnr_status_activity.finish();
        }
        startActivity(new Intent(PNRDetailActivity.this, PNRStatusActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /*Hide and Show Progressbar*/
    public void showProgressBar() {
        // The null check covers the case where setview failed before av_loadingview was bound.
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    /**
     * Called both from onPostExecute and from data_handler; running it twice only repeats hiding
     * the spinner.
     */
    public void dismissProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /*Call PNR Detail Task*/
    public class GetPNRTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before the fetch and clears the no-data text and refresh icon
         * left by an earlier failure.
         */
        @Override
        protected void onPreExecute() {
            lbl_no_data.setVisibility(View.GONE);
            img_refresh.setVisibility(View.GONE);
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Clearing first means a refresh replaces the earlier result instead of adding a
                // second entry.
                array_pnr_data.clear();
                // The URL is the status endpoint, then the parameter prefix, the PNR number and
                // the trimmed key, joined in that order.
                String pnr_url = UtilHelper.pnr_status_url + UtilHelper.var_pnr + pnr_number + UtilHelper.API_Key.trim();
                Log.e("PNR Status URL :", String.valueOf(pnr_url));

                RestClient client = new RestClient(pnr_url);
                client.execute(0);
                JSONObject jsonResultObj = null;
                try {
                    // If the body is not valid JSON, jsonResultObj stays null and message 99 shows
                    // the no-data text and the refresh icon.
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }

                // optInt and optString give 0 or an empty string for a missing key instead of
                // throwing, so partial responses still produce a PNRData.
                pnr_data = new PNRData();
                pnr_data.response_code = jsonResultObj.optInt("response_code");
                pnr_data.pnr = jsonResultObj.optString("pnr").trim();
                pnr_data.train_num = jsonResultObj.optString("train_num").trim();
                pnr_data.train_name = jsonResultObj.optString("train_name").trim();
                pnr_data.chart_prepared = jsonResultObj.optString("chart_prepared").trim();
                pnr_data.total_passengers = jsonResultObj.optInt("total_passengers");
                pnr_data.date_of_journey = jsonResultObj.optString("doj").trim();
                pnr_data.train_class = jsonResultObj.optString("class").trim();

                // Each station object is optional. When it is absent, its code and name fields are
                // not set here, and data_handler later trims whatever PNRData holds for them.
                JSONObject json_reservation_upto_obj = jsonResultObj.optJSONObject("reservation_upto");
                if (json_reservation_upto_obj != null) {
                    pnr_data.reservation_upto_station_code = json_reservation_upto_obj.optString("code").trim();
                    pnr_data.reservation_upto_station_name = json_reservation_upto_obj.optString("name").trim();
                }

                JSONObject json_from_station_obj = jsonResultObj.optJSONObject("from_station");
                if (json_from_station_obj != null) {
                    pnr_data.from_station_code = json_from_station_obj.optString("code").trim();
                    pnr_data.from_station_name = json_from_station_obj.optString("name").trim();
                }

                JSONObject json_to_station_obj = jsonResultObj.optJSONObject("to_station");
                if (json_to_station_obj != null) {
                    pnr_data.to_station_code = json_to_station_obj.optString("code").trim();
                    pnr_data.to_station_name = json_to_station_obj.optString("name").trim();
                }

                JSONObject json_boarding_point_obj = jsonResultObj.optJSONObject("boarding_point");
                if (json_boarding_point_obj != null) {
                    pnr_data.boarding_point_station_code = json_boarding_point_obj.optString("code").trim();
                    pnr_data.boarding_point_station_name = json_boarding_point_obj.optString("name").trim();
                }

                JSONArray json_passengers_array = jsonResultObj.optJSONArray("passengers");
                // For a missing or empty passengers array the passenger list on pnr_data is left
                // unset. The handler checks it for null before building the adapter.
                if (json_passengers_array != null && json_passengers_array.length() != 0) {
                    ArrayList<PNRPassengersData> array_passangers = new ArrayList<>();
                    array_passangers.clear();
                    // getJSONObject throws if an element is not an object; the outer catch then
                    // posts message 99.
                    for (int i = 0; i < json_passengers_array.length(); i++) {

                        JSONObject passenger_obj = json_passengers_array.getJSONObject(i);

                        PNRPassengersData passengers_data = new PNRPassengersData();
                        passengers_data.no = passenger_obj.optInt("no");
                        passengers_data.coach_position = passenger_obj.optInt("coach_position");
                        passengers_data.booking_status = passenger_obj.optString("booking_status").trim();
                        passengers_data.current_status = passenger_obj.optString("current_status").trim();
                        array_passangers.add(passengers_data);
                    }
                    pnr_data.setPassengersData(array_passangers);
                }
                // The entry is added even when it has no passengers, so message 0 follows any JSON
                // object that parses.
                array_pnr_data.add(pnr_data);

                // Posted before onPostExecute runs; data_handler also dismisses the spinner
                // itself.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Hides the spinner on the main thread once doInBackground returns, on both success and
         * failure paths.
         */
        @Override
        protected void onPostExecute(String s) {
            dismissProgressBar();
        }
    }

    /*Use Handler to Set Data On View*/
    private Handler data_handler = new Handler() {
        // The Handler is created while the activity is constructed, so it binds to the main
        // thread's looper and handleMessage can update views.
        @Override
        public void handleMessage(Message msg) {
            // Message 0 means a PNRData entry was added to array_pnr_data. Message 99 means the
            // response could not be read.
            switch (msg.what) {

                // Shows the detail layout for the parsed entry, then lets the response code
                // override that state.
                case 0: {
                    Log.e(TAG, "All Download Succeeed...");
                    if (array_pnr_data.size() > 0) {
                        lbl_no_data.setVisibility(View.GONE);
                        img_refresh.setVisibility(View.GONE);
                        scroll_main.setVisibility(View.VISIBLE);
                        rel_pnr_detail.setVisibility(View.VISIBLE);

                        // Each run adds one entry, so this loop fills the views once; extra
                        // entries would overwrite the same views.
                        for (int i = 0; i < array_pnr_data.size(); i++) {

                            pnr_no = array_pnr_data.get(i).pnr.trim();
                            // For example, train_num "12345" and train_name "Mail" give "12345 -
                            // Mail".
                            train_info = array_pnr_data.get(i).train_num.trim() + " - " + array_pnr_data.get(i).train_name.trim();
                            travel_date = array_pnr_data.get(i).date_of_journey.trim();
                            train_class = array_pnr_data.get(i).train_class.trim();
                            start_station = array_pnr_data.get(i).from_station_code.trim() + " - " + array_pnr_data.get(i).from_station_name.trim();
                            dest_station = array_pnr_data.get(i).to_station_code.trim() + " - " + array_pnr_data.get(i).to_station_name.trim();
                            boarding_point = array_pnr_data.get(i).boarding_point_station_code.trim() + " - " + array_pnr_data.get(i).boarding_point_station_name.trim();
                            reserve_upto = array_pnr_data.get(i).reservation_upto_station_code.trim() + " - " + array_pnr_data.get(i).reservation_upto_station_name.trim();

                            array_passenger_data = array_pnr_data.get(i).array_passengers;

                            // Each value is shown with a " : " prefix after its label.
                            txt_pnr_no.setText(" : " + pnr_no);
                            txt_train_info.setText(" : " + train_info);
                            txt_travel_date.setText(" : " + travel_date);
                            txt_train_class.setText(" : " + train_class);
                            txt_start_station.setText(" : " + start_station);
                            txt_dest_station.setText(" : " + dest_station);
                            txt_boarding_point.setText(" : " + boarding_point);
                            txt_reserve_upto.setText(" : " + reserve_upto);

                            // The passenger section is made visible only when the list is
                            // non-empty; otherwise its visibility is left as it was.
                            if (array_passenger_data != null && array_passenger_data.size() > 0) {
                                rel_passenger_detail.setVisibility(View.VISIBLE);
                                passenger_adapter = new PNRDataAdapter(PNRDetailActivity.this, R.layout.passenger_list_row, array_passenger_data);
                                list_passenger.setAdapter(passenger_adapter);
                            }
                        }
                    } else {
                        lbl_no_data.setVisibility(View.VISIBLE);
                        img_refresh.setVisibility(View.VISIBLE);
                        scroll_main.setVisibility(View.GONE);
                        rel_pnr_detail.setVisibility(View.GONE);
                        rel_passenger_detail.setVisibility(View.GONE);
                        lbl_no_data.setText("Ooops ! There is issue to get data.");
                    }

                    // These checks run after the views are filled, so a matching code hides the
                    // details that were just shown.
                    response_code = array_pnr_data.get(0).response_code;

                    // For response_code 410 the details are hidden and the message is shown
                    // without the refresh icon; 404 shows its message with the refresh icon, and
                    // any other code keeps the detail view.
                    if (response_code == 410) {
                        lbl_no_data.setVisibility(View.VISIBLE);
                        img_refresh.setVisibility(View.GONE);
                        scroll_main.setVisibility(View.GONE);
                        rel_pnr_detail.setVisibility(View.GONE);
                        rel_passenger_detail.setVisibility(View.GONE);
                        lbl_no_data.setText("Flushed PNR / PNR not yet generated.");
                    }

                    if (response_code == 404) {
                        lbl_no_data.setVisibility(View.VISIBLE);
                        img_refresh.setVisibility(View.VISIBLE);
                        scroll_main.setVisibility(View.GONE);
                        rel_pnr_detail.setVisibility(View.GONE);
                        rel_passenger_detail.setVisibility(View.GONE);
                        lbl_no_data.setText("Service Down / Source not responding");
                    }
                    dismissProgressBar();
                }
                break;

                // Message 99 hides all detail sections and shows the generic error with the
                // refresh icon so the fetch can be retried.
                case 99: {
                    lbl_no_data.setVisibility(View.VISIBLE);
                    img_refresh.setVisibility(View.VISIBLE);
                    scroll_main.setVisibility(View.GONE);
                    rel_pnr_detail.setVisibility(View.GONE);
                    rel_passenger_detail.setVisibility(View.GONE);
                    lbl_no_data.setText("Ooops ! There is issue to get data.");
                    dismissProgressBar();
                }
                break;
            }
        }
    };
}
