/*
 * Runs the find-trains screen: the user picks source and destination stations from autocomplete
 * fields fed by station lists from an offline SQLite database, may pick a date, and on submit the
 * search is saved to a history database and a results screen opens. Typing in either field filters
 * the loaded list on the UI thread and posts a message to data_handler, which rebuilds that
 * field's dropdown adapter and hides the loader. Static fields hold the latest instance's history
 * list, views, font and history database, so static methods such as FillSearchHistory and
 * ConformClearDialog can refresh the history list. Banner and interstitial ads load only when the
 * isAdVisible resource is true.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuItem;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.TrainSearchHistoryAdapter;
import dream.villa.railway.inquiry.classes.OfflineAllDestinationStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.classes.TrainSearchHistoryData;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.sqlite.SqliteTrainInquiry;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnDateSetListener so the picker opened by ShowDatePickerDialog reports the chosen
 * date back to onDateSet.
 */
public class FindTrainsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    String TAG = "FindTrainsActivity ::";

    /**
     * Points at the most recently created instance; onDestroy clears it only if it still points at
     * the instance being destroyed.
     */
    public static Activity find_trains_activity;
    ActionBar actionBar;
    private InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest banner_adRequest, interstial_adRequest;

    RelativeLayout rel_ad_layout;

    AVLoadingIndicatorView av_loadingview;

    GetDataTask get_data_task;

    /**
     * Full station lists that the filters search; they are either the same list objects cached in
     * UtilHelper or are replaced by GetDataTask with the database results.
     */
    ArrayList<OfflineAllDestinationStationsClass> array_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();
    /**
     * Hold the current filter matches for each field; data_handler turns them into dropdown
     * entries.
     */
    ArrayList<OfflineAllDestinationStationsClass> array_search_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();
    ArrayList<OfflineAllSourceStationsClass> array_search_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();
    ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();

    /**
     * History rows shown in list_search_history; FillSearchHistory replaces this reference on each
     * database read.
     */
    public static ArrayList<TrainSearchHistoryData> array_train_search_history = new ArrayList<TrainSearchHistoryData>();

    public static TrainSearchHistoryData train_search_history_data;
    public static TrainSearchHistoryAdapter train_search_history_adapter;

    public static Dialog conform_dialog;
    public static Button conform_dialog_btn_yes, conform_dialog_btn_no;
    public static TextView conform_dialog_txt_header, conform_dialog_txt_message;
    public static String conform_dialog_header, conform_dialog_message;

    public static Typeface font_type;

    TextView txt_actionTitle, lbl_source_station, lbl_destination_station, lbl_date;
    public static TextView lbl_clearall;
    AutoCompleteTextView txt_source_trains, txt_destination_trains;

    Button btn_find_trains;

    public static ListView list_search_history;

    ImageView img_date;
    EditText et_date;

    DatePickerDialog material_date_picker;

    public static String current_date_for_find_trains;
    /**
     * Reassigned with the day-month-year pattern on each submit that has a typed or picked date.
     */
    public static SimpleDateFormat sdf_for_find_trains;

    Calendar calendar_now;

    SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;
    /**
     * History database opened for writing in setview and shared through this static with the
     * static history methods; it is closed by onDestroy of the instance that find_trains_activity
     * still names.
     */
    public static SqliteTrainInquiry sqlite_train_inquiry;

    /**
     * Runs on the main thread: what 1 and 2 rebuild the source or destination dropdown from the
     * latest filter matches, while 0 and 99 only hide the loader. Every handled value hides the
     * loader at its end.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Trains Data...");
                    dismissProgressBar();
                    break;
                case 1:
                    Log.e(TAG, "Source Stations Data...");
                    // With no matches the previous adapter is left in place; empty text reaches
                    // here with an empty match list.
                    if (array_search_source_stations_offline.size() > 0) {
                        // Each entry is the trimmed code, space-hyphen-space, then the trimmed
                        // name, e.g. code "XYZ" and name "Sample Town" give "XYZ - Sample Town",
                        // the form GetTrainsProcess later cuts at the first hyphen.
                        source_station_array = new String[array_search_source_stations_offline.size()];
                        for (int i = 0; i < array_search_source_stations_offline.size(); i++) {
                            source_station_array[i] = array_search_source_stations_offline.get(i).station_code.trim() + " - " + array_search_source_stations_offline.get(i).station_name.trim();
                        }
                        source_station_adapter = new ArrayAdapter<String>(FindTrainsActivity.this, android.R.layout.select_dialog_item, source_station_array);
                        // Suggestions appear only once three characters are typed.
                        txt_source_trains.setThreshold(3);
                        txt_source_trains.setAdapter(source_station_adapter);
                        txt_source_trains.showDropDown();
                    }
                    dismissProgressBar();
                    break;
                case 2:
                    Log.e(TAG, "Destination Stations Data...");
                    if (array_search_destination_stations_offline.size() > 0) {
                        destination_station_array = new String[array_search_destination_stations_offline.size()];
                        for (int i = 0; i < array_search_destination_stations_offline.size(); i++) {
                            destination_station_array[i] = array_search_destination_stations_offline.get(i).station_code.trim() + " - " + array_search_destination_stations_offline.get(i).station_name.trim();
                        }
                        destination_station_adapter = new ArrayAdapter<String>(FindTrainsActivity.this, android.R.layout.select_dialog_item, destination_station_array);
                        txt_destination_trains.setThreshold(3);
                        txt_destination_trains.setAdapter(destination_station_adapter);
                        txt_destination_trains.showDropDown();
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


    String[] source_station_array, destination_station_array;
    String source_search_text, destination_search_text;
    ArrayAdapter<String> source_station_adapter, destination_station_adapter;

    /**
     * Start empty; GetTrainsProcess overwrites all three from the fields on each submit, and
     * onDateSet also writes selected_date.
     */
    String selected_date = "", selected_destination_station = "", selected_source_station = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView so the window is
        // created without the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setview();
        // The banner view exists only after setview has set the content view, so this lookup must
        // follow it; adRequest is also reused by the interstitial in setLoadAds1.
        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    AdView adView;
    AdRequest adRequest;

    /**
     * Loads the banner only when the isAdVisible flag is true; the listener hides the view when
     * loading fails and shows it once an ad arrives.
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

    private InterstitialAd interstitial;

    /**
     * Builds and loads a new interstitial on each call; its listener shows it as soon as it loads,
     * and a failed load does nothing.
     */
    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    showInterstitial();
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
        if (adView != null) {
            adView.destroy();
        }
        // Closes the station database this instance opened in setview.
        offline_sqlite_function_adapter.close();
        // The history database in the static field is this instance's only while the static
        // handle still points here.
        if (find_trains_activity == this) {
            find_trains_activity = null;
            sqlite_train_inquiry.close();
        }
        super.onDestroy();
    }

    /**
     * Shows the interstitial only once its load has completed; it is reached from that ad's own
     * onAdLoaded, so interstitial is already set.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Builds the screen in a fixed order: the static handle and font first, then both databases
     * are opened before the history is read and the station task starts, and the listeners are
     * attached last.
     */
    private void setview() {
        setContentView(R.layout.activity_find_trains);

        // These statics let the static methods FillSearchHistory() and ConformClearDialog() reach
        // this instance's views, database and font. They always point at the most recently created
        // instance; find_trains_activity is cleared again when that instance is destroyed.
        find_trains_activity = this;

        // The font must exist before setupActionbar, which applies it to the toolbar title.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        setupActionbar();

        // Opened before FillSearchHistory reads from it below.
        sqlite_train_inquiry = new SqliteTrainInquiry(FindTrainsActivity.this);
        sqlite_train_inquiry.openToWrite();

        offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(FindTrainsActivity.this);
        // Opened for reading before GetDataTask may query it.
        offline_sqlite_function_adapter.openToRead();

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        lbl_source_station = (TextView) findViewById(R.id.trains_lbl_fromstation);
        lbl_destination_station = (TextView) findViewById(R.id.trains_lbl_tostation);
        lbl_date = (TextView) findViewById(R.id.trains_lbl_date);

        txt_source_trains = (AutoCompleteTextView) findViewById(R.id.trains_et_fromstation);
        txt_destination_trains = (AutoCompleteTextView) findViewById(R.id.trains_et_tostation);

        lbl_source_station.setTypeface(font_type);
        lbl_destination_station.setTypeface(font_type);
        lbl_date.setTypeface(font_type);

        txt_source_trains.setTypeface(font_type);
        txt_destination_trains.setTypeface(font_type);

        txt_source_trains.setThreshold(3);
        txt_destination_trains.setThreshold(3);

        img_date = (ImageView) findViewById(R.id.trains_img_calender);

        et_date = (EditText) findViewById(R.id.trains_et_date);
        et_date.setTypeface(font_type);

        btn_find_trains = (Button) findViewById(R.id.trains_btn_findtrains);
        btn_find_trains.setTypeface(font_type);

        lbl_clearall = (TextView) findViewById(R.id.trains_lbl_clearall);
        lbl_clearall.setTypeface(font_type);
        lbl_clearall.setVisibility(View.GONE);

        list_search_history = (ListView) findViewById(R.id.trains_searchhistory_list);

        // Uses the station lists cached in UtilHelper when both are non-empty, sharing those list
        // objects; otherwise GetDataTask loads both in the background, and until it finishes the
        // filters search the empty lists.
        if (UtilHelper.array_source_stations_offline.size() > 0 && UtilHelper.array_destination_stations_offline.size() > 0) {
            array_source_stations_offline = UtilHelper.array_source_stations_offline;
            array_destination_stations_offline = UtilHelper.array_destination_stations_offline;
        } else {
            get_data_task = new GetDataTask();
            get_data_task.execute();
        }

        FillSearchHistory(FindTrainsActivity.this); // Display History

        img_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePickerDialog();
            }
        });

        txt_source_trains.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text change refilters; empty text clears the matches, and the handler
                // message then leaves the previous adapter in place.
                if (txt_source_trains.getText().length() >= 0) {
                    getSearchSourceStations(String.valueOf(s));
                }
                // enoughToFilter turns true once the text reaches the three-character threshold,
                // so the dropdown is forced open and raised above sibling views.
                if (txt_source_trains.enoughToFilter()) {
                    txt_source_trains.showDropDown();
                    txt_source_trains.bringToFront();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txt_source_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen string is compared with station_full_name across the full list; the
                // first equal entry puts its row id and trimmed name into UtilHelper, and with no
                // equal entry UtilHelper keeps its earlier values.
                String selected = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < array_source_stations_offline.size(); i++) {
                    if (array_source_stations_offline.get(i).station_full_name.equals(selected)) {
                        UtilHelper.source_station_id = array_source_stations_offline.get(i).row_id;
                        UtilHelper.source_station_name = array_source_stations_offline.get(i).station_name.trim();
                        Log.e("Source Station ID ::", String.valueOf(UtilHelper.source_station_id));
                        // Posting queues the dismiss behind the handler message that the
                        // selection's text change has already sent, whose showDropDown would
                        // otherwise reopen the list.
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
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same flow as the source field, with message 2 rebuilding the destination
                // dropdown.
                if (txt_destination_trains.getText().length() >= 0) {
                    getSearchDestinationStations(String.valueOf(s));
                }
                if (txt_destination_trains.enoughToFilter()) {
                    txt_destination_trains.showDropDown();
                    txt_destination_trains.bringToFront();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txt_destination_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the source field, filling UtilHelper's destination id and name.
                String selected = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < array_destination_stations_offline.size(); i++) {
                    if (array_destination_stations_offline.get(i).station_full_name.equals(selected)) {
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

        btn_find_trains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetTrainsProcess();
            }
        });

        lbl_clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes id 0, which only the "clearbyid" action reads.
                ConformClearDialog(FindTrainsActivity.this,
                        "clearall",
                        "Clear Data",
                        "Are you sure you want to clear all search data?",
                        0);
            }
        });

    }

    /**
     * Static so the confirm dialog can call it; it relies on sqlite_train_inquiry,
     * list_search_history and lbl_clearall having been set by setview. With history rows it shows
     * the list and the clear-all label with a fresh adapter; with none it hides both.
     */
    public static void FillSearchHistory(Context ctx) {

        array_train_search_history.clear();

        // The old list is cleared above and then replaced by the list the database returns.
        array_train_search_history = sqlite_train_inquiry.getTrainSearchList();

        if (array_train_search_history.size() > 0) {
            list_search_history.setVisibility(View.VISIBLE);
            lbl_clearall.setVisibility(View.VISIBLE);
            train_search_history_adapter = new TrainSearchHistoryAdapter(ctx, R.layout.train_search_history_row, array_train_search_history);
            list_search_history.setAdapter(train_search_history_adapter);
        } else {
            list_search_history.setVisibility(View.GONE);
            lbl_clearall.setVisibility(View.GONE);
        }
    }

    /**
     * Checks both station fields, normalizes the date, and if the device is online stores the
     * search and opens the results screen. A date that fails to parse marks the date field with an
     * error.
     */
    protected void GetTrainsProcess() {
        try {
            // Both station checks run, so both fields can show an error at once; focusView ends at
            // the last failing field, which is the destination when both are empty.
            boolean cancel = false;
            View focusView = null;
            selected_source_station = txt_source_trains.getText().toString().trim();
            selected_destination_station = txt_destination_trains.getText().toString().trim();
            selected_date = et_date.getText().toString().trim();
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

            // The date is handled even when a station is missing, so a bad date still marks the
            // date field through the ParseException catch. An empty date takes the current date
            // that UtilClass.GetCurrentDateTime stores.
            if (selected_date.length() == 0) {
                UtilClass.GetCurrentDateTime();
                selected_date = UtilClass.current_date_for_find_trains;
            } else {
                // Parsing and reformatting with the same pattern pads the picker's unpadded text:
                // day 5 of the third month arrives as "5-3-" plus the year and leaves as "05-03-"
                // plus the year.
                Date newDate = new SimpleDateFormat("dd-MM-yyyy").parse(selected_date);
                sdf_for_find_trains = new SimpleDateFormat("dd-MM-yyyy");
                selected_date = sdf_for_find_trains.format(newDate);
            }
            if (cancel) {
                // A station field is empty; focus the field with the error.
                focusView.requestFocus();
            } else {
                // The full "code - name" texts are kept for the history row and UtilHelper, while
                // the selected_ fields are cut to the part before the first hyphen, e.g. "XYZ -
                // Sample Town" becomes "XYZ".
                String source_station = selected_source_station;
                String destination_station = selected_destination_station;

                UtilHelper.findtrain_source_station_full = selected_source_station;
                UtilHelper.findtrain_destination_station_full = selected_destination_station;

                selected_source_station = selected_source_station.split("-")[0].trim();
                selected_destination_station = selected_destination_station.split("-")[0].trim();
                selected_date = selected_date.trim();

                // Without a connection only the internet dialog shows; nothing is stored and the
                // fields keep their text.
                if (UtilClass.isOnline(FindTrainsActivity.this)) {
                    UtilHelper.findtrain_source_station = selected_source_station;
                    UtilHelper.findtrain_destination_station = selected_destination_station;
                    UtilHelper.findtrain_date = selected_date;


                    // The history row gets the full station texts, while UtilHelper above gets the
                    // codes.
                    sqlite_train_inquiry.InsertTrainSearchData(source_station,
                            destination_station,
                            selected_date);

                    // The results screen starts before the fields are cleared and the history list
                    // is reloaded to include the row just inserted.
                    TrainsListDisplayScreen();

                    EmptyField();

                    FillSearchHistory(FindTrainsActivity.this);
                } else {
                    UtilClass.showInternetIssueDialog(FindTrainsActivity.this);
                }
            }
        } catch (ParseException e) {
            et_date.setError(et_date.getHint());
            et_date.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on the UI thread, keeping each station whose trimmed full name contains the text
     * regardless of case, e.g. "sam" matches "XYZ - Sample Town". It then sends message 1 so
     * data_handler rebuilds the dropdown after the current callback returns.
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
            } else {
                array_search_source_stations_offline.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same filter over the destination list, reporting with message 2.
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
            } else {
                array_search_destination_stations_offline.clear();
            }
            data_handler.sendMessage(data_handler.obtainMessage(2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the station fields runs their text watchers with empty text, which empties both
     * match lists.
     */
    protected void EmptyField() {
        txt_source_trains.setText("");
        txt_destination_trains.setText("");
        et_date.setText("");
        txt_source_trains.requestFocus();
    }

    /**
     * Opens the picker on today's date; the chosen date comes back through onDateSet.
     */
    protected void ShowDatePickerDialog() {
        calendar_now = Calendar.getInstance();
        material_date_picker = DatePickerDialog.newInstance(this, calendar_now.get(Calendar.YEAR), calendar_now.get(Calendar.MONTH), calendar_now.get(Calendar.DAY_OF_MONTH));
        material_date_picker.setThemeDark(false);
        material_date_picker.vibrate(false);
        material_date_picker.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; day and month are not zero-padded, which
        // GetTrainsProcess corrects by re-parsing and reformatting.
        selected_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        et_date.setText(selected_date);
    }

    /**
     * Sets the toolbar title and back icon; the icon runs BackScreen like the back key. It reads
     * font_type, so setview creates the font first.
     */
    private void setupActionbar() {
        Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(FindTrainsActivity.font_type);
        txt_actionTitle.setText("Find Trains");
        toolbar_actionbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar_actionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
    }

    /**
     * Opens FindTrainsAdsListActivity without extras; GetTrainsProcess has already put the station
     * codes and date in UtilHelper.
     */
    protected void TrainsListDisplayScreen() {
        Intent next_screen_intent = new Intent(this, FindTrainsAdsListActivity.class);
        startActivity(next_screen_intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    /**
     * The home item also runs BackScreen, and the call still falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                BackScreen();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    /**
     * Called at the end of each handled handler message and after GetDataTask, so the loader hides
     * once filtering or loading ends.
     */
    public void dismissProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    /**
     * Loads both station lists from the offline database off the main thread, with the loader
     * shown before and hidden after. An exception is printed and leaves whichever lists were
     * assigned before it.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                array_source_stations_offline.clear();
                array_destination_stations_offline.clear();

                // The query results replace the list references, so the filters read the new lists
                // from then on.
                array_source_stations_offline = (ArrayList) offline_sqlite_function_adapter.getAllSourceStations();
                array_destination_stations_offline = (ArrayList) offline_sqlite_function_adapter.getAllDestinationStations();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default super.onBackPressed finishes the activity; BackScreen then requests the
        // interstitial and sets the closing slide animation.
        BackScreen();
    }

    /**
     * Requests an interstitial, finishes the activity, and replaces the closing transition with a
     * left-to-right slide.
     */
    private void BackScreen() {
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds a fresh confirm dialog on each call and keeps it and its views in statics. Yes runs
     * "clearall" (delete every history row) or "clearbyid" (delete the row with id), reloads the
     * history through FillSearchHistory and dismisses; any other function text only dismisses. An
     * exception during the delete is printed and the dialog still closes.
     */
    public static void ConformClearDialog(final Context ctx, final String function, String header, String message, final int id) {
        conform_dialog = new Dialog(ctx,
                R.style.TransparentBackground);
        // The title feature is removed before setContentView, the order Dialog requires.
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        conform_dialog.setContentView(R.layout.dialog_conform);

        conform_dialog_btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        conform_dialog_btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        conform_dialog_txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        conform_dialog_txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        conform_dialog_btn_yes.setTypeface(font_type);
        conform_dialog_btn_no.setTypeface(font_type);
        conform_dialog_txt_header.setTypeface(font_type);
        conform_dialog_txt_message.setTypeface(font_type);

        conform_dialog_header = header;
        conform_dialog_message = message;

        conform_dialog_txt_header.setText(conform_dialog_header);
        conform_dialog_txt_message.setText(conform_dialog_message);

        conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (function.equals("clearall")) {
                        sqlite_train_inquiry.deleteAllTrainSearchData();
                        FillSearchHistory(ctx);
                    } else if (function.equals("clearbyid")) {
                        sqlite_train_inquiry.deleteTrainSearchData_byID(id);
                        FillSearchHistory(ctx);
                    }
                    conform_dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    conform_dialog.dismiss();
                }
            }
        });

        conform_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}
