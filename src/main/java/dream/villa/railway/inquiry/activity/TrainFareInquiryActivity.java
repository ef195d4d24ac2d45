/*
 * Runs a fare enquiry screen. The user picks a train, a source station and a destination station
 * from autocomplete fields, chooses age and quota from spinners, and may pick a travel date. The
 * train and station lists come from an offline SQLite store, or from lists already cached in
 * UtilHelper. Each edit in an autocomplete field filters its list and posts a message to a
 * Handler, which rebuilds that field's drop-down on the main thread. Validated values are written
 * into static UtilHelper fields before DisplayFareActivity is started, and the search icon lists
 * trains running between the chosen stations in a dialog.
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
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.OfflineAllTrainsAdapter;
import dream.villa.railway.inquiry.classes.OfflineAllDestinationStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also serves as the date picker's OnDateSetListener, so the picked date arrives in onDateSet. The
 * text listeners, both AsyncTasks and data_handler share state through the list fields below.
 * Chosen ids and fare inputs leave this class only through static UtilHelper fields.
 */
public class TrainFareInquiryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    String TAG = "TrainFareInquiryActivity ::";

    TextView lbl_train_number,lbl_source_station,lbl_destination_station,lbl_date,lbl_age,lbl_quota;
    EditText et_date;
    AutoCompleteTextView txt_trains, txt_source_trains, txt_destination_trains;
    ImageView img_train_search, img_date;
    Button btn_get_fare;

    Spinner spinner_age,spinner_quota;

    ArrayAdapter age_adapter,quota_adapter;

    /**
     * The selected_* strings hold field values as they are read, then in reduced form.
     * selected_age and selected_quota are set only by the spinner listeners through SelectedAge
     * and SelectedQuota, and GetFareProcess then trims them.
     */
    String selected_train_number,selected_source_station,selected_destination_station,selected_age,selected_quota,selected_date;
    /**
     * Display strings for the three drop-downs. data_handler rebuilds them from the current search
     * results as "code - name" or "number - name".
     */
    String[] trains_array, source_station_array, destination_station_array;
    ArrayAdapter<String> all_trains_adapter, source_station_adapter,destination_station_adapter;

    /**
     * Trains dialog views. ShowTrainsDialog creates them afresh on each call, so they refer only
     * to the dialog that is showing.
     */
    Dialog trains_dialog;
    ListView trains_dialog_trains_list;
    String trains_dialog_header;
    TextView txt_trains_dialog_header;
    Button btn_ok;

    TextView txt_actionTitle;
    ActionBar actionBar;
    Typeface font_type;

    SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;

    AVLoadingIndicatorView av_loadingview;

    GetDataTask get_data_task;
    GetOfflineTrainsTask get_offline_trains_task;

    /**
     * Full lists from the database or from the UtilHelper cache. A drop-down pick is matched
     * against these lists to find its row id.
     */
    ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    ArrayList<OfflineAllDestinationStationsClass> array_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();

    /**
     * Trains running between the two chosen stations, filled by GetOfflineTrainsTask and listed by
     * ShowTrainsDialog.
     */
    ArrayList<OfflineAllTrainsClass> array_offline_all_trains = new ArrayList<OfflineAllTrainsClass>();

    /**
     * Per-keystroke search results. The matching get-search method clears and refills each one,
     * and data_handler reads it.
     */
    ArrayList<OfflineAllDestinationStationsClass> array_search_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();
    ArrayList<OfflineAllSourceStationsClass> array_search_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();
    ArrayList<OfflineAllTrainsClass> array_search_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();

    DatePickerDialog material_date_picker;
    Calendar calendar_now;

    OfflineAllTrainsAdapter offline_all_trains_adapter;

    /**
     * Static reference to the live instance. setview sets it, and onDestroy clears it only while
     * it still points at this instance, so a newer instance's reference is not wiped.
     */
    public static Activity train_fare_activity;

    AdView adView;
    AdRequest adRequest;

    private InterstitialAd interstitial;
    AdRequest interstial_adRequest;

    InterstitialAd admob_interstitial;
    NativeExpressAdView admob_native_view;

    VideoController mVideoController;

    RelativeLayout rel_ads;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

            // The fullscreen flag is set on the window before setview inflates the layout.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setview();

        // The banner is looked up only after setview has inflated the layout that holds it.
        // setLoadAds1 reuses the same adRequest for the interstitial.
        adView = (AdView)findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    /**
     * Loads the banner only when the isAdVisible boolean resource is true. The listener hides the
     * banner on a failed load and shows it once an ad arrives, so an empty slot takes no space.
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
     * Builds and loads an interstitial when ads are enabled; BackScreen calls this. The listener
     * shows the ad through showInterstitial as soon as it finishes loading, and a failed load is
     * ignored.
     */
    private void setLoadAds1()
    {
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
            public void onAdFailedToLoad(int i) {

            }
        });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner gets the activity's resume and pause events. The null checks cover a layout
        // where findViewById found no banner.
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
        // Closes the database adapter that setview opened for reading, so no query may run after
        // this point.
        offline_sqlite_function_adapter.close();
        if (train_fare_activity == this) {
            train_fare_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Checks the ad flag again and shows the interstitial only once it reports that it is loaded.
     */
    public void showInterstitial() {

       if (getResources().getBoolean(R.bool.isAdVisible)) {
           if (interstitial.isLoaded()) {
               interstitial.show();
           }
       }
    }

    /**
     * Inflates the layout, opens the offline database, binds the views, applies the custom font,
     * fills both spinners and wires every listener. The whole body sits in one try block. An
     * exception is printed, and the screen keeps whatever had been set up before it.
     */
    private void setview(){

        try {
            setContentView(R.layout.activity_train_fare);

            train_fare_activity = this;

            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
            setupActionbar();

            // The database is opened before GetDataTask can run, because that task reads all three
            // lists from it.
            offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(TrainFareInquiryActivity.this);
            offline_sqlite_function_adapter.openToRead();

            av_loadingview = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
            av_loadingview.setVisibility(View.GONE);

            lbl_train_number = (TextView)findViewById(R.id.trainfare_lbl_trainno);
            lbl_source_station = (TextView)findViewById(R.id.trainfare_lbl_fromstation);
            lbl_destination_station = (TextView)findViewById(R.id.trainfare_lbl_tostation);
            lbl_date = (TextView)findViewById(R.id.trainfare_lbl_date);
            lbl_age = (TextView)findViewById(R.id.trainfare_lbl_age);
            lbl_quota = (TextView)findViewById(R.id.trainfare_lbl_quota);

            txt_trains = (AutoCompleteTextView)findViewById(R.id.trainfare_et_trainno);
            txt_source_trains = (AutoCompleteTextView)findViewById(R.id.trainfare_et_fromstation);
            txt_destination_trains = (AutoCompleteTextView)findViewById(R.id.trainfare_et_tostation);
            img_train_search = (ImageView)findViewById(R.id.trainfare_img_search);

            lbl_train_number.setTypeface(font_type);
            lbl_source_station.setTypeface(font_type);
            lbl_destination_station.setTypeface(font_type);
            lbl_date.setTypeface(font_type);
            lbl_age.setTypeface(font_type);
            lbl_quota.setTypeface(font_type);

            txt_trains.setTypeface(font_type);
            txt_source_trains.setTypeface(font_type);
            txt_destination_trains.setTypeface(font_type);
            // With a threshold of 3, enoughToFilter is false until three characters are typed. For
            // example "ne" still filters the list but opens no drop-down, while "new" opens it.
            txt_trains.setThreshold(3);
            txt_source_trains.setThreshold(3);
            txt_destination_trains.setThreshold(3);

            spinner_age = (Spinner)findViewById(R.id.trainfare_spinner_age);
            spinner_quota = (Spinner)findViewById(R.id.trainfare_spinner_quota);

            img_date = (ImageView)findViewById(R.id.trainfare_img_calender);
            et_date = (EditText)findViewById(R.id.trainfare_et_date);
            et_date.setTypeface(font_type);

            // The spinners are filled from resource arrays. SelectedAge, SelectedQuota and
            // FareDisplayScreen read the same arrays by position, so each array's order must stay
            // the same as its spinner's.
            age_adapter = ArrayAdapter.createFromResource(this,R.array.age_array, R.layout.spinner_item);
            spinner_age.setAdapter(age_adapter);

            quota_adapter = ArrayAdapter.createFromResource(this,R.array.quota_array, R.layout.spinner_item);
            spinner_quota.setAdapter(quota_adapter);

            btn_get_fare = (Button)findViewById(R.id.trainfare_btn_getfare);
            btn_get_fare.setTypeface(font_type);

            // The cached UtilHelper lists are reused only when all three are non-empty, and the
            // fields then refer to those same list objects. If any one is empty, GetDataTask
            // reloads all three, and the result is not stored back into UtilHelper here.
            if(UtilHelper.array_all_trains_offline.size() > 0 && UtilHelper.array_source_stations_offline.size() > 0 && UtilHelper.array_destination_stations_offline.size() > 0 ){

                array_all_trains_offline = UtilHelper.array_all_trains_offline;
                array_source_stations_offline = UtilHelper.array_source_stations_offline;
                array_destination_stations_offline = UtilHelper.array_destination_stations_offline;
            }
            else{
                get_data_task = new GetDataTask();
                get_data_task.execute();
            }


            // Every selection, including the one the spinner reports when first laid out,
            // recomputes selected_age.
            spinner_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    SelectedAge();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Every selection recomputes selected_quota as the part of the entry before its first
            // '-'.
            spinner_quota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    SelectedQuota();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            img_train_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchTrain();
                }
            });

            img_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDatePickerDialog();
                }
            });

            // On every text change the train list is filtered again, and the drop-down is forced
            // open once the text reaches the three-character threshold.
            txt_trains.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (txt_trains.getText().length() >= 0)
                        getSearchTrains(String.valueOf(s));

                    if (txt_trains.enoughToFilter()) {
                        txt_trains.showDropDown();
                        txt_trains.bringToFront();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Finds the picked entry in the full train list by exact equality with train_full_name
            // and copies that row's id and trimmed name into UtilHelper. data_handler builds
            // entries as "number - name", so a match needs train_full_name in that same form. With
            // no match, UtilHelper keeps its earlier values.
            txt_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    String selection = (String)parent.getItemAtPosition(position);

                    for (int i=0; i<array_all_trains_offline.size(); i++) {

                        if(array_all_trains_offline.get(i).train_full_name.equals(selection)) {

                            UtilHelper.train_id = array_all_trains_offline.get(i).row_id;
                            UtilHelper.train_name = array_all_trains_offline.get(i).train_name.trim();

                            // Posting the dismissal makes it run after the pick's inserted text
                            // has reached the watcher. That watcher would otherwise reopen the
                            // drop-down.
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

            // Same filtering as the train field, applied to the source station list.
            txt_source_trains.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (txt_source_trains.getText().length() >= 0)
                        getSearchSourceStations(String.valueOf(s));

                    if (txt_source_trains.enoughToFilter()) {
                        txt_source_trains.showDropDown();
                        txt_source_trains.bringToFront();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Records the picked source station's id and name. SearchTrain later recomputes the id
            // from the field text, so only the name set here outlives a search.
            txt_source_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    String selection = (String)parent.getItemAtPosition(position);

                    for (int i=0; i<array_source_stations_offline.size(); i++) {

                        if(array_source_stations_offline.get(i).station_full_name.equals(selection)) {

                            UtilHelper.source_station_id = array_source_stations_offline.get(i).row_id;
                            UtilHelper.source_station_name = array_source_stations_offline.get(i).station_name.trim();

                            Log.e("Source Station ID ::", String.valueOf(UtilHelper.source_station_id));

                            txt_source_trains.post(new Runnable() {
                                @Override
                                public void run() {
                                    txt_source_trains.dismissDropDown();
                                }
                            });
                            break;
                        }
                    }
                }
            });

            txt_destination_trains.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (txt_destination_trains.getText().length() >= 0)
                        getSearchDestinationStations(String.valueOf(s));

                    if (txt_destination_trains.enoughToFilter()) {
                        txt_destination_trains.showDropDown();
                        txt_destination_trains.bringToFront();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Records the picked destination station the same way as the source field, with the
            // same posted dismissal.
            txt_destination_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    String selection = (String)parent.getItemAtPosition(position);

                    for (int i=0; i<array_destination_stations_offline.size(); i++) {

                        if(array_destination_stations_offline.get(i).station_full_name.equals(selection)) {

                            UtilHelper.destination_station_id = array_destination_stations_offline.get(i).row_id;
                            UtilHelper.destination_station_name = array_destination_stations_offline.get(i).station_name.trim();

                            txt_destination_trains.post(new Runnable() {
                                @Override
                                public void run() {
                                    txt_destination_trains.dismissDropDown();
                                }
                            });
                            break;
                        }
                    }
                }
            });

            // The fare button runs validation and, if it passes, the hand-off to the fare screen.
            btn_get_fare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetFareProcess();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks that both station fields have text, then looks up the trains between them in the
     * background. Ids come from an exact comparison of each field's trimmed text with
     * station_full_name.
     */
    protected void SearchTrain(){

        boolean cancel = false;
        View focusView = null;

        selected_source_station = txt_source_trains.getText().toString().trim();
        selected_destination_station = txt_destination_trains.getText().toString().trim();

        if (TextUtils.isEmpty(selected_source_station)) {
            txt_source_trains.setError(getString(R.string.error_field_required));
            focusView = txt_source_trains;
            cancel = true;
        }

        if (TextUtils.isEmpty(selected_destination_station)) {
            txt_destination_trains.setError(getString(R.string.error_field_required));
            focusView = txt_destination_trains;
            cancel = true;
        }

        if (cancel) {
            // A required field is empty; focus the last field flagged with an error.
            focusView.requestFocus();
        } else {

            // The ids are those of the station texts as they stand, so a station typed without a
            // pick, or a field cleared since an earlier pick, does not search with older ids.
            UtilHelper.source_station_id = 0;
            UtilHelper.destination_station_id = 0;
            // Neither loop stops at a match, so when several rows share the same full name, the
            // last row's id is used.
            for (int i=0; i<array_source_stations_offline.size(); i++) {
                if(array_source_stations_offline.get(i).station_full_name.equals(selected_source_station))
                    UtilHelper.source_station_id = array_source_stations_offline.get(i).row_id;
            }
            for (int i=0; i<array_destination_stations_offline.size(); i++) {
                if(array_destination_stations_offline.get(i).station_full_name.equals(selected_destination_station))
                    UtilHelper.destination_station_id = array_destination_stations_offline.get(i).row_id;
            }

            // A new task is built for each search because an AsyncTask instance can be executed
            // only once.
            get_offline_trains_task = new GetOfflineTrainsTask();
            get_offline_trains_task.execute();
        }
    }
    /**
     * Builds a fresh dialog that lists array_offline_all_trains. Tapping a row puts that train's
     * full name into the train field, focuses it, places the cursor at the end and closes the
     * dialog. GetFareProcess later reduces that text to a train number.
     */
    public void ShowTrainsDialog(){
        trains_dialog = new Dialog(this,R.style.TransparentBackground);
        trains_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trains_dialog.setContentView(R.layout.dialog_trains);

        btn_ok = (Button)trains_dialog.findViewById(R.id.traindialog_btn_ok);
        txt_trains_dialog_header = (TextView)trains_dialog.findViewById(R.id.traindialog_txt_header);
        trains_dialog_trains_list = (ListView)trains_dialog.findViewById(R.id.trainlist_list);

        btn_ok.setTypeface(font_type);
        btn_ok.setText("OK");

        txt_trains_dialog_header.setTypeface(font_type);

        trains_dialog_header = "Trains";
        txt_trains_dialog_header.setText(trains_dialog_header);

        // A new adapter is made on each call because GetOfflineTrainsTask replaces the list object
        // on every search.
        offline_all_trains_adapter = new OfflineAllTrainsAdapter(this,R.layout.offline_all_trains_row,array_offline_all_trains);
        trains_dialog_trains_list.setAdapter(offline_all_trains_adapter);

        trains_dialog_trains_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting the text fires the train field's watcher, which filters the list and may
                // open the drop-down under the dialog until it closes.
                txt_trains.setText(array_offline_all_trains.get(i).train_full_name.trim());
                txt_trains.requestFocus();
                txt_trains.setSelection(txt_trains.getText().length());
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
     * Reads all four fields, marks each empty required field with an error, and stops if any is
     * empty. Otherwise it reduces the values and, when a network is available, hands them to the
     * fare screen through UtilHelper.
     */
    protected void GetFareProcess(){

        boolean cancel = false;
        View focusView = null;

        selected_train_number = txt_trains.getText().toString().trim();
        selected_source_station = txt_source_trains.getText().toString().trim();
        selected_destination_station = txt_destination_trains.getText().toString().trim();
        selected_date = et_date.getText().toString().trim();

        if (TextUtils.isEmpty(selected_train_number)) {
            txt_trains.setError(getString(R.string.error_field_required));
            focusView = txt_trains;
            cancel = true;
        }

        if (TextUtils.isEmpty(selected_source_station)) {
            txt_source_trains.setError(getString(R.string.error_field_required));
            focusView = txt_source_trains;
            cancel = true;
        }

        if (TextUtils.isEmpty(selected_destination_station)) {
            txt_destination_trains.setError(getString(R.string.error_field_required));
            focusView = txt_destination_trains;
            cancel = true;
        }
        // The date default is applied before the error check, so selected_date is filled even when
        // validation fails. The date field itself stays empty.
        if(selected_date.length() == 0){
            UtilClass.GetCurrentDateTime();
            selected_date = UtilClass.current_date;
        }

        if (cancel) {
            // A required field is empty; focus the last field flagged with an error.
            focusView.requestFocus();
        } else {

            // Reduces the typed train text to a 5-character number. If it starts with a letter,
            // the 5 characters after the last '(' are taken, so "Express (12301)" gives "12301";
            // with no '(' lastIndexOf is -1 and the first 5 characters are taken. Otherwise the
            // first 5 characters are kept, so "12301 - Name" gives "12301". In both cases shorter
            // text is kept whole through Math.min.
            if(Character.isLetter(selected_train_number.charAt(0)))
                selected_train_number = selected_train_number.substring(selected_train_number.lastIndexOf('(') + 1, Math.min(selected_train_number.length(), selected_train_number.lastIndexOf('(') +6));
            else
                selected_train_number = selected_train_number.substring(0, Math.min(selected_train_number.length(), 5));

            // Keeps the text before the first '-'. A drop-down entry such as "NDLS - New Delhi"
            // gives "NDLS", and typed text with no '-' is kept whole.
            selected_source_station = selected_source_station.split("-")[0].trim();
            selected_destination_station = selected_destination_station.split("-")[0].trim();
            // These two values come from the spinner listeners, not from the text fields.
            selected_age = selected_age.trim();
            selected_quota = selected_quota.trim();
            selected_date = selected_date.trim();

            // With no network a dialog is shown instead, and the typed fields are left as they
            // are.
            if (UtilClass.isOnline(TrainFareInquiryActivity.this)) {

                // Values go to the next screen through static UtilHelper fields rather than Intent
                // extras. fare_train_name holds the full field text, not the reduced number.
                UtilHelper.fare_train_number = selected_train_number;
                UtilHelper.fare_train_name = txt_trains.getText().toString().trim();
                UtilHelper.fare_source_station = selected_source_station;
                UtilHelper.fare_destination_station = selected_destination_station;

                UtilHelper.fare_age = selected_age;
                UtilHelper.fare_quota = selected_quota;
                UtilHelper.fare_date_of_journey = selected_date;

                // The fields are cleared after the next screen starts, so the form is blank when
                // the user returns.
                FareDisplayScreen();
                EmptyField();
            }
            else {
                UtilClass.showInternetIssueDialog(TrainFareInquiryActivity.this);
            }
        }
    }
    /**
     * The full quota label is looked up by spinner position, while selected_quota holds only the
     * part before the first '-'.
     */
    protected void FareDisplayScreen(){

        UtilHelper.fare_quota_fullname = getResources().getStringArray(R.array.quota_array)[spinner_quota.getSelectedItemPosition()];

        Intent i = new Intent(TrainFareInquiryActivity.this,DisplayFareActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        EmptyField();
    }
    /**
     * Clearing each autocomplete field fires its watcher with empty text. That empties the
     * matching search list and posts a message that only hides the loading indicator. Focus then
     * moves to the source field.
     */
    protected void EmptyField(){

        txt_trains.setText("");
        txt_source_trains.setText("");
        txt_destination_trains.setText("");
        et_date.setText("");

        txt_source_trains.requestFocus();
    }
    /**
     * Maps each of the four known age labels to a fixed age string; for example "Child (5 - 11)"
     * becomes "7". Any other label is kept as its own trimmed text.
     */
    protected void SelectedAge(){

        selected_age = getResources().getStringArray(R.array.age_array)[spinner_age.getSelectedItemPosition()];

        if(selected_age.equals("Adult (11 - 59)"))
            selected_age = "27";

        else if(selected_age.equals("Child (5 - 11)"))
            selected_age = "7";

        else if(selected_age.equals("Senior Citizen (60 and above)"))
            selected_age = "67";

        else if(selected_age.equals("Senior Citizen Ladies(60 and above)"))
            selected_age = "59";

        selected_age = selected_age.trim();

        Log.e("Age :: ",selected_age);
    }
    /**
     * Keeps the part of the selected quota entry before its first '-', trimmed. An entry with no
     * '-' is kept whole.
     */
    protected void SelectedQuota(){

        selected_quota = getResources().getStringArray(R.array.quota_array)[spinner_quota.getSelectedItemPosition()];

        selected_quota = selected_quota.split("-")[0];

        selected_quota = selected_quota.trim();

        Log.e("Quota :: ",selected_quota);
    }

    /**
     * Opens the picker at today's date, light themed and without vibration. The chosen date comes
     * back in onDateSet.
     */
    protected void ShowDatePickerDialog(){

        calendar_now = Calendar.getInstance();
        material_date_picker = DatePickerDialog.newInstance(this, calendar_now.get(Calendar.YEAR), calendar_now.get(Calendar.MONTH), calendar_now.get(Calendar.DAY_OF_MONTH));
        material_date_picker.setThemeDark(false);
        material_date_picker.vibrate(false);
        material_date_picker.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear counts from zero, hence the +1, and no zero padding is added. For example
        // dayOfMonth 5 and monthOfYear 2 give "5-3-" followed by the year.
        selected_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        et_date.setText(selected_date);
    }

    /**
     * Loads the full train, source and destination lists in the background while the loading
     * indicator shows. The result string is always null, and onPostExecute only hides the
     * indicator. If a query throws, the exception is printed, and any list not yet reassigned
     * stays empty after the clear.
     */
    public class GetDataTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... args) {

            try {

                array_all_trains_offline.clear();
                array_source_stations_offline.clear();
                array_destination_stations_offline.clear();

                array_all_trains_offline = (ArrayList<OfflineAllTrainsClass>)offline_sqlite_function_adapter.getAllTrains();
                array_source_stations_offline = (ArrayList<OfflineAllSourceStationsClass>)offline_sqlite_function_adapter.getAllSourceStations();
                array_destination_stations_offline = (ArrayList<OfflineAllDestinationStationsClass>)offline_sqlite_function_adapter.getAllDestinationStations();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {

            dismissProgressBar();

        }
    }
    /**
     * Queries the trains between the two station ids in the background, then opens the trains
     * dialog only when at least one train is found. An empty result just hides the indicator.
     */
    public class GetOfflineTrainsTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... args) {

            try {
                array_offline_all_trains.clear();
                // Uses the ids SearchTrain took from the station texts; a text that names no
                // station gives id 0, which finds no trains.
                array_offline_all_trains = (ArrayList<OfflineAllTrainsClass>)offline_sqlite_function_adapter.getAllTrainsBetweenStation(UtilHelper.source_station_id, UtilHelper.destination_station_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String data) {

            dismissProgressBar();

            if(array_offline_all_trains.size() > 0){
                ShowTrainsDialog();
            }
        }
    }

    /**
     * Keeps every train whose trimmed, lower-cased train_full_name contains the lower-cased search
     * text, so "exp" matches "Express". Empty text leaves the result empty. The adapter itself is
     * rebuilt later, through message 0.
     */
    protected void getSearchTrains(String searchText) {
        try {

            array_search_trains_offline.clear();

            if (searchText.length() > 0) {

                for (int i = 0; i < array_all_trains_offline.size(); i++) {
                    if (array_all_trains_offline.get(i).train_full_name.trim().toLowerCase().contains(searchText.toLowerCase())) {
                        array_search_trains_offline.add(array_all_trains_offline.get(i));
                    }
                }
            }
            else {
                array_search_trains_offline.clear();
            }
            // Message codes: 0 is trains, 1 is source stations and 2 is destination stations.
            data_handler.sendMessage(data_handler.obtainMessage(0));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same case-insensitive substring filter as getSearchTrains, over station_full_name, posting
     * message 1.
     */
    protected void getSearchSourceStations(String searchText) {
        try {

            array_search_source_stations_offline.clear();

            if (searchText.length() > 0) {

                for (int i = 0; i < array_source_stations_offline.size(); i++) {
                    if (array_source_stations_offline.get(i).station_full_name.trim().toLowerCase().contains(searchText.toLowerCase())) {
                        array_search_source_stations_offline.add(array_source_stations_offline.get(i));
                    }
                }
            }
            else {
                array_search_source_stations_offline.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(1));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same filter again for destination stations, posting message 2.
     */
    protected void getSearchDestinationStations(String searchText) {
        try {

            array_search_destination_stations_offline.clear();

            if (searchText.length() > 0) {

                for (int i = 0; i < array_destination_stations_offline.size(); i++) {
                    if (array_destination_stations_offline.get(i).station_full_name.trim().toLowerCase().contains(searchText.toLowerCase())) {
                        array_search_destination_stations_offline.add(array_destination_stations_offline.get(i));
                    }
                }
            }
            else {
                array_search_destination_stations_offline.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(2));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built without a Looper, so it handles messages on the thread that created the activity. Each
     * case rebuilds its string array and a new adapter only when its result list is non-empty, so
     * an empty search keeps the previous adapter. Every case ends by hiding the loading indicator,
     * and case 99 does only that.
     */
    private Handler data_handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    if (array_search_trains_offline.size() > 0) {

                        trains_array = new String[array_search_trains_offline.size()];

                        for (int i = 0; i < array_search_trains_offline.size(); i++) {

                            // Entries are "number - name". This is the text that item clicks
                            // compare with train_full_name and that GetFareProcess cuts to five
                            // characters.
                            trains_array[i] = array_search_trains_offline.get(i).train_no.trim() + " - " + array_search_trains_offline.get(i).train_name.trim();
                        }

                        all_trains_adapter = new ArrayAdapter<String>(TrainFareInquiryActivity.this,
                                android.R.layout.select_dialog_item, trains_array);
                        txt_trains.setThreshold(3);
                        txt_trains.setAdapter(all_trains_adapter);
                        txt_trains.showDropDown();
                    }

                    dismissProgressBar();

                    break;
                case 1:

                    if (array_search_source_stations_offline.size() > 0) {

                        source_station_array = new String[array_search_source_stations_offline.size()];

                        for (int i = 0; i < array_search_source_stations_offline.size(); i++) {

                            // Entries are "code - name", so GetFareProcess's split on '-' recovers
                            // the station code.
                            source_station_array[i] = array_search_source_stations_offline.get(i).station_code.trim() + " - " + array_search_source_stations_offline.get(i).station_name.trim();
                        }

                        source_station_adapter = new ArrayAdapter<String>(TrainFareInquiryActivity.this,
                                android.R.layout.select_dialog_item, source_station_array);
                        txt_source_trains.setThreshold(3);
                        txt_source_trains.setAdapter(source_station_adapter);
                        txt_source_trains.showDropDown();
                    }

                    dismissProgressBar();
                    break;
                case 2:

                    if (array_search_destination_stations_offline.size() > 0) {

                        destination_station_array = new String[array_search_destination_stations_offline.size()];

                        for (int i = 0; i < array_search_destination_stations_offline.size(); i++) {

                            destination_station_array[i] = array_search_destination_stations_offline.get(i).station_code.trim() + " - " + array_search_destination_stations_offline.get(i).station_name.trim();
                        }

                        destination_station_adapter = new ArrayAdapter<String>(TrainFareInquiryActivity.this,
                                android.R.layout.select_dialog_item, destination_station_array);
                        txt_destination_trains.setThreshold(3);
                        txt_destination_trains.setAdapter(destination_station_adapter);
                        txt_destination_trains.showDropDown();
                    }

                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };
    /**
     * Sets the toolbar title and font, and routes the back icon to BackScreen.
     */
    private void setupActionbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);

        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Fare Enquiry");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackScreen();
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    /**
     * super.onBackPressed already finishes the activity. BackScreen then starts the interstitial
     * load and sets the exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * The interstitial load starts before finish, and its listener shows the ad once loaded. The
     * slide animation must follow finish to apply to this exit.
     */
    private void BackScreen(){
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The null check covers setview failing before the indicator was bound. The tasks and
     * data_handler still call this method.
     */
    public void showProgressBar() {
        if(av_loadingview!=null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    public void dismissProgressBar() {
        if(av_loadingview!=null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }
}
