/*
 * Lets the user pick a train by number or name and opens the live-status screen for today's date.
 * The full train list comes from a local SQLite table, either reused from the UtilHelper cache or
 * loaded by GetDataTask. Each edit of the input filters that list, and the matches reach the
 * autocomplete dropdown through data_handler. The search icon runs GetOfflineTrainsTask to fill a
 * separate list shown in a dialog. The search button cuts the input down to a five-character train
 * number, stores it with the date in UtilHelper statics and starts LiveStatusAdsListActivity when
 * the device is online. A banner ad loads on create, an interstitial loads when leaving, and the
 * database adapter stays open from setview until onDestroy.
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
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

/**
 * Screen for choosing a train whose live running status is to be shown.
 */
public class LiveStatusActivity extends AppCompatActivity {

    /**
     * Log tag used by data_handler.
     */
    String TAG = "LiveStatusActivity ::";
    /**
     * Static handle to the current instance, set in setview; onDestroy clears it only while it
     * still points at this instance, so a newer instance keeps its own handle.
     */
    public static Activity live_status_activity;
    /**
     * Loaded from UtilHelper.font_path in setview and applied to the input, the buttons, the
     * toolbar title and the dialog views.
     */
    public static Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;
    ImageView img_train_search;
    Button btn_search;
    Button btn_ok;
    Dialog trains_dialog;
    TextView txt_trains_dialog_header;
    ListView trains_dialog_trains_list;
    String trains_dialog_header;
    /**
     * Dropdown labels rebuilt by data_handler, each as "number - name".
     */
    String[] trains_array;
    ArrayAdapter<String> all_trains_adapter;

    AutoCompleteTextView txt_trains;
    String date_of_journey = "";
    /**
     * Holds the trimmed input, then at most five characters of it, which SearchProcess stores as
     * the train number.
     */
    String selected_train_number = "";

    SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;
    GetOfflineTrainsTask get_offline_trains_task;
    GetDataTask get_data_task;

    /**
     * Source list for autocomplete filtering and for the item-click lookup; it is either the
     * UtilHelper cache or the result of GetDataTask.
     */
    ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    /**
     * Filled only by GetOfflineTrainsTask and shown in the trains dialog, whose row positions
     * index straight into it.
     */
    ArrayList<OfflineAllTrainsClass> array_offline_all_trains = new ArrayList<OfflineAllTrainsClass>();
    /**
     * Filter results, cleared and rebuilt by getSearchTrains on every text change.
     */
    ArrayList<OfflineAllTrainsClass> array_search_trains_offline = new ArrayList<OfflineAllTrainsClass>();

    OfflineAllTrainsAdapter offline_all_trains_adapter;
    AVLoadingIndicatorView av_loadingview;

    //*****Admob Ads*****
    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and before setview sets the content
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Must run before the banner lookup, because it sets the layout that holds R.id.adsview.
        setview();

