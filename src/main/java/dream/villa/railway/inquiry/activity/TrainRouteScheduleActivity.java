/*
 * Screen where the user picks a train from an offline database and opens its route view. Records
 * come either from the list already cached in UtilHelper or from one background load by
 * GetDataTask into array_all_trains_offline. Each keystroke filters that list through
 * getSearchTrains, and data_handler turns the matches into the autocomplete drop-down. The search
 * icon loads a second copy for a picker dialog whose choice fills the text field. The search
 * button cuts the field down to a train number, stores it in UtilHelper and starts
 * TrainRouteAdsActivity; leaving the screen may load an interstitial ad.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.OfflineAllTrainsAdapter;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.classes.TrainLiveStatusData;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class TrainRouteScheduleActivity extends AppCompatActivity {

    String TAG = "TrainRouteScheduleActivity ::";
    ActionBar actionBar;
    /**
     * Set in setview from the asset font and applied to every text view on this screen and its
     * dialog; each new instance overwrites it.
     */
    public static Typeface font_type;
    public static Activity train_route_schedule_activity;
    SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;
    /**
     * Full train list used both for filtering suggestions and for mapping a picked suggestion back
     * to its row; when a cache exists it is the UtilHelper list itself, shared by reference.
     */
    ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    /**
     * Separate list filled by GetOfflineTrainsTask and shown only in the picker dialog.
     */
    ArrayList<OfflineAllTrainsClass> array_offline_all_trains = new ArrayList<OfflineAllTrainsClass>();
    /**
     * Matches for the current text, cleared and rebuilt on every text change.
     */
    ArrayList<OfflineAllTrainsClass> array_search_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    TextView txt_actionTitle, txt_trains_dialog_header;
    Button btn_ok, btn_search;
    Dialog trains_dialog;
    ListView trains_dialog_trains_list;
    OfflineAllTrainsAdapter offline_all_trains_adapter;
    AVLoadingIndicatorView av_loadingview;
    String trains_dialog_header;
    ImageView img_train_search;
    AutoCompleteTextView txt_trains;
    ArrayAdapter<String> trains_adapter, all_trains_adapter;
    String[] trains_array;String[] train_array;

    GetDataTask get_data_task;
    GetOfflineTrainsTask get_offline_trains_task;
    String date_of_journey = "", trains_search_text;
    /**
     * Holds at most five characters cut from the field by SearchProcess, then copied to
     * UtilHelper.routeschedule_train_number.
     */
    String selected_train_number = "";

    ArrayList<TrainLiveStatusData> array_train_live_status = new ArrayList<TrainLiveStatusData>();
    TrainLiveStatusData train_live_status_data;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitial;
    AdView admob_banner_view;
    private InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and before the layout is inflated in
        // setview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setview();

        // Looked up after setview because findViewById needs the content layout; adRequest is also
        // reused by setLoadAds1 for the interstitial.
        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    /**
     * Runs only when the isAdVisible resource is true; the banner is hidden if loading fails and
     * shown once an ad arrives.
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
     * Builds a new interstitial on every call and shows it as soon as it loads; it is called from
     * BackScreen just before finish, so the load finishes after the screen starts closing.
     */
    private void setLoadAds1() {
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
    /**
     * Cancels only the dialog task, closes the database opened in setview, and clears the static
     * reference only if it still points at this instance, so a newer instance stays registered.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (get_offline_trains_task != null) {
            get_offline_trains_task.cancel(true);
        }
        offline_sqlite_function_adapter.close();
        if (train_route_schedule_activity == this) {
            train_route_schedule_activity = null;
        }
        super.onDestroy();
    }
    /**
     * The flag check matters because interstitial is only created when isAdVisible is true; an ad
     * still loading is not shown.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }
    private void setview() {
        setContentView(R.layout.activity_route_schedule);
        // This instance is stored in a static field, so code holding the class can reach the
        // running screen until it is destroyed.
        train_route_schedule_activity = this;
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
        setupActionbar();

        // Opened for reading here and kept open until onDestroy, since both background tasks query
        // it.
        offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(this);
        offline_sqlite_function_adapter.openToRead();

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        img_train_search = (ImageView)findViewById(R.id.trainroute_img_search);
        txt_trains = (AutoCompleteTextView) findViewById(R.id.trainroute_et_trainno);
        txt_trains.setTypeface(font_type);
        // Suggestions drop down only once three characters are typed.
        txt_trains.setThreshold(3);

        btn_search = (Button) findViewById(R.id.trainroute_btn_search);
        btn_search.setTypeface(font_type);

        // A non-empty cache skips the database load; otherwise GetDataTask fills the list in the
        // background.
        if (UtilHelper.array_all_trains_offline.size() > 0){
            array_all_trains_offline = UtilHelper.array_all_trains_offline;
        }else {
            get_data_task = new GetDataTask();
            get_data_task.execute();
        }
        img_train_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is needed per tap because an AsyncTask instance can run only once;
                // only the latest one is kept for cancelling in onDestroy.
                get_offline_trains_task = new GetOfflineTrainsTask();
                get_offline_trains_task.execute();
            }
        });
        txt_trains.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length test always holds, so every change, including clearing the field,
                // reruns the filter.
                if (txt_trains.getText().length() >= 0){
                    getSearchTrains(String.valueOf(s));
                }
                if (txt_trains.enoughToFilter()) {
                    txt_trains.showDropDown();
                    txt_trains.bringToFront();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Takes the first record whose train_full_name equals the chosen text and stores its row
        // id and trimmed name in UtilHelper; with no match those values stay as they were.
        txt_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                String selection = (String)parent.getItemAtPosition(index);
                for (int i = 0; i < array_all_trains_offline.size(); i++) {
                    if (array_all_trains_offline.get(i).train_full_name.equals(selection)) {
                        UtilHelper.train_id = array_all_trains_offline.get(i).row_id;
                        UtilHelper.train_name = array_all_trains_offline.get(i).train_name.trim();

                        // Posted so the drop-down is closed after the widget finishes its own
                        // item-click handling.
                        txt_trains.post(new Runnable() {
                            @Override
                            public void run() {
                                txt_trains.dismissDropDown();
                            }
                        });
                        break;

                    }
                }
            }
        });


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchProcess();
            }
        });
    }
    /**
     * Validates the field, reduces it to a train number, records today's date and opens the route
     * screen; empty trimmed text sets an error and focuses the field instead.
     */
    protected void SearchProcess() {
        EditText[] txt_search = {txt_trains};
        boolean cancel = false;
        View focusView = null;
        selected_train_number = txt_trains.getText().toString().trim();
        for (EditText current_edittext : txt_search) {
            if (TextUtils.isEmpty(selected_train_number)) {
                current_edittext.setError(getString(R.string.error_field_required));
                focusView = current_edittext;
                cancel = true;
            }
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Example: "ABC EXP (12345)" has its last '(' at index 8, so substring(9, min(15, 14))
            // gives "12345"; text without '(' gives lastIndexOf -1 and keeps the first five
            // characters; "12345 - ABC EXP" takes the else branch and also gives "12345".
            if (Character.isLetter(selected_train_number.charAt(0))){
                // Train number follows the last '(' in the text; clamp to the text length
                selected_train_number = selected_train_number.substring(selected_train_number.lastIndexOf('(') + 1, Math.min(selected_train_number.length(), selected_train_number.lastIndexOf('(') + 6));
            }else {
                selected_train_number = selected_train_number.substring(0, Math.min(selected_train_number.length(), 5));
            }
            // GetCurrentDateTime fills UtilClass.current_date_for_live, which is read next.
            UtilClass.GetCurrentDateTime();
            date_of_journey = UtilClass.current_date_for_live;
            TrainRouteScreen();
        }
    }
    /**
     * Message 0 follows each filter run; message 99 only hides the progress bar.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no matches the previous adapter is left in place, so the old
                    // suggestions remain.
                    if (array_search_trains_offline.size() > 0){
                        trains_array = new String[array_search_trains_offline.size()];
                        for (int i = 0; i < array_search_trains_offline.size(); i++){
                            // Labels read "train_no - train_name", both parts trimmed.
                            trains_array[i] = array_search_trains_offline.get(i).train_no.trim()+ " - " +array_search_trains_offline.get(i).train_name.trim();
                        }
                        all_trains_adapter = new ArrayAdapter<String>(TrainRouteScheduleActivity.this, android.R.layout.select_dialog_item, trains_array);
                        txt_trains.setThreshold(3);
                        txt_trains.setAdapter(all_trains_adapter);
                        // Forced open here for any non-empty match list, even below the
                        // three-character threshold.
                        txt_trains.showDropDown();
                    }
                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new dialog on each call over array_offline_all_trains; picking a row copies its
     * full name into the field and closes the dialog, and OK only closes it.
     */
    public void ShowTrainsDialog(){
        trains_dialog =  new Dialog(this, R.style.TransparentBackground);
        trains_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trains_dialog.setContentView(R.layout.dialog_trains);
        btn_ok = (Button) trains_dialog.findViewById(R.id.traindialog_btn_ok);
        txt_trains_dialog_header = (TextView) trains_dialog.findViewById(R.id.traindialog_txt_header);
        trains_dialog_trains_list = (ListView)trains_dialog.findViewById(R.id.trainlist_list);
        btn_ok.setTypeface(font_type);
        btn_ok.setText("OK");
        txt_trains_dialog_header.setTypeface(font_type);

        trains_dialog_header = "Trains";
        txt_trains_dialog_header.setText(trains_dialog_header);
        offline_all_trains_adapter = new OfflineAllTrainsAdapter(TrainRouteScheduleActivity.this,R.layout.offline_all_trains_row, array_offline_all_trains);
        trains_dialog_trains_list.setAdapter(offline_all_trains_adapter);
        trains_dialog_trains_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // setText fires the TextWatcher, so picking a row also filters and may open the
                // drop-down.
                txt_trains.setText(array_offline_all_trains.get(position).train_full_name.trim());
                trains_dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trains_dialog.dismiss();
            }
        });

        trains_dialog.show();
    }
    /**
     * Finishes any existing route screen through its static reference so only one remains, hands
     * the number over in UtilHelper rather than in the intent, then clears the field.
     */
    private  void  TrainRouteScreen(){
        if (TrainRouteAdsActivity.train_route_activity != null){
            TrainRouteAdsActivity.train_route_activity.finish();
        }
        UtilHelper.routeschedule_train_number = selected_train_number;
        Intent trainroute_screen = new Intent(TrainRouteScheduleActivity.this, TrainRouteAdsActivity.class);
        startActivity(trainroute_screen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EmptyField();
    }
    /**
     * Case-insensitive substring match against each trimmed full name; empty text yields an empty
     * list, and message 0 is sent either way.
     */
    protected void getSearchTrains(String search_text){
        try {
            array_search_trains_offline.clear();
            if (search_text.length() > 0) {
                for (int i = 0; i < array_all_trains_offline.size(); i++) {
                    if (array_all_trains_offline.get(i).train_full_name.trim().toLowerCase().contains(search_text.toLowerCase())) {
                        array_search_trains_offline.add(array_all_trains_offline.get(i));
                    }
                }
            }else {
                array_search_trains_offline.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Replaces array_all_trains_offline on a worker thread while the progress bar shows; on an
     * exception the list is left cleared.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }
        @Override
        public String doInBackground(String... params) {
            try {
                array_all_trains_offline.clear();
                // The cast requires getAllTrains to return an ArrayList, otherwise the catch
                // leaves an empty list.
                array_all_trains_offline = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter.getAllTrains();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }
    /**
     * Queries every train again on each tap and opens the dialog only if some rows came back.
     */
    public class GetOfflineTrainsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }
        @Override
        public String doInBackground(String... params) {
            try {
                array_offline_all_trains.clear();
                array_offline_all_trains = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter.getAllTrains();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
            if (array_offline_all_trains.size() > 0){
                ShowTrainsDialog();
            }
        }
    }
    /**
     * Clearing the text fires the TextWatcher with empty text, which empties the match list.
     */
    protected void EmptyField(){
        txt_trains.setText("");
        txt_trains.requestFocus();
    }
    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Train Route/Schedule");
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
     * Does nothing if the view has not been looked up yet.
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
     * The default handling finishes the activity; BackScreen then adds the reverse slide and
     * starts the interstitial load, so the device back key and the toolbar arrow end the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }
    /**
     * The slide mirrors the one used when opening the route screen.
     */
    private void BackScreen() {
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
