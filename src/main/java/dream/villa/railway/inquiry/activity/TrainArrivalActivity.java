/*
 * Lets the user pick a station and an hour, then opens the train arrivals list for that choice.
 * The full station list comes from a shared cache in UtilHelper or, if that is empty, from SQLite
 * on a background task. Each keystroke filters that list into a second list, and data_handler
 * turns the matches into "code - name" strings for the dropdown. Picking a suggestion writes the
 * station id and name into UtilHelper, and the search button writes the station code, display text
 * and hour there before starting TrainArrivalsAdsListActivity. Banner ads load on create, and an
 * interstitial loads when leaving through the toolbar's back icon.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class TrainArrivalActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, set in setview; onDestroy clears it only if it still
     * points to this instance, so a newer instance's reference is not wiped.
     */
    public static Activity train_arrival_activity;

    String TAG = "TrainArrivalActivity ::";

    // All Static variables
    public static Typeface font_type;

    Button btn_search;

    ActionBar actionBar;
    TextView txt_actionTitle;

    GetDataTask get_data_task;

    TextView lbl_hours;
    Spinner spinner_hours;
    ArrayAdapter hours_adapter;

    AutoCompleteTextView txt_source_trains;
    ArrayAdapter<String> source_station_adapter;
    SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;

    /**
     * Subset of array_source_stations_offline whose full name contains the current search text; it
     * is rebuilt on every text change.
     */
    ArrayList<OfflineAllSourceStationsClass> array_search_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();
    /**
     * Full station list, either shared with UtilHelper's cache or replaced by the list that
     * GetDataTask reads from SQLite.
     */
    ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();

    String[] source_station_array;

    /**
     * selected_hour stays null until the spinner's selection listener has run, and
     * ArrivalTrainScreen trims it without a null check.
     */
    String selected_source_station, selected_hour;

    AVLoadingIndicatorView av_loadingview;

    //  Admob
    private InterstitialAd admob_interstitial;
    AdView adView, admob_banner_view;
    AdRequest adRequest, banner_adRequest, interstial_adRequest;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and before setContentView in setview,
        // so the window is laid out without the status bar from the start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setview();

        adView = (AdView) findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();

        // Runs after adView and adRequest are assigned, because setLoadAds uses both.
        setLoadAds();
    }

    /**
     * Loads the banner only when the isAdVisible resource flag is true; the listener hides the
     * banner if loading fails and shows it once an ad arrives.
     */
    private void setLoadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorcode) {
                    super.onAdFailedToLoad(errorcode);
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
     * Builds and loads an interstitial with the banner's adRequest, and the listener shows it as
     * soon as it loads. It is only called from BackScreen, so loading starts just as the activity
     * finishes.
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
        // The banner is paused before super.onPause, which mirrors onResume resuming it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Closes the SQLite adapter that setview opened for reading; GetDataTask uses it, so it
        // must stay open for the whole life of the activity.
        offline_sqlite_function_adapter.close();
        if (train_arrival_activity == this) {
            train_arrival_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Expects setLoadAds1 to have created interstitial whenever isAdVisible is true, because
     * interstitial is dereferenced without a null check.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    private void setview() {
        setContentView(R.layout.activity_train_arrivals);

        // Static reference to this instance. It is cleared when this instance is destroyed.
        train_arrival_activity = TrainArrivalActivity.this;

        // The typeface must be loaded before setupActionbar, which applies font_type to the
        // toolbar title.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        /* Initialise actionbar */
        setupActionbar();

        // Open SQLite Connection
        offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(this);
        offline_sqlite_function_adapter.openToRead();

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        txt_source_trains = (AutoCompleteTextView) findViewById(R.id.trainarrival_et_station);
        txt_source_trains.setTypeface(font_type);
        // Suggestions drop down only after three typed characters, and data_handler sets this same
        // threshold again when it installs a new adapter.
        txt_source_trains.setThreshold(3);

        lbl_hours = (TextView) findViewById(R.id.trainarrival_lbl_hours);

        spinner_hours = (Spinner) findViewById(R.id.trainarrival_spinner_hours);
        // The spinner's entries come from the same hours_array resource that the selection
        // listener indexes, so a spinner position maps straight to its array entry.
        hours_adapter = ArrayAdapter.createFromResource(this, R.array.hours_array, R.layout.spinner_item);

        spinner_hours.setAdapter(hours_adapter);

        btn_search = (Button) findViewById(R.id.trainarrival_btn_search);
        btn_search.setTypeface(font_type);

        // A non-empty cache in UtilHelper is shared by reference and no database read is needed;
        // otherwise GetDataTask fills the list. Until that task finishes, a search finds no
        // matches.
        if (UtilHelper.array_source_stations_offline.size() > 0) {
            array_source_stations_offline = UtilHelper.array_source_stations_offline;
        } else {
            get_data_task = new GetDataTask();
            get_data_task.execute();
        }

        spinner_hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selected_hour = getResources().getStringArray(R.array.hours_array)[spinner_hours.getSelectedItemPosition()];
                Log.e("Hour :: ", String.valueOf(selected_hour));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        txt_source_trains.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is never negative, so every text change, including clearing the
                // field, reruns the search.
                if (txt_source_trains.getText().length() >= 0) {
                    getSearchSourceStations(String.valueOf(s));
                }

                // show autocomplete search list
                if (txt_source_trains.enoughToFilter()) {
                    txt_source_trains.showDropDown();
                    txt_source_trains.bringToFront();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Maps the chosen suggestion back to a station by exact equality with station_full_name;
        // the first match sets the global source station id and trimmed name, and the loop stops.
        // If no entry matches, UtilHelper keeps its earlier values.
        txt_source_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);

                for (int i = 0; i < array_source_stations_offline.size(); i++) {
                    if (array_source_stations_offline.get(i).station_full_name.equals(selection)) {

                        UtilHelper.source_station_id = array_source_stations_offline.get(i).row_id;
                        UtilHelper.source_station_name = array_source_stations_offline.get(i).station_name.trim();

                        Log.e("Source Station ID ::", String.valueOf(UtilHelper.source_station_id));

                        // The dismissal is posted so it runs after the current click handling has
                        // finished.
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

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrivalTrainScreen();
            }
        });
    }

    /**
     * Checks that the station field is not blank, and if it is, sets an error and moves focus to
     * the field. Otherwise it publishes the choice through UtilHelper, opens the list screen and
     * clears the field.
     */
    protected void ArrivalTrainScreen() {
        boolean cancel = false;
        View focusView = null;

        // Store the entered station text.
        selected_source_station = txt_source_trains.getText().toString().trim();

        // Check for a non-empty station.
        if (TextUtils.isEmpty(selected_source_station)) {
            txt_source_trains.setError(getString(R.string.error_field_required));
            focusView = txt_source_trains;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field with an error.
            focusView.requestFocus();
        } else {
            // Keeps the text before the first hyphen as the station code: "ABC - Some Town" gives
            // "ABC", and text with no hyphen is kept whole.
            selected_source_station = selected_source_station.split("-")[0].trim();

            // The full field text, code and name together, is stored separately from the code
            // extracted above.
            UtilHelper.arrival_station_info = txt_source_trains.getText().toString().trim();
            UtilHelper.arrival_station_code = selected_source_station;
            UtilHelper.arrival_hours = selected_hour.trim();

            // Go to Trains Listing screen.
            TrainsArrivalsScreen();

            // Clearing the field fires the text watcher with empty text, which empties the match
            // list before the user comes back to this screen.
            EmptyField();
        }
    }

    private void TrainsArrivalsScreen() {
        startActivity(new Intent(this, TrainArrivalsAdsListActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void EmptyField() {
        txt_source_trains.setText("");
        txt_source_trains.requestFocus();
    }

    /**
     * Does a case-insensitive substring match of the raw search text against each trimmed full
     * name, for example "ab" matches "ABC - Some Town". Empty text leaves no matches. Either way
     * it posts message 0 so data_handler refreshes the dropdown on the main thread, and any
     * exception is printed and ignored.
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

            data_handler.sendMessage(data_handler.obtainMessage(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupActionbar() {
        Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Train Arrivals");

        // The toolbar's back icon goes through BackScreen, which starts the interstitial; the
        // system back button only calls super.onBackPressed and does not.
        mtoolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
     * Display the progress bar
     */
    public void showProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.VISIBLE);
            av_loadingview.smoothToShow();
        }
    }

    /**
     * Dismiss the progress bar
     */
    public void dismissProgressBar() {
        if (av_loadingview != null) {
            av_loadingview.setVisibility(View.GONE);
            av_loadingview.smoothToHide();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts loading the interstitial, then finishes with a slide transition that is the reverse
     * of the one used when opening the list screen.
     */
    private void BackScreen() {
        setLoadAds1();

        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // ************************ START AsyncTask *****************************

    public class GetDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The loading indicator is shown on the main thread before the database read starts.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_source_stations_offline.clear();

                // Replaces the field's reference with the list returned by the adapter rather than
                // filling the old list. A failure is printed, and the list stays empty.
                array_source_stations_offline = (ArrayList<OfflineAllSourceStationsClass>) offline_sqlite_function_adapter.getAllSourceStations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the indicator whether or not the read succeeded, since doInBackground always
            // returns null.
            dismissProgressBar();
        }
    }

    /**
     * A Handler created in a field initializer binds to the thread that builds the activity, so
     * handleMessage touches the views on that thread.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Trains Data...");

                    /* Display the all search source stations */
                    if (array_search_source_stations_offline.size() > 0) {
                        source_station_array = new String[array_search_source_stations_offline.size()];

                        for (int i = 0; i < array_search_source_stations_offline.size(); i++) {
                            // Builds each suggestion as trimmed code, " - ", trimmed name.
                            // ArrivalTrainScreen relies on this layout when it splits on the
                            // hyphen to get the code.
                            source_station_array[i] = array_search_source_stations_offline.get(i).station_code.trim() + " - " + array_search_source_stations_offline.get(i).station_name.trim();
                        }

                        source_station_adapter = new ArrayAdapter<String>(TrainArrivalActivity.this, android.R.layout.select_dialog_item, source_station_array);

                        txt_source_trains.setThreshold(3);
                        txt_source_trains.setAdapter(source_station_adapter);
                        txt_source_trains.showDropDown();
                    }

                    dismissProgressBar();
                    break;
                // Message 99 only hides the loading indicator and leaves the suggestions as they
                // are.
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

//    ************************* END AsyncTask *******************************
}