        //*******Admob Ads*********
        adView = (AdView) this.findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();
    }

    private void setLoadAds() {
        // A boolean resource gates all ad work; when it is false the banner is never loaded.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            // Hides the banner when loading fails and shows it once an ad arrives.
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
     * Called only from BackScreen; it builds and loads an interstitial with the banner's request,
     * and the listener shows it as soon as it loads.
     */
    private void setLoadAds1() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitial = new InterstitialAd(this);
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
        // Forwards the activity lifecycle to the banner so it pauses and resumes with the screen.
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog is not
        // built for a finishing activity.
        if (get_offline_trains_task != null) {
            get_offline_trains_task.cancel(true);
        }
        // Closes the connection opened for reading in setview; both tasks read through it.
        offline_sqlite_function_adapter.close();
        if (live_status_activity == this) {
            live_status_activity = null;
        }
        super.onDestroy();
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    private void setview() {
        setContentView(R.layout.activity_live_status_search);
        // The static handle and the font are set before setupActionbar, which applies font_type to
        // the toolbar title.
        live_status_activity = this;
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        setupActionbar();

        offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(this);
        // Opened for reading once here, shared by GetDataTask and GetOfflineTrainsTask, and closed
        // in onDestroy.
        offline_sqlite_function_adapter.openToRead();

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        img_train_search = (ImageView) findViewById(R.id.trainlive_img_search);
        txt_trains = (AutoCompleteTextView) findViewById(R.id.trainlive_et_trainno);
        txt_trains.setTypeface(font_type);
        txt_trains.setThreshold(3); // suggestions start after 3 characters

        // Search Button
        btn_search = (Button) findViewById(R.id.trainlive_btn_search);
        btn_search.setTypeface(font_type);

        // Reuses a list already cached in UtilHelper; otherwise loads it in the background. Until
        // that task ends, filtering runs against the current list and can give no suggestions.
        if (UtilHelper.array_all_trains_offline.size() > 0) {
            array_all_trains_offline = UtilHelper.array_all_trains_offline;
        } else {
            get_data_task = new GetDataTask();
            get_data_task.execute();
        }

        // Each tap reloads all trains from the database and opens the dialog when the result is
        // not empty.
        img_train_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_offline_trains_task = new GetOfflineTrainsTask();
                get_offline_trains_task.execute();
            }
        });

        txt_trains.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, including empty text, which clears the results.
                if (txt_trains.getText().length() >= 0) {
                    getSearchTrains(String.valueOf(s));
                }
                // enoughToFilter is true once the text reaches the threshold of 3 characters.
                if (txt_trains.enoughToFilter()) {
                    txt_trains.showDropDown();
                    txt_trains.bringToFront();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txt_trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The chosen string is compared with each cached train's train_full_name. The
                // first match's row id and trimmed name go into UtilHelper; with no match both
                // keep their earlier values.
                String selection = (String) parent.getItemAtPosition(position);
                for (int i = 0; i < array_all_trains_offline.size(); i++) {
                    if (array_all_trains_offline.get(i).train_full_name.equals(selection)) {
                        UtilHelper.train_id = array_all_trains_offline.get(i).row_id;
                        UtilHelper.train_name = array_all_trains_offline.get(i).train_name.trim();
                        // Posting delays the dismissal until the current click handling has
                        // finished.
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
     * Builds a fresh dialog on every call over array_offline_all_trains, so it must follow a
     * GetOfflineTrainsTask that filled that list.
     */
    public void ShowTrainsDialog() {
        trains_dialog = new Dialog(this, R.style.TransparentBackground);
        trains_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trains_dialog.setContentView(R.layout.dialog_trains);

        btn_ok = (Button) trains_dialog.findViewById(R.id.traindialog_btn_ok);
        txt_trains_dialog_header = (TextView) trains_dialog.findViewById(R.id.traindialog_txt_header);
        trains_dialog_trains_list = (ListView) trains_dialog.findViewById(R.id.trainlist_list);

        btn_ok.setTypeface(font_type);
        btn_ok.setText("OK");
        txt_trains_dialog_header.setTypeface(font_type);
        trains_dialog_header = "Trains";
        txt_trains_dialog_header.setText(trains_dialog_header);

        offline_all_trains_adapter = new OfflineAllTrainsAdapter(this, R.layout.offline_all_trains_row, array_offline_all_trains);
        trains_dialog_trains_list.setAdapter(offline_all_trains_adapter);
        trains_dialog_trains_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Writing the full name into the input also fires the text watcher, so filtering
                // runs again; the search itself still waits for the button.
                txt_trains.setText(array_offline_all_trains.get(position).train_full_name.trim());
                trains_dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trains_dialog.dismiss();
            }
        });
        trains_dialog.show();
    }

    protected void SearchProcess() {
        boolean cancel = false;
        View focusView = null;

        selected_train_number = txt_trains.getText().toString().trim();

        // Empty input marks the field with an error and focuses it, and nothing else happens.
        if (TextUtils.isEmpty(selected_train_number)) {
            txt_trains.setError(getString(R.string.error_field_required));
            focusView = txt_trains;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {
            // With no '(' in the text, lastIndexOf gives -1, so the first five characters are
            // taken; for example "Rajdhani" gives "Rajdh".
            if (Character.isLetter(selected_train_number.charAt(0))) {
                // Text starting with a letter is taken as "Name (number...)", and the five
                // characters after the last '(' are used. For example, "Rajdhani Express (12301)"
                // gives "12301". Shorter text is kept whole.
                selected_train_number = selected_train_number.substring(selected_train_number.lastIndexOf('(') + 1, Math.min(selected_train_number.length(), selected_train_number.lastIndexOf('(') + 6));
            } else {
                // Text starting with a digit keeps its first five characters, so "12301 -
                // Rajdhani" gives "12301" and "123" stays "123".
                selected_train_number = selected_train_number.substring(0, Math.min(selected_train_number.length(), 5));
            }

            // GetCurrentDateTime refreshes UtilClass's date fields, so current_date_for_live is
            // read only after this call.
            UtilClass.GetCurrentDateTime();
            date_of_journey = UtilClass.current_date_for_live;

            // The number and date go to the next screen through UtilHelper statics.
            // StatusDisplayScreen must run before EmptyField because it reads the text that
            // EmptyField clears.
            if (UtilClass.isOnline(this)) {
                UtilHelper.livestatus_train_number = selected_train_number;
                UtilHelper.livestatus_date_of_journey = date_of_journey;
                StatusDisplayScreen();
                EmptyField();
            } else {
                // When offline, only the dialog is shown and the input is kept.
                UtilClass.showInternetIssueDialog(this);
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test on the trimmed full name, so "raj" matches
     * "Rajdhani Express (12301)". It runs on the UI thread and posts message 0 so that
     * data_handler refreshes the dropdown.
     */
    protected void getSearchTrains(String searchText) {
        try {
            array_search_trains_offline.clear();
            if (searchText.length() > 0) {
                // -search for matching express strings
                for (int i = 0; i < array_all_trains_offline.size(); i++) {
                    if (array_all_trains_offline.get(i).train_full_name.trim().toLowerCase().contains(searchText.toLowerCase())) {
                        array_search_trains_offline.add(array_all_trains_offline.get(i));
                    }
                }
            } else {
                // -input is empty, reset the results
                array_search_trains_offline.clear();
            }
            // 0: search results are ready
            data_handler.sendMessage(data_handler.obtainMessage(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void StatusDisplayScreen() {
        // Stores the whole input text, not the trimmed number, as the route name.
        UtilHelper.train_name_for_route = txt_trains.getText().toString().trim();
        Intent intent = new Intent(this, LiveStatusAdsListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EmptyField() {
        txt_trains.setText("");
        txt_trains.requestFocus();
    }

    /**
     * The toolbar back arrow uses the same BackScreen path as the back key.
     */
    private void setupActionbar() {

        Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        txt_actionTitle.setText("Live Status");
        toolbar_actionbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar_actionbar.setNavigationOnClickListener(new View.OnClickListener() {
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
     * Makes the indicator visible and starts its show animation; the tasks call this before they
     * begin loading.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackScreen starts the interstitial load and finishes the screen; the ad listener shows
        // the interstitial later, once it has loaded.
        BackScreen();
    }

    private void BackScreen() {
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Made with the no-argument constructor while the activity is built, so it handles messages on
     * the main thread. Code 0 refreshes suggestions, and code 99 only hides the indicator.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // search results are ready
                case 0:
                    Log.e(TAG, "Trains Data...");

                    // With no matches the earlier adapter stays attached and only the indicator is
                    // hidden.
                    if (array_search_trains_offline.size() > 0) {
                        trains_array = new String[array_search_trains_offline.size()];
                        for (int i = 0; i < array_search_trains_offline.size(); i++) {
                            trains_array[i] = array_search_trains_offline.get(i).train_no.trim() + " - " + array_search_trains_offline.get(i).train_name.trim();
                        }
                        // A new adapter is built for each message; setting the threshold again
                        // keeps suggestions at 3 characters.
                        all_trains_adapter = new ArrayAdapter<>(LiveStatusActivity.this, android.R.layout.select_dialog_item, trains_array);
                        txt_trains.setThreshold(3);
                        txt_trains.setAdapter(all_trains_adapter);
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
     * Loads the full train list for autocomplete when no cached copy exists, showing the indicator
     * while it runs.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... arg) {

            try {
                array_all_trains_offline.clear();
                // The field is replaced with the query result. On an exception the error is logged
                // and the list just cleared stays in place.
                array_all_trains_offline = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter.getAllTrains();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    /**
     * Loads the full train list again for the dialog, one run per search-icon tap.
     */
    public class GetOfflineTrainsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... arg) {

            try {
                array_offline_all_trains.clear();
                array_offline_all_trains = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter.getAllTrains();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
            // The dialog opens only when at least one train was loaded.
            if(array_offline_all_trains.size() > 0){
                ShowTrainsDialog();
            }
        }
    }
}
