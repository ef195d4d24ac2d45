/*
 * Shows the trains arriving at one station, with a banner ad and an interstitial ad on exit.
 * onCreate builds the view through setview, which reads the station and hours from UtilHelper
 * statics and, when online, starts GetArrivalTask. The task fetches JSON through RestClient off
 * the main thread and parses it into one ArrivalData in array_arrival. It then posts message 0 or
 * 99 to data_handler, which runs on the main thread and either fills the RecyclerView or shows the
 * no-data label. Leaving by back or by the toolbar icon starts an interstitial load and then
 * finishes the activity.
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
import dream.villa.railway.inquiry.adapter.ArrivalTrainsAdsAdapter;
import dream.villa.railway.inquiry.classes.ArrivalData;
import dream.villa.railway.inquiry.classes.ArrivalTrainData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainArrivalsAdsListActivity extends AppCompatActivity {

    public static Activity train_arrival_list_activity=null;
    RecyclerView mRecyclerView;
    AVLoadingIndicatorView av_loadingview;
    GetArrivalTask get_arrival_task;
    ArrivalData arrival_data;
    TextView txt_actionTitle,txt_stationinfo,txt_total_trains,lbl_no_data;
    RecyclerView.Adapter arrival_trains_adapter;
    ActionBar actionBar;
    String TAG = "TrainArrivalsListScreen ::";
    ArrayList<Object> array_arrival = new ArrayList<>();
    ArrayList<Object> array_arrival_trains = new ArrayList<>();
    Typeface font_type;
    String station_info,total_trains;
    AdRequest adRequest;
    private InterstitialAd interstitial;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // fullscreen from the first layout.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // setview must run first because it sets the content view; findViewById for the banner on
        // the next line needs that layout.
        setview();

        adView = (AdView)findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();

    }


    private void setLoadAds(){
        // The R.bool.isAdVisible resource gates every ad call; when it is false, the banner keeps
        // whatever visibility the layout gives it.
        if(getResources().getBoolean(R.bool.isAdVisible)){
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // GONE removes the banner from the layout, so a failed load leaves no empty ad
                    // slot.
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
    private void setLoadAds1(){
        if(getResources().getBoolean(R.bool.isAdVisible)){
            // A new InterstitialAd is built on each call and reuses the adRequest built in
            // onCreate; it is shown from onAdLoaded, which can arrive after BackScreen has already
            // called finish().
            interstitial = new InterstitialAd(TrainArrivalsAdsListActivity.this);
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
        // The banner is paused and resumed with the activity so it does not refresh while the
        // screen is hidden.
        if(adView != null){adView.resume();}
    }

    @Override
    protected void onPause() {
        if(adView != null){adView.pause();}
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if(adView != null){adView.destroy();}
        super.onDestroy();
    }

    public void showInterstitial() {
        if(getResources().getBoolean(R.bool.isAdVisible)){
            // Within this class this is only called from the listener set in setLoadAds1, after
            // interstitial has been assigned there.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }
    private void setview(){

        setContentView(R.layout.activity_arrival_trains_list_ads);
        // font_type is loaded before setupActionbar because the toolbar title uses it.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
        setupActionbar();
        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // The loader stays hidden until the task's onPreExecute shows it.
        av_loadingview.setVisibility(View.GONE);
        txt_stationinfo = (TextView)findViewById(R.id.arrivallist_txt_stationinfo);
        txt_stationinfo.setTypeface(font_type);
        txt_total_trains = (TextView)findViewById(R.id.arrivallist_txt_totaltrains);
        txt_total_trains.setTypeface(font_type);

        mRecyclerView = (RecyclerView)findViewById(R.id.arrivallist_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lbl_no_data = (TextView)findViewById(R.id.display_lbl_nodata);
        lbl_no_data.setTypeface(font_type);
        lbl_no_data.setVisibility(View.GONE);

        station_info = UtilHelper.arrival_station_info;
        // An empty station string hides the label instead of showing a blank line.
        if(station_info.length() > 0){
            txt_stationinfo.setVisibility(View.VISIBLE);
            txt_stationinfo.setText(station_info);
        }else{txt_stationinfo.setVisibility(View.GONE);}

        // When offline no task runs, so the list stays empty and only the dialog is shown.
        if(UtilClass.isOnline(TrainArrivalsAdsListActivity.this)){
            get_arrival_task = new GetArrivalTask();
            get_arrival_task.execute();
        }else{
            UtilClass.showInternetIssueDialog(TrainArrivalsAdsListActivity.this);
        }

    }
    private void setupActionbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Train Arrivals");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                BackScreen();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    /**
     * The String parameters and result are unused; doInBackground touches no views and reports
     * only by posting messages to data_handler.
     */
    public class GetArrivalTask extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // Clearing the shared list means it holds at most the one ArrivalData from this
                // run, which the handler reads at index 0.
                array_arrival.clear();
                // The URL is the base, the station parameter and code, the hours parameter and
                // value, and then the API key; the log line below prints the same URL without the
                // key.
                String url = UtilHelper.train_arrivals_url+UtilHelper.var_station+UtilHelper.arrival_station_code+UtilHelper.var_hours+UtilHelper.arrival_hours+UtilHelper.API_Key.trim();
                Log.e("Train Arrivals URL :", UtilHelper.train_arrivals_url+UtilHelper.var_station+UtilHelper.arrival_station_code+UtilHelper.var_hours+UtilHelper.arrival_hours);

                RestClient client = new RestClient(url);
                client.execute(0);
                JSONObject jsonResultObj = null;
                try{
                    jsonResultObj = new JSONObject(client.getResponse());
                }catch (Exception e) {
                    Log.e("JSON", e.toString());
                }
                // jsonResultObj stays null when the response cannot be parsed as JSON, so the
                // handler gets 99 and nothing is added to array_arrival.
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }

                arrival_data = new ArrivalData();
                // optInt returns 0 when a key is missing, so a missing total shows as 0 trains.
                arrival_data.response_code = jsonResultObj.optInt("response_code");
                arrival_data.total = jsonResultObj.optInt("total");
                arrival_data.station_name = UtilHelper.arrival_station_info.trim();

                // getJSONArray throws if "trains" is missing or is not an array. The outer catch
                // takes it and sends message 99.
                JSONArray json_train_array = jsonResultObj.getJSONArray("trains");
                // For an empty trains array neither setter is called, which is why the handler
                // checks the ads list for both null and size zero.
                if (json_train_array.length() != 0) {

                    ArrayList<ArrivalTrainData> array_trains = new ArrayList<ArrivalTrainData>();
                    ArrayList<Object> array_trains_ads = new ArrayList<>();

                    array_trains.clear();
                    for (int i = 0; i < json_train_array.length(); i++) {
                        JSONObject train_obj = json_train_array.getJSONObject(i);
                        ArrivalTrainData train_data = new ArrivalTrainData();

                        // optString returns an empty string for a missing key, so each field is a
                        // string and never null.
                        train_data.train_num  = train_obj.optString("number").trim();
                        train_data.train_name  = train_obj.optString("name").trim();
                        train_data.train_act_arr_time = train_obj.optString("actarr").trim();
                        train_data.train_act_dept_time = train_obj.optString("actdep").trim();
                        train_data.train_sch_arr_time = train_obj.optString("scharr").trim();
                        train_data.train_sch_dept_time = train_obj.optString("schdep").trim();
                        train_data.train_delay_dept_time = train_obj.optString("delaydep").trim();
                        train_data.train_delay_arr_time = train_obj.optString("delayarr").trim();

                        // Both lists hold the same ArrivalTrainData objects; the Object list is
                        // the one the handler passes to the adapter.
                        array_trains.add(train_data);
                        array_trains_ads.add(train_data);
                    }
                    arrival_data.setArrivalTrainData(array_trains);
                    arrival_data.setArrivalTrainDataAds(array_trains_ads);
                }

                array_arrival.add(arrival_data);
                // The message is sent only after arrival_data has been added, so the handler
                // always finds it at index 0.
                data_handler.sendMessage(data_handler.obtainMessage(0));


            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread after doInBackground returns; the handler also hides
            // the loader, and hiding it twice has no further effect.
            dismissProgressBar();
        }

    }
    // 0: arrival data loaded, 99: response could not be parsed or had no trains array
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so it may touch the views that the background task must
            // not.
            switch (msg.what) {
                case 0:
                    if(array_arrival.size() > 0){
                        ArrivalData menu_item_data = (ArrivalData) array_arrival.get(0);
                        // For example, total 12 gives "12" and the label reads "Total trains pass
                        // from this station is : 12"; a total of 0 still shows the label with 0.
                        total_trains = String.valueOf(menu_item_data.total);
                        array_arrival_trains = menu_item_data.array_arrival_trains_ads;

                        if(array_arrival_trains == null){
                            lbl_no_data.setVisibility(View.VISIBLE);
                        }else{
                            if(array_arrival_trains.size() > 0){
                                lbl_no_data.setVisibility(View.GONE);
                                // A new adapter is created on each successful load and replaces
                                // any earlier one.
                                arrival_trains_adapter = new ArrivalTrainsAdsAdapter(TrainArrivalsAdsListActivity.this,array_arrival_trains);
                                mRecyclerView.setAdapter(arrival_trains_adapter);
                            }else{
                                lbl_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if(total_trains.length() > 0){
                        txt_total_trains.setVisibility(View.VISIBLE);
                        txt_total_trains.setText("Total trains pass from this station is : "+total_trains);
                    }else{
                        txt_total_trains.setVisibility(View.GONE);
                    }

                    dismissProgressBar();
                    break;

                case 99:
                    // On 99 only the no-data label changes; the list and the total label keep
                    // whatever they showed before.
                    lbl_no_data.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                    break;

            }
        }
    };

    public void showProgressBar()
    {
        if(av_loadingview != null)
        {
            av_loadingview.setVisibility(View.VISIBLE);
            // Visibility is set before the animated show, so the view is on screen when the
            // animation starts.
            av_loadingview.smoothToShow();
        }
    }
    public void dismissProgressBar()
    {
        if(av_loadingview != null)
        {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; BackScreen still runs so the
        // interstitial load starts and the slide-out transition is applied.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen(){
        // The interstitial load starts before finish, since its listener shows the ad once it is
        // ready.
        setLoadAds1();
        finish();
        // Called right after finish, so the slide-left and slide-right pair becomes the exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
