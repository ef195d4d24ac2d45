/*
 * Shows the trains running between two stations on a date, with a banner ad at the bottom and an
 * interstitial requested on the way out. On creation, setview builds the views and, when online,
 * starts GetTrainsTask. The task builds the request URL from static UtilHelper fields, parses the
 * JSON reply into FindTrainsData objects in array_trains_ads on a worker thread, and posts message
 * 0 or 99 to data_handler. On the main thread, the handler then binds that list to the
 * RecyclerView through FindTrainsAdsAdapter or shows the no-data label. Both threads share the
 * list, so it must be fully filled before message 0 is posted.
 */
package dream.villa.railway.inquiry.activity;

import android.annotation.SuppressLint;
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
import dream.villa.railway.inquiry.adapter.FindTrainsAdsAdapter;
import dream.villa.railway.inquiry.classes.FindTrainClassesData;
import dream.villa.railway.inquiry.classes.FindTrainDaysData;
import dream.villa.railway.inquiry.classes.FindTrainsData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindTrainsAdsListActivity extends AppCompatActivity {

    String TAG = "FindTrainsListScreen";

    Typeface font_type;
    AVLoadingIndicatorView av_loadingview;

    TextView lbl_source_station, lbl_destination_station, lbl_trains_between_station, txt_source_station, txt_destination_station, lbl_no_data;

    RecyclerView mRecyclerView;
    /**
     * Code outside this class reads this. It holds the latest instance until that instance's
     * onDestroy clears it.
     */
    public static Activity find_trains_list_activity;

    /**
     * The same list object is reused on every run. GetTrainsTask clears and fills it on the worker
     * thread, then the handler hands it to the adapter on the main thread. It is typed as Object,
     * but this class only adds FindTrainsData entries.
     */
    ArrayList<Object> array_trains_ads = new ArrayList<Object>();
    /**
     * Scratch reference to the train being parsed. A new object is assigned on each loop pass, so
     * each entry added to the list is distinct.
     */
    FindTrainsData trains_data;

    RecyclerView.Adapter trains_adapter_ads;

    TextView txt_actionTitle;
    ActionBar actionBar;

    /**
     * Stays null until setLoadAds1 runs. In this class, showInterstitial is only reached from the
     * listener attached there.
     */
    private InterstitialAd interstitial;
    AdView adView;
    AdRequest adRequest;

    RelativeLayout rel_ad_layout;

    GetTrainsTask get_trains_task;

    /**
     * Runs on the main thread, so the worker thread posts here rather than touching views. Message
     * 99 hides the loader and shows the no-data label. Message 0 also binds the parsed list, or
     * shows the no-data label when nothing was parsed.
     */
    @SuppressLint("HandlerLeak")
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage: " + msg);
            switch (msg.what) {
                case 99:
                    lbl_no_data.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                    break;

                case 0:
                    Log.e(TAG, "Trains Data...");

                    // An empty "train" array still posts message 0, so this else branch, not
                    // message 99, covers a reply that has no trains.
                    if (array_trains_ads.size() > 0) {
                        lbl_no_data.setVisibility(View.GONE);
                        Log.e("===","===="+"HIii");
                        // A new adapter is made for each message 0, over the same list object the
                        // worker filled.
                        trains_adapter_ads = new FindTrainsAdsAdapter(FindTrainsAdsListActivity.this, array_trains_ads);
                        mRecyclerView.setAdapter(trains_adapter_ads);
                        // The full names come from their own UtilHelper fields. The request URL
                        // used findtrain_source_station and findtrain_destination_station instead.
                        txt_source_station.setText(" : " + UtilHelper.findtrain_source_station_full);
                        txt_destination_station.setText(" : " + UtilHelper.findtrain_destination_station_full);
                    } else {
                        lbl_no_data.setVisibility(View.VISIBLE);
                    }
                    // onPostExecute also hides the loader. Running this twice only sets GONE
                    // again, so the order of the two does not matter.
                    dismissProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before setview calls setContentView, so the window is laid out
        // fullscreen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // setview already starts the network task, so the ad request below is built while the
        // download is under way.
        setview();

        adView = (AdView) findViewById(R.id.adsview);

        // One request object is shared by the banner here and the interstitial in setLoadAds1.
        adRequest = new AdRequest.Builder()
                .build();
        setLoadAds();
    }

    private void setLoadAds() {
        // When R.bool.isAdVisible is false, no ad is loaded and the banner keeps the visibility
        // the layout gives it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The banner collapses on failure so it takes no space, and becomes visible
                    // again once an ad loads.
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

    // Loads an interstitial ad and shows it as soon as it is ready
    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // A new InterstitialAd is made on each call, so each exit through BackScreen makes a
            // fresh request.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads. By then BackScreen has already called
                    // finish().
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause, destroyed in
        // onDestroy.
        if (adView != null) adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // The handle is cleared only while it still points to this instance. A newer instance that
        // set it before this onDestroy keeps its handle.
        if (find_trains_list_activity == this) {
            find_trains_list_activity = null;
        }
        super.onDestroy();
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // Skips showing when the ad has not finished loading.
            if (interstitial.isLoaded()) {
                interstitial.show();

            }
        }
    }

    private void setview() {

        setContentView(R.layout.activity_trains_list_ads);
        // Static handle to this screen, set on each creation so code outside the class can reach
        // the latest instance, and cleared when that instance is destroyed.
        find_trains_list_activity = this;

        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        setupActionbar();

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // Stays hidden until onPreExecute calls showProgressBar.
        av_loadingview.setVisibility(View.GONE);

        lbl_source_station = (TextView) findViewById(R.id.trainlist_lbl_startstation);
        lbl_destination_station = (TextView) findViewById(R.id.trainlist_lbl_deststation);
        lbl_trains_between_station = (TextView) findViewById(R.id.trainlist_lbl_trains);

        txt_source_station = (TextView) findViewById(R.id.trainlist_txt_startstation);
        txt_destination_station = (TextView) findViewById(R.id.trainlist_txt_deststation);

        mRecyclerView = (RecyclerView) findViewById(R.id.trainlist_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        lbl_no_data = (TextView) findViewById(R.id.display_lbl_nodata);
        lbl_no_data.setTypeface(font_type);
        lbl_no_data.setVisibility(View.GONE);

        lbl_source_station.setTypeface(font_type);
        lbl_destination_station.setTypeface(font_type);
        lbl_trains_between_station.setTypeface(font_type);

        txt_source_station.setTypeface(font_type);
        txt_destination_station.setTypeface(font_type);

        // When offline, no task runs: the loader and the no-data label stay hidden, and only the
        // dialog appears.
        if (UtilClass.isOnline(FindTrainsAdsListActivity.this)) {
            get_trains_task = new GetTrainsTask();
            get_trains_task.execute();
        } else UtilClass.showInternetIssueDialog(FindTrainsAdsListActivity.this);
    }

    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        txt_actionTitle.setText("Available Trains");
        // The navigation icon runs the same BackScreen path as the back key.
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
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * Results travel through data_handler messages, not through the String result, which is always
     * null.
     */
    public class GetTrainsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... param) {
            try {
                // Clearing first, on the worker thread, keeps a rerun from appending to earlier
                // results.
                array_trains_ads.clear();

                // The parts are joined exactly as stored, with no encoding. Any separators or
                // escaping must come from the UtilHelper values themselves.
                RestClient client = new RestClient(UtilHelper.find_train_url + UtilHelper.var_source + UtilHelper.findtrain_source_station + UtilHelper.var_destination + UtilHelper.findtrain_destination_station + UtilHelper.var_date + UtilHelper.findtrain_date + UtilHelper.API_Key.trim());
                Log.e("Client", "=============>" + client);
                // getResponse is read right after this call, so the request must be complete when
                // execute returns.
                client.execute(0);

                JSONObject json_response_obj = null;
                try {
                    // Any exception while building the object, such as from a body that is not
                    // JSON, takes the message-99 path.
                    json_response_obj = new JSONObject(client.getResponse());
                    Log.e("TrainData", "=============>" + json_response_obj);
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                    data_handler.sendMessage(data_handler
                            .obtainMessage(99));
                    return null;
                }

                if (json_response_obj==null) {
                    Log.e("TrainData1", "=============>");
                    data_handler.sendMessage(data_handler
                            .obtainMessage(99));
                    return null;
                }

                // optJSONArray gives null when "train" is missing or is not an array, which leads
                // to message 99.
                JSONArray json_response_train_arr = json_response_obj.optJSONArray("train");
                if (json_response_train_arr==null) {
                    Log.e("TrainData2", "=============>");
                    data_handler.sendMessage(data_handler
                            .obtainMessage(99));
                    return null;
                }
                if (json_response_train_arr.length() > 0) {
                    for (int i = 0; i < json_response_train_arr.length(); i++) {
                        Log.e("TrainData3", "=============>");
                        // A non-object entry gives null here. The next call then throws into the
                        // outer catch, which posts 99, so no list is shown.
                        JSONObject json_response_train_obj = json_response_train_arr.optJSONObject(i);
                        trains_data = new FindTrainsData();

                        // optString returns an empty string for a missing key, so absent scalar
                        // fields do not stop parsing.
                        trains_data.train_num = json_response_train_obj.optString("number");
                        trains_data.train_name = json_response_train_obj.optString("name");
                        trains_data.train_src_departure_time = json_response_train_obj.optString("src_departure_time");
                        trains_data.train_dest_arrival_time = json_response_train_obj.optString("dest_arrival_time");
                        trains_data.train_travel_time = json_response_train_obj.optString("travel_time");

                        // Unlike the optString calls, getJSONObject and getJSONArray throw when a
                        // key is missing. A single train without "from", "to", "days" or "classes"
                        // therefore sends 99 for the whole reply.
                        JSONObject json_from_station_obj = json_response_train_obj.getJSONObject("from");
                        if (json_from_station_obj != null) {
                            trains_data.from_station_code = json_from_station_obj.optString("code").trim();
                            trains_data.from_station_name = json_from_station_obj.optString("name").trim();
                        }

                        JSONObject json_to_station_obj = json_response_train_obj.getJSONObject("to");
                        if (json_to_station_obj != null) {
                            trains_data.to_station_code = json_to_station_obj.optString("code").trim();
                            trains_data.to_station_name = json_to_station_obj.optString("name").trim();
                        }

                        JSONArray json_days_array = json_response_train_obj.getJSONArray("days");

                        // For an empty days array, setTrainDaysData is not called for this train.
                        if (json_days_array.length() != 0) {
                            ArrayList<FindTrainDaysData> array_days = new ArrayList<FindTrainDaysData>();
                            array_days.clear();
                            for (int days_i = 0; days_i < json_days_array.length(); days_i++) {
                                JSONObject days_obj = json_days_array.getJSONObject(days_i);

                                FindTrainDaysData days_data = new FindTrainDaysData();
                                days_data.train_runs = days_obj.optString("runs").trim();
                                // The key is read with its hyphen as "day-code".
                                days_data.train_day_code = days_obj.optString("day-code").trim();

                                array_days.add(days_data);
                            }
                            trains_data.setTrainDaysData(array_days);
                        }

                        JSONArray json_classes_array = json_response_train_obj.getJSONArray("classes");

                        // For an empty classes array, setTrainClassesData is skipped, the same as
                        // for days.
                        if (json_classes_array.length() != 0) {
                            ArrayList<FindTrainClassesData> array_classes = new ArrayList<FindTrainClassesData>();
                            array_classes.clear();
                            for (int classes_i = 0; classes_i < json_classes_array.length(); classes_i++) {
                                JSONObject classes_obj = json_classes_array.getJSONObject(classes_i);

                                // The bare code, such as "SL", is what the adapter matches.
                                FindTrainClassesData classes_data = new FindTrainClassesData();
                                classes_data.class_code = classes_obj.optString("code").trim();
                                classes_data.available = classes_obj.optString("available").trim();

                                array_classes.add(classes_data);
                            }
                            trains_data.setTrainClassesData(array_classes);
                        }

                        // A train is added only after all of its nested parts parsed, so the list
                        // never holds a half-filled entry.
                        array_trains_ads.add(trains_data);
                    }
                }
                Log.e("TrainData4", "=============>");

                // Posted only after the loop, so the handler reads the complete list. Zero entries
                // at this point means the "train" array was empty.
                data_handler.sendMessage(data_handler
                        .obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing lands here and shows the no-data label.
                data_handler.sendMessage(data_handler
                        .obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The handler may already have hidden the loader before this runs.
            dismissProgressBar();
        }
    }

    public void showProgressBar() {
        // The null check guards calls made before setview has bound the view.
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. BackScreen then requests the
        // interstitial and sets the exit animation.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        setLoadAds1();
        FindTrainsAdsListActivity.this.finish();
        // Slides out to the right, the reverse of the slide_in_right/slide_out_left that
        // HomeActivity uses when opening screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
