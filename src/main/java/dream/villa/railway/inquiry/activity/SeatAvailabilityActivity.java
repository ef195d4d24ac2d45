/*
 * Shows seat availability for one train, station pair, class and quota, taking the query from
 * static UtilHelper fields set by the calling screen and letting the user change class, quota and
 * date window. onCreate builds the views in setview, which starts a GetSeatSearchTask. The task
 * fetches and parses the JSON on a background thread and posts message 0 (parsed) or 99 (failed)
 * to data_handler, which fills or blanks the list on the UI thread. The class and quota spinners
 * and the next and previous images change the query in UtilHelper before starting a fresh task,
 * and refresh reruns it unchanged, so the task always reads the current query from there. The fare
 * link opens an age dialog that copies the query into UtilHelper's fare fields before starting
 * DisplayFareActivity, and leaving the screen loads an interstitial ad.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.adapter.SeatAvailabilityAdapter;
import dream.villa.railway.inquiry.classes.SeatAvailabilityData;
import dream.villa.railway.inquiry.classes.SeatSearchData;
import dream.villa.railway.inquiry.utils.RestClient;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatAvailabilityActivity extends AppCompatActivity {
    String TAG = "SeatAvailabilityActivity ::";
    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;

    ListView list_seat_availability;
    Spinner spinner_class, spinner_quota;
    ImageView img_next, img_previous, img_refresh;
    ImageButton btn_back;

    /**
     * Rows of the list on screen. The handler replaces them on each successful fetch with the
     * result's availability list, which may be null, and next and previous read them to find the
     * window's last date.
     */
    ArrayList<SeatAvailabilityData> array_seatAvailability = new ArrayList<>();
    /**
     * Results of the latest fetch. Each task run replaces this with a new list that holds at most
     * one entry.
     */
    ArrayList<SeatSearchData> array_seat_search = new ArrayList<>();
    SeatAvailabilityAdapter seat_availibility_adapter;
    SeatSearchData seat_search_data;
    TextView txt_route, txt_fare, txt_title, txt_train_info, lbl_source_station, lbl_destination_station, txt_source_station, txt_destination_station, lbl_no_availibity_data;
    ArrayAdapter class_adapter, quota_adapter;
    ArrayAdapter age_adapter;
    /**
     * Spinner positions already acted on. A selection callback at the same position, such as the
     * one Android sends when a spinner is first laid out, does not start another fetch.
     */
    int class_current_selection, quota_current_selection;

    /**
     * Static handles to the live screen and its age dialog. onDestroy clears them only when they
     * still belong to the instance being destroyed.
     */
    static public Activity seat_availability_activity;
    static public Dialog age_dialog;
    static public Button age_dialog_btn_get_fare, age_dialog_btn_cancel;
    static public TextView age_dialog_txt_age, age_dialog_txt_header;
    static public Spinner age_dialog_spinner_age;
    static public String age_dialog_header;


    GetSeatSearchTask get_seat_search_task;
    AVLoadingIndicatorView av_loadingview;

    /**
     * Display strings that the handler fills from the first search result.
     */
    String class_info = "", quota_info = "", train_info = "", source_station = "", destination_station = "";
    /**
     * selected_class and selected_quota hold codes cut from spinner labels, and selected_age holds
     * the age sent on for the fare.
     */
    String selected_class = "", selected_age, selected_quota = "";
    String source_station_code = "", destination_station_code = "", quota_code = "";
    /**
     * Error text from the response's "error" field. optString gives an empty string when the field
     * is absent, and that selects the generic no-data message.
     */
    String error = "";

    /**
     * Dates kept as dd-MM-yyyy text. original_date is the date the screen opened with and is the
     * lower bound for previous; current_date is the date last requested through next or previous.
     */
    String original_date, first_date, last_date, current_date;
    /**
     * Number of next presses. It only grows: presses one to three fetch, and after the third the
     * next image is hidden.
     */
    int next_click_count = 0;

    AdView adView;
    AdRequest adRequest;

    /**
     * Created in a field initialiser with no looper given, so it is bound to the thread that
     * builds the activity and handleMessage touches the views there. The background task reaches
     * the views only through this handler.
     */
    private Handler data_handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Reads only the first search result; the task starts a new list and adds exactly
                // one entry per successful fetch, so the list read here is never cleared under it.
                case 0:
                    ArrayList<SeatSearchData> array_seat_search = SeatAvailabilityActivity.this.array_seat_search;

                    if (array_seat_search.size() > 0) {

                        error = array_seat_search.get(0).error.trim();
                        quota_code = array_seat_search.get(0).quota_code.trim();
                        source_station_code = array_seat_search.get(0).from_station_code.trim();
                        destination_station_code = array_seat_search.get(0).to_station_code.trim();

                        class_info = array_seat_search.get(0).class_code.trim() + " - " + array_seat_search.get(0).class_name.trim();
                        quota_info = array_seat_search.get(0).quota_code.trim() + " - " + array_seat_search.get(0).quota_name.trim();

                        // Train and station names come from the values the calling screen stored,
                        // while the codes above come from the response.
                        train_info = UtilHelper.seatavailability_train.trim();
                        source_station = UtilHelper.seatavailability_train_source_station.trim();
                        destination_station = UtilHelper.seatavailability_train_destination_station.trim();
                        array_seatAvailability = array_seat_search.get(0).array_seat_availability;

                        txt_train_info.setText(train_info);
                        txt_source_station.setText(" : " + source_station);
                        txt_destination_station.setText(" : " + destination_station);

                        // The task calls the availability setter only for a non-empty array, so an
                        // empty array in the response leaves the data class's default here. Null
                        // and empty both end in the no-data text and the refresh image.
                        if (array_seatAvailability == null) {
                            lbl_no_availibity_data.setVisibility(View.VISIBLE);
                            img_refresh.setVisibility(View.VISIBLE);
                            list_seat_availability.setVisibility(View.GONE);
                            if (error.length() > 0)
                            {
                                lbl_no_availibity_data.setText(error + "\nPlease Refresh again.");

                            }
                            else
                            {
                                lbl_no_availibity_data.setText("Oops ! Sorry No data available\nPlease Refresh again.");

                            }
                        } else if (array_seatAvailability.size() > 0) {
                            // The next image reappears only while fewer than three next presses
                            // have been made, since the third press hid it.
                            if (next_click_count < 3) {
                                img_next.setVisibility(View.VISIBLE);
                            }
                            lbl_no_availibity_data.setVisibility(View.GONE);
                            img_refresh.setVisibility(View.GONE);
                            list_seat_availability.setVisibility(View.VISIBLE);
                            // A new adapter is built for each result instead of updating the old
                            // one, because array_seatAvailability now points to a different list.
                            seat_availibility_adapter = new SeatAvailabilityAdapter(SeatAvailabilityActivity.this, R.layout.availability_row, array_seatAvailability);
                            list_seat_availability.setAdapter(seat_availibility_adapter);

                        } else {
                            lbl_no_availibity_data.setVisibility(View.VISIBLE);
                            img_refresh.setVisibility(View.VISIBLE);
                            list_seat_availability.setVisibility(View.GONE);
                            if (error.length() > 0)
                            {
                                lbl_no_availibity_data.setText(error + "\nPlease Refresh again.");

                            }
                            else
                            {
                                lbl_no_availibity_data.setText("Oops ! Sorry No data available\nPlease Refresh again.");

                            }

                        }

                    }

                    // onPostExecute hides the loader too, so whichever of the two runs later finds
                    // it already hidden.
                    dismissProgressBar();
                    break;

                // Sent when the response could not be read or parsed; the list is replaced by the
                // no-data text and the refresh button, so the user can retry.
                case 99:

                    lbl_no_availibity_data.setVisibility(View.VISIBLE);
                    img_refresh.setVisibility(View.VISIBLE);
                    list_seat_availability.setVisibility(View.GONE);
                    lbl_no_availibity_data.setText("Oops ! Sorry No data available\nPlease Refresh again.");
                    dismissProgressBar();

                    break;

            }
        }
    };
    private InterstitialAd interstitial;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window gets
        // it as it is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // setview also starts the first fetch, so the banner setup below runs while that request
        // is in flight.
        setview();
        adView = (AdView) findViewById(R.id.adsview);
        // This one request object is used for the banner here and again for the interstitial in
        // setLoadAds1.
        adRequest = new AdRequest.Builder()
                .build();
        setLoadAds();
    }

    /**
     * Loads the banner only when the isAdVisible resource flag is true. The listener hides the
     * view on a failed load and shows it on success.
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
     * Called only from BackScreen. It builds a new interstitial as the screen closes and shows it
     * from onAdLoaded, so interstitial is never null when showInterstitial runs from that
     * listener.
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
                public void onAdFailedToLoad(int errorcode) {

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

        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the screen is in the foreground.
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
        // Clears the statics only when they still refer to this instance, so a newer
        // SeatAvailabilityActivity that has already registered itself keeps its handles.
        if (seat_availability_activity == this) {
            seat_availability_activity = null;
            age_dialog = null;
            age_dialog_btn_get_fare = age_dialog_btn_cancel = null;
            age_dialog_txt_age = age_dialog_txt_header = null;
            age_dialog_spinner_age = null;
        }
        super.onDestroy();
    }

    public void showInterstitial() {
        // The flag is checked again and the load state tested, so show is called only on a loaded
        // ad.
        if (getResources().getBoolean(R.bool.isAdVisible) && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    private void setview() {
        setContentView(R.layout.activity_seat_availability);

        // Exposes this instance through a static field that other screens can reach, until it is
        // destroyed.
        seat_availability_activity = SeatAvailabilityActivity.this;

        // The typeface path comes from UtilHelper. This font is applied to the labels here and to
        // the age dialog's views.
        font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_route = (TextView) findViewById(R.id.txt_route);
        txt_fare = (TextView) findViewById(R.id.txtfare);
        txt_title = (TextView) findViewById(R.id.txt_title);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // The loader, the no-data label, the refresh image and both date arrows start hidden;
        // onPreExecute and the handler decide what to show.
        av_loadingview.setVisibility(View.GONE);
        list_seat_availability = (ListView) findViewById(R.id.seatavailibility_list);
        spinner_class = (Spinner) findViewById(R.id.seatavailibility_spinner_class);
        spinner_quota = (Spinner) findViewById(R.id.seatavailibility_spinner_quota);

        lbl_no_availibity_data = (TextView) findViewById(R.id.seatavailibility_lbl_noclass);

        txt_train_info = (TextView) findViewById(R.id.seatavailibility_lbl_traininfo);
        lbl_source_station = (TextView) findViewById(R.id.seatavailibility_lbl_startstation);
        lbl_destination_station = (TextView) findViewById(R.id.seatavailibility_lbl_deststation);
        txt_source_station = (TextView) findViewById(R.id.seatavailibility_txt_startstation);
        txt_destination_station = (TextView) findViewById(R.id.seatavailibility_txt_deststation);
        lbl_no_availibity_data.setTypeface(font_type);

        lbl_no_availibity_data.setVisibility(View.GONE);

        img_refresh = (ImageView) findViewById(R.id.seatavailibility_list_img_refresh);
        img_refresh.setVisibility(View.GONE);
        img_previous = (ImageView) findViewById(R.id.seatavailibility_img_previous);
        img_next = (ImageView) findViewById(R.id.seatavailibility_img_next);

        // INVISIBLE rather than GONE keeps the arrows' space in the layout while they are hidden.
        img_previous.setVisibility(View.INVISIBLE);
        img_next.setVisibility(View.INVISIBLE);

        txt_train_info.setTypeface(font_type);
        lbl_source_station.setTypeface(font_type);
        lbl_destination_station.setTypeface(font_type);
        txt_source_station.setTypeface(font_type);
        txt_destination_station.setTypeface(font_type);
        txt_route.setTypeface(font_type);
        txt_fare.setTypeface(font_type);
        txt_title.setTypeface(font_type);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BackScreen();
            }
        });

        txt_route.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RouteScreen();
            }
        });

        txt_fare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FareScreen();
            }
        });

        //spinner bind data

        class_adapter = ArrayAdapter.createFromResource(SeatAvailabilityActivity.this, R.array.class_array, R.layout.spinner_item);
        spinner_class.setAdapter(class_adapter);

        quota_adapter = ArrayAdapter.createFromResource(SeatAvailabilityActivity.this, R.array.quota_array, R.layout.spinner_item);
        spinner_quota.setAdapter(quota_adapter);

        // These adapters, built from the same arrays, serve only the position lookups below. Their
        // order matches the spinners' adapters, so the positions line up.
        class_adapter = ArrayAdapter.createFromResource(SeatAvailabilityActivity.this, R.array.class_array, R.layout.spinner_item);
        quota_adapter = ArrayAdapter.createFromResource(SeatAvailabilityActivity.this, R.array.quota_array, R.layout.spinner_item);

        // When the caller stored a full spinner label, the spinner opens on it. An empty value
        // leaves the spinner on its default item.
        if (UtilHelper.seatavailability_class_fullname.length() > 0) {
            spinner_class.setSelection(class_adapter.getPosition(UtilHelper.seatavailability_class_fullname));
        }

        if (UtilHelper.seatavailability_quota_fullname.length() > 0) {
            spinner_quota.setSelection(quota_adapter.getPosition(UtilHelper.seatavailability_quota_fullname));
        }

        // Recorded after the preset, so the selection callback Android sends on first layout
        // compares equal and does not start a second fetch next to the one below.
        class_current_selection = spinner_class.getSelectedItemPosition();
        quota_current_selection = spinner_quota.getSelectedItemPosition();

        // next,previous process
        original_date = UtilHelper.seatavailability_date;
        // Runs the fetch again with the query unchanged, for use after a failure or a no-data
        // result.
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {
                    get_seat_search_task = new GetSeatSearchTask();
                    get_seat_search_task.execute();

                } else {
                    UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
                }
            }
        });

        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Only a real change fetches again: the label's code goes into
                // UtilHelper.seatavailability_class, which the task reads. Offline, only the
                // internet dialog is shown and the stored class stays as it was, though the new
                // position is still recorded.
                if (class_current_selection != position) {
                    SelectedClass();
                    if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {

                        UtilHelper.seatavailability_class = selected_class;
                        get_seat_search_task = new GetSeatSearchTask();
                        get_seat_search_task.execute();
                    } else {
                        UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
                    }
                }
                class_current_selection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_quota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Works like the class spinner, writing the quota code to
                // UtilHelper.seatavailability_quota before the fetch.
                if (quota_current_selection != position) {
                    SelectedQuota();
                    if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {

                        UtilHelper.seatavailability_quota = selected_quota;
                        get_seat_search_task = new GetSeatSearchTask();
                        get_seat_search_task.execute();
                    } else {
                        UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
                    }
                }
                quota_current_selection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // First fetch, for the query the caller left in UtilHelper.
        if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {
            get_seat_search_task = new GetSeatSearchTask();
            get_seat_search_task.execute();
        } else {
            UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
        }

        img_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while a non-empty list is shown. current_date was set by an earlier
                // next press, which is also what made this image visible.
                if (array_seatAvailability != null && array_seatAvailability.size() > 0) {

                    first_date = current_date;
                    // Steps back seven days from the last requested date, unless that date is
                    // already the opening date, and stores the result as the query date.
                    if (!current_date.equals(original_date)) {

                        SubstractDays(first_date);
                        Log.e("Previous Date :", current_date);

                        UtilHelper.seatavailability_date = current_date;
                        if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {

                            get_seat_search_task = new GetSeatSearchTask();
                            get_seat_search_task.execute();
                        } else {
                            UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
                        }
                    }
                    // Also checked after the step, so landing on the opening date hides the image
                    // at once. The comparison is plain string equality, so it matches only when
                    // original_date uses the same dd-MM-yyyy text.
                    if (current_date.equals(original_date)) {
                        img_previous.setVisibility(View.INVISIBLE);
                        UtilClass.showSuperToast(SeatAvailabilityActivity.this, "Can't show previous date from today date data display now...");
                    }
                }
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (array_seatAvailability != null && array_seatAvailability.size() > 0) {
                    // The count rises on every press while data is shown, and previous presses do
                    // not lower it. Presses one to three fetch, and the third also hides the
                    // image.
                    next_click_count++;
                    if (next_click_count <= 3) {

                        // The new window starts the day after the last date in the shown list, so
                        // the two windows do not overlap.
                        last_date = array_seatAvailability.get(array_seatAvailability.size() - 1).date.trim();
                        AddDays(last_date);

                        Log.e("Next Date :", current_date);
                        img_previous.setVisibility(View.VISIBLE);
                        UtilHelper.seatavailability_date = current_date;
                        if (UtilClass.isOnline(SeatAvailabilityActivity.this)) {

                            get_seat_search_task = new GetSeatSearchTask();
                            get_seat_search_task.execute();
                        } else {
                            UtilClass.showInternetIssueDialog(SeatAvailabilityActivity.this);
                        }
                    }
                    if (next_click_count == 3) {
                        img_next.setVisibility(View.INVISIBLE);
                        UtilClass.showSuperToast(SeatAvailabilityActivity.this, "No more data display now...");
                    }
                }
            }
        });
    }

    /**
     * Parses dd-MM-yyyy text, adds one calendar day and writes the result to current_date, so day
     * 31 of a 31-day month gives day 1 of the next month. On a parse failure current_date keeps
     * its old value, and the caller fetches that date.
     */
    protected void AddDays(String last_date) {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(last_date));
            c.add(Calendar.DATE, 1);
            current_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date(c.getTimeInMillis()));
            Log.e("Current Date ::", current_date);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like AddDays but moves back seven days. Day 3 of a month gives day 27, 26, 25 or 24 of
     * the previous month when that month has 31, 30, 29 or 28 days.
     */
    protected void SubstractDays(String first_date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(first_date));
            c.add(Calendar.DATE, -7);
            current_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date(c.getTimeInMillis()));
            Log.e("Current Date ::", current_date);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the label at the spinner's position and keeps the text before its first hyphen,
     * trimmed, so a label of the form "CODE - Name" yields "CODE" for the request.
     */
    protected void SelectedClass() {

        selected_class = getResources().getStringArray(R.array.class_array)[spinner_class.getSelectedItemPosition()];
        selected_class = selected_class.split("-")[0];
        selected_class = selected_class.trim();
        Log.e("Class :: ", selected_class);

    }

    /**
     * Cuts the quota code from its label the same way SelectedClass cuts the class code.
     */
    protected void SelectedQuota() {

        selected_quota = getResources().getStringArray(R.array.quota_array)[spinner_quota.getSelectedItemPosition()];
        selected_quota = selected_quota.split("-")[0];
        selected_quota = selected_quota.trim();
        Log.e("Quota :: ", selected_quota);
    }

    /**
     * Finishes any route screen already open, through its static handle, before starting a new
     * one. This train's number is passed on through UtilHelper.
     */
    private void RouteScreen() {

        if (TrainRouteAdsActivity.train_route_activity != null) {
            TrainRouteAdsActivity.train_route_activity.finish();
        }

        UtilHelper.routeschedule_train_number = UtilHelper.seatavailability_train_number;

        startActivity(new Intent(SeatAvailabilityActivity.this, TrainRouteAdsActivity.class));

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    private void FareScreen() {

        GetAgeDialog();

    }

    /**
     * Builds a new dialog on every call and stores it and its views in the static fields,
     * replacing any earlier ones.
     */
    private void GetAgeDialog() {

        age_dialog = new Dialog(SeatAvailabilityActivity.this, R.style.TransparentBackground);
        age_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        age_dialog.setContentView(R.layout.dialog_get_age);

        age_dialog_btn_get_fare = (Button) age_dialog.findViewById(R.id.agedialog_btn_getfare);
        age_dialog_btn_cancel = (Button) age_dialog.findViewById(R.id.agedialog_btn_cancel);

        age_dialog_txt_header = (TextView) age_dialog.findViewById(R.id.agedialog_txt_header);
        age_dialog_txt_age = (TextView) age_dialog.findViewById(R.id.agedialog_lbl_age);

        age_dialog_spinner_age = (Spinner) age_dialog.findViewById(R.id.agedialog_spinner_age);
        age_adapter = ArrayAdapter.createFromResource(SeatAvailabilityActivity.this, R.array.age_array, R.layout.spinner_item);
        age_dialog_spinner_age.setAdapter(age_adapter);

        age_dialog_btn_get_fare.setTypeface(font_type);
        age_dialog_btn_cancel.setTypeface(font_type);
        age_dialog_txt_header.setTypeface(font_type);
        age_dialog_txt_age.setTypeface(font_type);

        age_dialog_header = "Get Fare";
        age_dialog_txt_header.setText(age_dialog_header);

        // selected_age is set only by this listener, and FareDisplayScreen reads whatever value it
        // holds.
        age_dialog_spinner_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                SelectedAge();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        age_dialog_btn_get_fare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fare fields are copied before the dialog closes.
                FareDisplayScreen();
                age_dialog.dismiss();
            }
        });

        age_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                age_dialog.dismiss();
            }
        });

        age_dialog.show();

    }

    /**
     * Copies the current query, with selected_age, into UtilHelper's fare fields for
     * DisplayFareActivity to read. Any fare screen already open is finished first.
     */
    protected void FareDisplayScreen() {

        UtilHelper.fare_train_number = UtilHelper.seatavailability_train_number;
        UtilHelper.fare_source_station = UtilHelper.seatavailability_source_station;
        UtilHelper.fare_destination_station = UtilHelper.seatavailability_destination_station;
        UtilHelper.fare_age = selected_age;
        UtilHelper.fare_quota = UtilHelper.seatavailability_quota;
        UtilHelper.fare_date_of_journey = UtilHelper.seatavailability_date;
        UtilHelper.fare_train_name = UtilHelper.seatavailability_train.trim();

        // The full quota label is taken from the spinner's current position, while fare_quota is
        // the code last stored in UtilHelper.
        UtilHelper.fare_quota_fullname = getResources().getStringArray(R.array.quota_array)[spinner_quota.getSelectedItemPosition()];

        if (DisplayFareActivity.display_fare_activity != null) {
            DisplayFareActivity.display_fare_activity.finish();
        }

        startActivity(new Intent(SeatAvailabilityActivity.this, DisplayFareActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    protected void SelectedAge() {

        // A label outside the four matched ones is passed on as its own text, trimmed. For
        // example, "Child (5 - 11)" becomes "7".
        selected_age = getResources().getStringArray(R.array.age_array)[age_dialog_spinner_age.getSelectedItemPosition()];

        // map the age category to a representative age for the fare request
        if (selected_age.equals("Adult (11 - 59)")) {
            selected_age = "27";
        } else if (selected_age.equals("Child (5 - 11)")) {
            selected_age = "7";
        } else if (selected_age.equals("Senior Citizen (60 and above)")) {
            selected_age = "67";
        } else if (selected_age.equals("Senior Citizen Ladies(60 and above)")) {
            selected_age = "59";
        }

        selected_age = selected_age.trim();
        Log.e("Age :: ", selected_age);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. BackScreen then starts the interstitial load
        // and sets the slide-back transition.
        super.onBackPressed();

        BackScreen();

    }

    /**
     * Starts the interstitial load and finishes. overridePendingTransition, called after finish,
     * sets the closing animation.
     */
    private void BackScreen() {
        setLoadAds1();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Takes no arguments and returns null. All input comes from UtilHelper and all output goes
     * through data_handler, and the result list is also published to UtilHelper.array_seat_search.
     */
    public class GetSeatSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Clears the no-data state of an earlier run before the request starts.
            showProgressBar();
            list_seat_availability.setVisibility(View.VISIBLE);
            lbl_no_availibity_data.setVisibility(View.GONE);
            img_refresh.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String... args) {

            try {
                // Starts a new result list for each fetch rather than clearing the one the handler
                // may be reading.
                array_seat_search = new ArrayList<>();

                // Parameters are appended in the order train, source, destination, date, class,
                // quota, each behind its UtilHelper name prefix, with the key last.
                String url = UtilHelper.seat_availability_url + UtilHelper.var_train +
                        UtilHelper.seatavailability_train_number + UtilHelper.var_source +
                        UtilHelper.seatavailability_source_station + UtilHelper.var_destination +
                        UtilHelper.seatavailability_destination_station + UtilHelper.var_date +
                        UtilHelper.seatavailability_date + UtilHelper.var_class +
                        UtilHelper.seatavailability_class + UtilHelper.var_quota +
                        UtilHelper.seatavailability_quota + UtilHelper.API_Key.trim();
                // the API key is kept out of the log
                Log.e("Seat Availability URL :", String.valueOf(url).replace(UtilHelper.API_Key.trim(), ""));
                RestClient client = new RestClient(url);
                client.execute(0);
                // Any failure while building the object from the response leaves this null.
                JSONObject jsonResultObj = null;
                try {
                    jsonResultObj = new JSONObject(client.getResponse());
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                // A null result posts message 99 and ends the fetch.
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }
                seat_search_data = new SeatSearchData();
                // optInt gives 0 and optString an empty string when a key is missing, so these two
                // fields never abort the parse.
                seat_search_data.response_code = jsonResultObj.optInt("response_code");
                seat_search_data.error = jsonResultObj.optString("error");

                // getJSONObject and getJSONArray throw when a key is absent, so a missing "from",
                // "to", "quota", "class" or "availability" abandons the whole parse and the catch
                // sends message 99; the null checks after them never see null.
                JSONObject json_from_obj = jsonResultObj.getJSONObject("from");
                if (json_from_obj != null) {
                    seat_search_data.from_station_code = json_from_obj.optString("code").trim();
                    seat_search_data.from_station_name = json_from_obj.optString("name").trim();
                    // optDouble returns NaN when lat or lng is missing or not a number.
                    seat_search_data.from_station_latitude = json_from_obj.optDouble("lat");
                    seat_search_data.from_station_longitude = json_from_obj.optDouble("lng");
                }

                JSONObject json_to_obj = jsonResultObj.getJSONObject("to");
                if (json_to_obj != null) {
                    seat_search_data.to_station_code = json_to_obj.optString("code").trim();
                    seat_search_data.to_station_name = json_to_obj.optString("name").trim();
                    seat_search_data.to_station_latitude = json_to_obj.optDouble("lat");
                    seat_search_data.to_station_longitude = json_to_obj.optDouble("lng");
                }

                JSONObject json_quota_obj = jsonResultObj.getJSONObject("quota");
                if (json_quota_obj != null) {
                    seat_search_data.quota_code = json_quota_obj.optString("quota_code").trim();
                    seat_search_data.quota_name = json_quota_obj.optString("quota_name").trim();
                }

                JSONObject json_class_obj = jsonResultObj.getJSONObject("class");
                if (json_class_obj != null) {
                    seat_search_data.class_code = json_class_obj.optString("code").trim();
                    seat_search_data.class_name = json_class_obj.optString("name").trim();
                }

                JSONArray json_availability_array = jsonResultObj.getJSONArray("availability");
                if (json_availability_array.length() != 0) {

                    ArrayList<SeatAvailabilityData> array_seat_availability = new ArrayList<>();
                    array_seat_availability.clear();

                    for (int i = 0; i < json_availability_array.length(); i++) {

                        // An element that is not an object makes getJSONObject throw, which sends
                        // message 99 for the whole result.
                        JSONObject seat_availability_obj = json_availability_array.getJSONObject(i);

                        SeatAvailabilityData seat_availability_data = new SeatAvailabilityData();

                        // Every row takes the response's overall class code, not a value of its
                        // own.
                        seat_availability_data.train_class = json_class_obj.optString("code").trim();
                        seat_availability_data.date = seat_availability_obj.optString("date").trim();
                        seat_availability_data.status = seat_availability_obj.optString("status").trim();

                        array_seat_availability.add(seat_availability_data);
                    }

                    seat_search_data.setSeatAvailabilityData(array_seat_availability);
                }

                // Added even when the availability array was empty, so the handler still shows the
                // train and station details together with the no-data text.
                array_seat_search.add(seat_search_data);

                // Publishes this fetch's list; the next fetch starts a new one.
                UtilHelper.array_seat_search = array_seat_search;
                // Message 0 tells the handler to read array_seat_search, the field just filled.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after either message was sent, including after the early return on a null
            // result.
            dismissProgressBar();
        }
    }

    /**
     * Both helpers do nothing when the loader view was not found.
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
}
