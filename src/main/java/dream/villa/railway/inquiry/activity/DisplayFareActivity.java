/*
 * Shows the fare for one train journey. The query values are read from static fields in
 * UtilHelper. GetFareTask builds the request URL, fetches it through RestClient on a background
 * thread and parses the JSON into one TrainFareData holding a list of FareData. It publishes that
 * list as UtilHelper.array_train_fare and then posts message 0 to data_handler, which fills the
 * header fields and the fare list on the UI thread. Any parse or request failure posts message 99,
 * which shows the no-data text and a refresh icon that starts a new task. A banner ad loads on
 * create, and an interstitial is requested when the screen closes.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.FareDataAdapter;
import dream.villa.railway.inquiry.classes.FareData;
import dream.villa.railway.inquiry.classes.TrainFareData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayFareActivity extends AppCompatActivity{
    /**
     * Prefix for the log line written when message 0 arrives.
     */
    String TAG="DisplayFareActivity ::";

    /**
     * Points at the live instance from setview until onDestroy clears it.
     */
    public static Activity display_fare_activity;
    TextView txt_source_station,txt_destination_station,txt_train_info,txt_quota,txt_actionTitle;
    TextView lbl_destination_station;
    TextView lbl_quota;
    TextView lbl_source_station;
    TextView lbl_fare_detail;
    TextView lbl_train_info;
    Typeface font_type;
    AVLoadingIndicatorView av_loadingview ;
    ImageView img_refresh;
    TextView lbl_no_data;
    ListView list_fares;
    FareDataAdapter fare_data_adapter;
    GetFareTask get_fare_task;
    /**
     * Copied from the first parsed TrainFareData when message 0 is handled.
     */
    int response_code;
    ActionBar actionBar;

    AdRequest adRequest;
    AdView adView;
    RelativeLayout rel_ads;
    com.google.android.gms.ads.InterstitialAd admob_interstitial;
    NativeExpressAdView admob_native_view;
    AdRequest interstial_adRequest;
    VideoController mVideoController;

    private InterstitialAd interstitial;

    /**
     * Replaced by the parsed fare list in message 0, and that same list is handed to the adapter.
     */
    ArrayList<FareData> array_fares=new ArrayList<FareData>();
    /**
     * Filled by GetFareTask and then shared as UtilHelper.array_train_fare, so both names refer to
     * one list.
     */
    ArrayList<TrainFareData> array_train_fare=new ArrayList<TrainFareData>();

    TrainFareData train_fare_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before the content view is inflated, so the layout is full screen
        // from its first pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        super.onCreate(savedInstanceState);
        setview();

        // Looked up only after setview has inflated the layout. The adRequest built here is also
        // reused by setLoadAds1 for the interstitial.
        adView = (AdView)this.findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    private void setLoadAds(){
        // When the isAdVisible resource is false, no ad is requested and no listener is set, so
        // the banner keeps the visibility its layout gives it.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            // The banner is hidden if loading fails and shown once an ad arrives. Both callbacks
            // run on the main thread, so touching the view here is allowed.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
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
     * Creates a new interstitial on every call. It is reached only through BackScreen, so the ad
     * is requested as the screen is closing.
     */
    private void setLoadAds1(){
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                // Shows the ad as soon as it has loaded. showInterstitial checks the visibility
                // flag and the loaded state again before showing.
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

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance's reference is left in place.
        if(display_fare_activity == this){
            display_fare_activity = null;
        }
        super.onDestroy();
    }

    public void showInterstitial() {
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            // The isLoaded check stops show from being called on an ad that is not ready.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }


    private void setview(){
        setContentView(R.layout.activity_display_fare);

        // Set before the font is created, because the font is read from this instance's assets.
        display_fare_activity=DisplayFareActivity.this;

        font_type=Typeface.createFromAsset(display_fare_activity.getAssets(), UtilHelper.font_path);

        av_loadingview= (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        lbl_train_info= (TextView) findViewById(R.id.display_fare_lbl_traininfo);
        lbl_source_station= (TextView) findViewById(R.id.display_fare_lbl_startstation);
        lbl_destination_station= (TextView) findViewById(R.id.display_fare_lbl_deststation);
        lbl_quota= (TextView) findViewById(R.id.display_fare_lbl_quota);
        lbl_fare_detail= (TextView) findViewById(R.id.display_fare_lbl_fare);

        txt_train_info= (TextView) findViewById(R.id.display_fare_txt_traininfo);
        txt_source_station= (TextView) findViewById(R.id.display_fare_txt_startstation);
        txt_destination_station= (TextView) findViewById(R.id.display_fare_txt_deststation);
        txt_quota= (TextView) findViewById(R.id.display_fare_txt_quota);

        lbl_no_data= (TextView)findViewById(R.id.display_lbl_nodata);
        lbl_no_data.setTypeface(font_type);
        lbl_no_data.setVisibility(View.GONE);

        img_refresh= (ImageView)findViewById(R.id.displayfare_list_img_refresh);
        img_refresh.setVisibility(View.GONE);

        list_fares= (ListView) findViewById(R.id.display_fare_list);

        // Must run after font_type is created, because setupActionbar applies it to the toolbar
        // title.
        setupActionbar();

        lbl_train_info.setTypeface(font_type);
        lbl_source_station.setTypeface(font_type);
        lbl_destination_station.setTypeface(font_type);
        lbl_quota.setTypeface(font_type);
        lbl_fare_detail.setTypeface(font_type);

        txt_train_info.setTypeface(font_type);
        txt_source_station.setTypeface(font_type);
        txt_destination_station.setTypeface(font_type);
        txt_quota.setTypeface(font_type);

        // When offline at start, the refresh icon stays hidden. It is only made visible by message
        // 0 when no fares came back or by message 99 when the reply could not be read.
        if(UtilClass.isOnline(DisplayFareActivity.this)){
            // The first fetch starts straight away when online. Views are bound before this point,
            // so onPreExecute can touch them.
            get_fare_task=new GetFareTask();
            get_fare_task.execute();
        }else {
            UtilClass.showInternetIssueDialog(DisplayFareActivity.this);
        }

        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UtilClass.isOnline(DisplayFareActivity.this)){
                    // A new task is created on every tap, because an AsyncTask instance can be
                    // executed only once.
                    get_fare_task=new GetFareTask();
                    get_fare_task.execute();
                }else {
                    UtilClass.showInternetIssueDialog(DisplayFareActivity.this);
                }
            }
        });

    }

    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        // train_info is assigned only in message 0, which comes after this setup. Here it still
        // holds its empty initial value, so the title reads "Fare Detail".
        if(train_info.length() > 0)
            txt_actionTitle.setText(train_info);
        else
            txt_actionTitle.setText("Fare Detail");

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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {

            // Selecting the item with this id goes back, and the default handling below still runs
            // afterwards.
            case R.id.home:
                BackScreen();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The null guards let these be called before setview has bound the indicator.
     */
    public void showProgressBar() {
        if(av_loadingview != null){
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    public void dismissProgressBar() {
        if(av_loadingview != null){
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it is bound to that
     * thread's Looper. Messages posted from doInBackground are therefore handled on the UI thread.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG,"Trains Data...");

                    // If the shared list is empty, only the progress indicator is dismissed. The
                    // header and list keep whatever they showed before.
                    if(UtilHelper.array_train_fare.size() > 0){
                        response_code=UtilHelper.array_train_fare.get(0).response_code;
                        // The title value comes from UtilHelper.fare_train_name, not from the
                        // train name parsed out of the reply.
                        train_info=UtilHelper.fare_train_name;

                        // Code and name are trimmed and joined. For example, code "ABC" and name "
                        // Alpha " become "ABC - Alpha", which is shown as " : ABC - Alpha".
                        source_station=UtilHelper.array_train_fare.get(0).from_station_code.trim()+" - "+UtilHelper.array_train_fare.get(0).from_station_name.trim();
                        destination_station=UtilHelper.array_train_fare.get(0).to_station_code.trim()+" - "+UtilHelper.array_train_fare.get(0).to_station_name.trim();
                        quota=UtilHelper.array_train_fare.get(0).quota_code.trim()+" - "+UtilHelper.array_train_fare.get(0).quota_name.trim();

                        array_fares=UtilHelper.array_train_fare.get(0).array_fare;

                        // A non-empty quota full name from UtilHelper replaces the code-and-name
                        // text built just above.
                        if(UtilHelper.fare_quota_fullname.length() > 0)
                            quota=UtilHelper.fare_quota_fullname;


                        txt_train_info.setText(" : "+train_info);
                        txt_source_station.setText(" : "+source_station);
                        txt_destination_station.setText(" : "+destination_station);
                        txt_quota.setText(" : "+quota);

                        // A null list and an empty list both show the same no-data text with the
                        // refresh icon. The list adapter is left unchanged in both cases.
                        if(array_fares == null){
                            lbl_no_data.setVisibility(View.VISIBLE);
                            img_refresh.setVisibility(View.VISIBLE);
                            lbl_no_data.setText("Oops ! Server dawn OR May be you select wrong train.\nPlease Refresh again.");
                        }else{
                            if(array_fares.size() > 0){
                                lbl_no_data.setVisibility(View.GONE);
                                img_refresh.setVisibility(View.GONE);

                                // A new adapter is built over the parsed list on each successful
                                // reply, replacing any earlier one.
                                fare_data_adapter=new FareDataAdapter(DisplayFareActivity.this, R.layout.fare_rate_row,array_fares);
                                list_fares.setAdapter(fare_data_adapter);

                            }else{
                                lbl_no_data.setVisibility(View.VISIBLE);
                                img_refresh.setVisibility(View.VISIBLE);
                                lbl_no_data.setText("Oops ! Server dawn OR May be you select wrong train.\nPlease Refresh again.");
                            }
                        }

                    }

                    dismissProgressBar();
                    break;

                // Unreadable reply: show the no-data text and the refresh icon.
                case 99:
                    lbl_no_data.setVisibility(View.VISIBLE);
                    img_refresh.setVisibility(View.VISIBLE);
                    lbl_no_data.setText("Oops ! Server dawn OR May be you select wrong train.\nPlease Refresh again.");
                    dismissProgressBar();
                    break;

            }
        }
    };

    /**
     * These are initialised when the instance is constructed, before onCreate runs, so
     * setupActionbar sees empty strings.
     */
    String destination_station="",quota="",source_station="",train_info="";

    public class GetFareTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Clears any earlier error state before the request starts, so only the progress
            // indicator shows during the fetch.
            lbl_no_data.setVisibility(View.GONE);
            img_refresh.setVisibility(View.GONE);
            showProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // After a first success this is the same list object as
                // UtilHelper.array_train_fare, so clearing it also empties the shared copy. Each
                // run therefore leaves at most one entry.
                array_train_fare.clear();

                // Each value is appended after its parameter prefix in a fixed order. The trimmed
                // API key is appended last.
                String url = UtilHelper.fare_inquiry_url+
                        UtilHelper.var_train + UtilHelper.fare_train_number +
                        UtilHelper.var_source + UtilHelper.fare_source_station +
                        UtilHelper.var_destination + UtilHelper.fare_destination_station +
                        UtilHelper.var_age + UtilHelper.fare_age+
                        UtilHelper.var_quota + UtilHelper.fare_quota+
                        UtilHelper.var_date_of_journey + UtilHelper.fare_date_of_journey + UtilHelper.API_Key.trim();

                // The API key is left out of the logged URL
                Log.e("Fare URL :", String.valueOf(url.replace(UtilHelper.API_Key.trim(), "")));

                RestClient client = new RestClient(url);
                client.execute(0);

                JSONObject jsonResultObj = null;
                try {
                    // If the response is not a JSON object, or cannot be parsed at all,
                    // jsonResultObj stays null.
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                // A response that cannot be parsed as a JSON object sends message 99, which shows
                // the no-data text and the refresh icon.
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler
                            .obtainMessage(99));
                    return null;
                }

                train_fare_data = new TrainFareData();

                // optInt returns 0 when "response_code" is missing or not numeric.
                train_fare_data.response_code = jsonResultObj.optInt("response_code");

                // getJSONObject throws a JSONException when the key is missing or is not an
                // object. The same holds for "from", "to" and "quota", and the outer catch then
                // posts message 99.
                JSONObject json_train_obj=jsonResultObj.getJSONObject("train");
                if(json_train_obj != null){
                    train_fare_data.train_num = json_train_obj.optString("number").trim();
                    train_fare_data.train_name = json_train_obj.optString("name").trim();
                }

                JSONObject json_from_station_obj=jsonResultObj.getJSONObject("from");
                if(json_from_station_obj != null){
                    train_fare_data.from_station_code = json_from_station_obj.optString("code").trim();
                    train_fare_data.from_station_name = json_from_station_obj.optString("name").trim();
                }

                JSONObject json_to_station_obj=jsonResultObj.getJSONObject("to");
                if(json_to_station_obj != null){
                    train_fare_data.to_station_code = json_to_station_obj.optString("code").trim();
                    train_fare_data.to_station_name = json_to_station_obj.optString("name").trim();
                }

                JSONObject json_quota_obj=jsonResultObj.getJSONObject("quota");
                if(json_quota_obj != null){
                    train_fare_data.quota_code = json_quota_obj.optString("code").trim();
                    train_fare_data.quota_name = json_quota_obj.optString("name").trim();
                }


                // A missing or non-array "fare" value throws here, which also ends in message 99.
                JSONArray json_fare_array = jsonResultObj.getJSONArray("fare");

                // For an empty array setFareData is never called, so array_fare keeps whatever
                // TrainFareData starts with. Message 0 treats both null and empty as no data.
                if (json_fare_array.length() != 0) {

                    ArrayList<FareData> array_fare=new ArrayList<FareData>();
                    array_fare.clear();

                    for (int i = 0; i < json_fare_array.length(); i++) {
                        JSONObject fare_obj = json_fare_array.getJSONObject(i);

                        FareData fare_data=new FareData();
                        // optString returns an empty string for a missing key, so missing fields
                        // become blank cells rather than errors.
                        fare_data.train_class=fare_obj.optString("code").trim();
                        fare_data.train_class_fullname=fare_obj.optString("name").trim();
                        fare_data.fare=fare_obj.optString("fare").trim();

                        array_fare.add(fare_data);
                    }

                    train_fare_data.setFareData(array_fare);
                }

                array_train_fare.add(train_fare_data);
                // Published before message 0 is sent, because the handler reads the shared field
                // rather than this task's fields.
                UtilHelper.array_train_fare=array_train_fare;

                // The message is queued on the main thread and may be handled before or after
                // onPostExecute.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the request, the parsing or a bad fare element ends here and
                // shows the refresh option.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the indicator again after the background work returns, including the early
            // return after message 99.
            dismissProgressBar();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. BackScreen then requests the interstitial and
        // applies the slide animation.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Shared by the toolbar navigation icon, the home menu item and the back key.
     */
    private void BackScreen() {
        setLoadAds1();
        finish();
        // Called right after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
