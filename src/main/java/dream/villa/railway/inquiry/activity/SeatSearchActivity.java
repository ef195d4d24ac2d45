/*
 * Builds a seat availability search form: train, source and destination fields with autocomplete,
 * a date field with a picker, and class and quota spinners. The train and station lists are reused
 * from UtilHelper's static lists when all three are non-empty; otherwise GetDataTask loads them
 * from the offline SQLite adapter in the background. Each keystroke in an autocomplete field
 * filters the full list into a search list on the UI thread, then sends a numbered message to
 * data_handler, which turns the matches into "code - name" strings and attaches them as the
 * drop-down adapter. The search icon looks up trains between the two typed stations and lists them
 * in a dialog, and a pick there fills the train field. The search button validates and normalises
 * the form, writes the results into UtilHelper static fields and opens SeatAvailabilityActivity
 * with an intent that carries no extras.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements DatePickerDialog.OnDateSetListener so that the picker opened by ShowDatePickerDialog
 * hands the chosen date back to onDateSet.
 */
public class SeatSearchActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
	String TAG = "SeatSearchActivity ::";

	public static Activity seat_search_activity;

	/**
	 * Created in the instance initializer block below, so it already exists before onCreate runs
	 * and before any TextWatcher can post to it.
	 */
	private Handler data_handler;
	GetDataTask get_data_task;
	GetOfflineTrainsTask get_offline_trains_task;

	AVLoadingIndicatorView av_loadingview;
	TextView txt_actionTitle;

	TextView lbl_train_number, lbl_source_station, lbl_destination_station,
			lbl_date, lbl_class, lbl_quota;
	AutoCompleteTextView txt_trains, txt_source_trains, txt_destination_trains;

	String[] trains_array;
	ArrayAdapter<String> all_trains_adapter;
	ArrayAdapter class_adapter, quota_adapter;
	Button btn_ok, btn_search;
	Dialog trains_dialog;
	TextView txt_trains_dialog_header;
	ListView trains_dialog_trains_list;
	String trains_dialog_header;

	/**
	 * Full train list, either the same list object as UtilHelper.array_all_trains_offline or the
	 * list GetDataTask returns; each filter pass reads from it.
	 */
	ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<OfflineAllTrainsClass>();
	ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();
	ArrayList<OfflineAllDestinationStationsClass> array_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();

	/**
	 * Filtered subsets: cleared and refilled on every text change, then read by data_handler to
	 * build the drop-down strings.
	 */
	ArrayList<OfflineAllDestinationStationsClass> array_search_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();
	ArrayList<OfflineAllSourceStationsClass> array_search_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();
	ArrayList<OfflineAllTrainsClass> array_search_trains_offline = new ArrayList<OfflineAllTrainsClass>();

	/**
	 * Trains running between the chosen stations, filled by GetOfflineTrainsTask and shown by
	 * ShowTrainsDialog.
	 */
	ArrayList<OfflineAllTrainsClass> array_offline_all_trains = new ArrayList<OfflineAllTrainsClass>();
	OfflineAllTrainsAdapter offline_all_trains_adapter;

	Spinner spinner_class, spinner_quota;
	ImageView img_train_search;

	String[] destination_station_array;

	ArrayAdapter<String> source_station_adapter, destination_station_adapter;
	ImageView img_date;
	EditText et_date;
	DatePickerDialog material_date_picker;

	public static SimpleDateFormat sdf_for_find_trains;
	public static String current_date_for_find_trains;
	SQLiteOfflineFunctionsAdapter offline_sqlite_function_adapter;

	/**
	 * Form values captured by SearchTrainProcess; selected_class and selected_quota are set by the
	 * spinner listeners instead.
	 */
	String destination_station = "";
	String selected_class = "";
	String selected_date = "";
	String selected_destination_station = "";
	String selected_quota = "";
	String selected_source_station = "";
	String selected_train = "";
	String selected_train_number = "";
	String source_station = "";
	String[] source_station_array;

	/**
	 * Builds the layout, opens the offline database for reading, and wires every listener. Any
	 * exception is printed and swallowed, so a failure part way through leaves the listeners after
	 * that point unregistered while the activity keeps running.
	 */
	private void setview() {
		try {
			setContentView(R.layout.activity_seat_search);

			// Static reference to this instance, replaced each time the layout is built and
			// cleared when this instance is destroyed.
			seat_search_activity = this;

			// Must be set before setupActionbar, which applies font_type to the toolbar title.
			font_type = Typeface.createFromAsset(getAssets(),UtilHelper.font_path);

			setupActionbar();

			av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
			// Hidden until a background task calls showProgressBar.
			av_loadingview.setVisibility(View.GONE);

			offline_sqlite_function_adapter = new SQLiteOfflineFunctionsAdapter(
					this);
			// Stays open for the life of the activity; onDestroy closes it.
			offline_sqlite_function_adapter.openToRead();

			lbl_train_number = (TextView) findViewById(R.id.seatsearch_lbl_trainno);
			lbl_source_station = (TextView) findViewById(R.id.seatsearch_lbl_fromstation);
			lbl_destination_station = (TextView) findViewById(R.id.seatsearch_lbl_tostation);
			lbl_date = (TextView) findViewById(R.id.seatsearch_lbl_date);
			lbl_class = (TextView) findViewById(R.id.seatsearch_lbl_class);
			lbl_quota = (TextView) findViewById(R.id.seatsearch_lbl_quota);
			txt_trains = (AutoCompleteTextView) findViewById(R.id.seatsearch_et_trainno);
			txt_source_trains = (AutoCompleteTextView) findViewById(R.id.seatsearch_et_fromstation);
			txt_destination_trains = (AutoCompleteTextView) findViewById(R.id.seatsearch_et_tostation);
			img_train_search = (ImageView) findViewById(R.id.seatsearch_img_search);

			lbl_train_number.setTypeface(font_type);
			lbl_source_station.setTypeface(font_type);
			lbl_destination_station.setTypeface(font_type);
			lbl_date.setTypeface(font_type);
			lbl_class.setTypeface(font_type);
			lbl_quota.setTypeface(font_type);
			txt_trains.setTypeface(font_type);
			txt_source_trains.setTypeface(font_type);
			txt_destination_trains.setTypeface(font_type);

			// A threshold of 3 means enoughToFilter, and so the drop-down, only becomes true once
			// at least three characters are typed.
			txt_trains.setThreshold(3);
			txt_source_trains.setThreshold(3);
			txt_destination_trains.setThreshold(3);

			spinner_class = (Spinner) findViewById(R.id.seatsearch_spinner_class);
			spinner_quota = (Spinner) findViewById(R.id.seatsearch_spinner_quota);

			img_date = (ImageView) findViewById(R.id.seatsearch_img_calender);
			et_date = (EditText) findViewById(R.id.seatsearch_et_date);
			et_date.setTypeface(font_type);

			class_adapter = ArrayAdapter.createFromResource(this,R.array.class_array, R.layout.spinner_item);
			spinner_class.setAdapter(class_adapter);
			quota_adapter = ArrayAdapter.createFromResource(this,R.array.quota_array, R.layout.spinner_item);
			spinner_quota.setAdapter(quota_adapter);

			btn_search = (Button) findViewById(R.id.seatsearch_btn_findtrains);
			btn_search.setTypeface(font_type);

			// The cached lists are reused only when all three are non-empty. If any one is empty,
			// all three are reloaded from the database, and filtering done before the load
			// finishes finds nothing.
			if (UtilHelper.array_all_trains_offline.size() > 0
					&& UtilHelper.array_source_stations_offline.size() > 0
					&& UtilHelper.array_destination_stations_offline.size() > 0) {
				array_all_trains_offline = UtilHelper.array_all_trains_offline;
				array_source_stations_offline = UtilHelper.array_source_stations_offline;
				array_destination_stations_offline = UtilHelper.array_destination_stations_offline;
			} else {
				get_data_task = new GetDataTask();
				get_data_task.execute();
			}

			// Android reports the initial spinner selection once the spinner is laid out, so
			// selected_class is filled from the first entry even if the user never touches the
			// spinner.
			spinner_class
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							SelectedClass();
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			spinner_quota
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							SelectedQuota();
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			img_train_search.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SearchTrain();
				}
			});

			img_date.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ShowDatePickerDialog();
				}
			});

			// Every change re-runs getSearchTrains, which posts message 0; the drop-down is also
			// shown here directly once three characters are typed.
			txt_trains.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {

					if (txt_trains.getText().length() >= 0) {
						getSearchTrains(String.valueOf(s));
					}

					if (txt_trains.enoughToFilter()) {
						txt_trains.showDropDown();
						txt_trains.bringToFront();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// The picked text is matched against train_full_name of the full list, and the first
			// exact match sets UtilHelper.train_id and train_name. If nothing matches, the earlier
			// values are left as they were. Picking an item replaces the field's text, which
			// queues message 0, and that message calls showDropDown. Posting the dismissal queues
			// it after that message so that the list ends up closed.
			txt_trains
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String selection = (String) parent
									.getItemAtPosition(position);

							for (int i = 0; i < array_all_trains_offline.size(); i++) {
								if (array_all_trains_offline.get(i).train_full_name
										.equals(selection)) {
									UtilHelper.train_id = array_all_trains_offline
											.get(i).row_id;
									UtilHelper.train_name = array_all_trains_offline
											.get(i).train_name.trim();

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

			txt_source_trains.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					if (txt_source_trains.getText().length() >= 0) {
						getSearchSourceStations(String.valueOf(s));
					}

					if (txt_source_trains.enoughToFilter()) {
						txt_source_trains.showDropDown();
						txt_source_trains.bringToFront();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Same lookup as the train field, matching station_full_name and setting the source
			// station id and name.
			txt_source_trains
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String selection = (String) parent
									.getItemAtPosition(position);

							for (int i = 0; i < array_source_stations_offline
									.size(); i++) {
								if (array_source_stations_offline.get(i).station_full_name
										.equals(selection)) {
									UtilHelper.source_station_id = array_source_stations_offline
											.get(i).row_id;
									UtilHelper.source_station_name = array_source_stations_offline
											.get(i).station_name.trim();
									Log.e("Source Station ID ::",
											String.valueOf(UtilHelper.source_station_id));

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
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					if (txt_destination_trains.getText().length() >= 0) {
						getSearchDestinationStations(String.valueOf(s));
					}

					if (txt_destination_trains.enoughToFilter()) {
						txt_destination_trains.showDropDown();
						txt_destination_trains.bringToFront();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Same lookup for the destination field, setting UtilHelper.destination_station_id and
			// destination_station_name.
			txt_destination_trains
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String selection = (String) parent
									.getItemAtPosition(position);

							for (int i = 0; i < array_destination_stations_offline
									.size(); i++) {
								if (array_destination_stations_offline.get(i).station_full_name
										.equals(selection)) {
									UtilHelper.destination_station_id = array_destination_stations_offline
											.get(i).row_id;
									UtilHelper.destination_station_name = array_destination_stations_offline
											.get(i).station_name.trim();

									txt_destination_trains.post(new Runnable() {
										@Override
										public void run() {
											txt_destination_trains
													.dismissDropDown();
										}
									});
									break;
								}
							}
						}
					});

			btn_search.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SearchTrainProcess();
				}
			});

		} catch (Exception e) {
			// Reached on any failure inside setview; nothing is retried.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before setview builds the layout, so the screen is created without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setview();

		// adView and adRequest are assigned only after setview; setLoadAds needs both, and
		// setLoadAds1 reuses adRequest later.
		adView = (AdView) findViewById(R.id.adsview);
		adRequest = new AdRequest.Builder().build();
		setLoadAds();
	}

	private void setLoadAds() {
		// Ads load only when the resource flag isAdVisible is true. The banner hides itself on a
		// failed load and reappears on a successful one.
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
	 * Called only from BackScreen. A new interstitial is created and requested, and its listener
	 * shows it as soon as it has loaded.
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
		if (adView != null)
			adView.resume();
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/**
	 * Closes the database opened in setview. The static reference is cleared only if it still
	 * points at this instance, so a newer instance that has already replaced it keeps its own
	 * reference.
	 */
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		if (offline_sqlite_function_adapter != null)
			offline_sqlite_function_adapter.close();
		if (seat_search_activity == this) {
			seat_search_activity = null;
		}
		super.onDestroy();
	}

	public void showInterstitial() {
		// Called only from the interstitial's onAdLoaded, after setLoadAds1 has created
		// interstitial.
		if (getResources().getBoolean(R.bool.isAdVisible)
				&& interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/*************************** Trains - Data Handler Start *****************************/
	{
		// The no-argument Handler binds to the looper of the thread constructing the activity,
		// which is the main thread, so handleMessage can touch views. Message 0 handles trains, 1
		// source stations, 2 destination stations, and 99 only hides the progress bar. An empty
		// search list leaves the previous adapter attached, but the progress bar is still
		// dismissed.
		data_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e(TAG, "Trains Data...");
					if (array_search_trains_offline.size() > 0) {
						trains_array = new String[array_search_trains_offline
								.size()];

						for (int i = 0; i < array_search_trains_offline.size(); i++) {
							// The entry is built as number, " - ", name, each trimmed: train_no
							// "12345 " and train_name " Express" give "12345 - Express".
							trains_array[i] = array_search_trains_offline
									.get(i).train_no.trim()
									+ " - "
									+ array_search_trains_offline.get(i).train_name
											.trim();
						}

						all_trains_adapter = new ArrayAdapter<String>(
								SeatSearchActivity.this,
								android.R.layout.select_dialog_item,
								trains_array);
						txt_trains.setThreshold(3);
						txt_trains.setAdapter(all_trains_adapter);
						txt_trains.showDropDown();
					}

					dismissProgressBar();
					break;

				case 1:
					Log.e(TAG, "Source Stations Data...");
					if (array_search_source_stations_offline.size() > 0) {
						source_station_array = new String[array_search_source_stations_offline
								.size()];

						for (int i = 0; i < array_search_source_stations_offline
								.size(); i++) {
							// Built the same way from station_code and station_name: code "ABC"
							// and name "Central" give "ABC - Central", the form SearchTrain later
							// splits at '-'.
							source_station_array[i] = array_search_source_stations_offline
									.get(i).station_code.trim()
									+ " - "
									+ array_search_source_stations_offline
											.get(i).station_name.trim();
						}

						source_station_adapter = new ArrayAdapter<String>(
								SeatSearchActivity.this,
								android.R.layout.select_dialog_item,
								source_station_array);
						txt_source_trains.setThreshold(3);
						txt_source_trains.setAdapter(source_station_adapter);
						txt_source_trains.showDropDown();
					}

					dismissProgressBar();
					break;

				case 2:
					Log.e(TAG, "Destination Stations Data...");
					if (array_search_destination_stations_offline.size() > 0) {
						destination_station_array = new String[array_search_destination_stations_offline
								.size()];

						for (int i = 0; i < array_search_destination_stations_offline
								.size(); i++) {
							destination_station_array[i] = array_search_destination_stations_offline
									.get(i).station_code.trim()
									+ " - "
									+ array_search_destination_stations_offline
											.get(i).station_name.trim();
						}

						destination_station_adapter = new ArrayAdapter<String>(
								SeatSearchActivity.this,
								android.R.layout.select_dialog_item,
								destination_station_array);
						txt_destination_trains.setThreshold(3);
						txt_destination_trains
								.setAdapter(destination_station_adapter);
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
	}

	/*************************** Trains - Data Handler Stop *****************************/

	/***************************** Get Trains Search - Start ********************************/
	protected void getSearchTrains(String searchText) {
		try {
			array_search_trains_offline.clear();

			if (searchText.length() > 0) {
				for (int i = 0; i < array_all_trains_offline.size(); i++) {
					if (array_all_trains_offline.get(i).train_full_name.trim()
							.toLowerCase()
							.contains(searchText.toLowerCase())) {
						array_search_trains_offline
								.add(array_all_trains_offline.get(i));
					}
				}
			} else {
				array_search_trains_offline.clear();
			}

			data_handler.sendMessage(data_handler.obtainMessage(0));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***************************** Get Trains Search - Stop ********************************/

	/************************************** SearchTrain - Start *******************************/
	protected void SearchTrain() {
		boolean cancel = false;
		View focusView = null;

		selected_source_station = txt_source_trains.getText().toString().trim();
		selected_destination_station = txt_destination_trains.getText()
				.toString().trim();

		// Check for a valid Source Stations
		if (TextUtils.isEmpty(selected_source_station)) {
			txt_source_trains.setError(getString(R.string.error_field_required));
			focusView = txt_source_trains;
			cancel = true;
		}

		// Check for a valid Destination Stations
		if (TextUtils.isEmpty(selected_destination_station)) {
			txt_destination_trains
					.setError(getString(R.string.error_field_required));
			focusView = txt_destination_trains;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// The ids come from the station codes now in the fields, the part before the first
			// '-', so text typed without picking a suggestion does not reuse an earlier pick's ids.
			// A code that no station has gives id 0, which finds no trains.
			UtilHelper.source_station_id = 0;
			UtilHelper.destination_station_id = 0;
			// There is no break, so when several stations share a code, the id of the last one in
			// the list is kept.
			for (int i = 0; i < array_source_stations_offline.size(); i++) {
				if (array_source_stations_offline.get(i).station_code.trim()
						.equals(selected_source_station.split("-")[0].trim())) {
					UtilHelper.source_station_id = array_source_stations_offline.get(i).row_id;
				}
			}
			for (int i = 0; i < array_destination_stations_offline.size(); i++) {
				if (array_destination_stations_offline.get(i).station_code.trim()
						.equals(selected_destination_station.split("-")[0].trim())) {
					UtilHelper.destination_station_id = array_destination_stations_offline.get(i).row_id;
				}
			}
			get_offline_trains_task = new GetOfflineTrainsTask();
			get_offline_trains_task.execute();
		}
	}

	/**
	 * Runs the between-stations query off the UI thread and shows the result on it. The list is
	 * cleared before the query, so a query that throws leaves it empty. An empty result closes the
	 * progress bar without any message to the user.
	 */
	public class GetOfflineTrainsTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				array_offline_all_trains.clear();
				// The query uses the station ids SearchTrain has just taken from the fields' text.
				array_offline_all_trains = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter
						.getAllTrainsBetweenStation(
								UtilHelper.source_station_id,
								UtilHelper.destination_station_id);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			if (array_offline_all_trains.size() > 0)
				ShowTrainsDialog();
		}
	}

	/**
	 * Builds a new dialog on each call. Picking a row writes that train's full name into the train
	 * field, which fires the train TextWatcher and its filtering, moves the cursor to the end, and
	 * closes the dialog.
	 */
	public void ShowTrainsDialog() {
		trains_dialog = new Dialog(this, R.style.TransparentBackground);
		trains_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		trains_dialog.setContentView(R.layout.dialog_trains);

		btn_ok = (Button) trains_dialog.findViewById(R.id.traindialog_btn_ok);
		txt_trains_dialog_header = (TextView) trains_dialog
				.findViewById(R.id.traindialog_txt_header);
		trains_dialog_trains_list = (ListView) trains_dialog
				.findViewById(R.id.trainlist_list);

		btn_ok.setTypeface(font_type);
		btn_ok.setText("OK");

		txt_trains_dialog_header.setTypeface(font_type);
		trains_dialog_header = "Trains";
		txt_trains_dialog_header.setText(trains_dialog_header);

		offline_all_trains_adapter = new OfflineAllTrainsAdapter(this,
				R.layout.offline_all_trains_row, array_offline_all_trains);
		trains_dialog_trains_list.setAdapter(offline_all_trains_adapter);

		trains_dialog_trains_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						txt_trains
								.setText(array_offline_all_trains.get(position).train_full_name
										.trim());
						txt_trains.requestFocus();
						txt_trains.setSelection(txt_trains.getText().length());
						trains_dialog.dismiss();
					}
				});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				trains_dialog.dismiss();
			}
		});

		trains_dialog.show();
	}

	/************************************** SearchTrain - Stop *******************************/

	/************************************* SearchTrainProcess - Start *****************************/
	protected void SearchTrainProcess() {
		try {
			boolean cancel = false;
			View focusView = null;

			selected_train = txt_trains.getText().toString().trim();
			// Starts as the full field text; below it is cut down to the train number, while
			// selected_train keeps the full text.
			selected_train_number = txt_trains.getText().toString().trim();
			source_station = txt_source_trains.getText().toString().trim();
			destination_station = txt_destination_trains.getText().toString()
					.trim();
			selected_source_station = txt_source_trains.getText().toString()
					.trim();
			selected_destination_station = txt_destination_trains.getText()
					.toString().trim();
			selected_date = et_date.getText().toString().trim();

			// Check for a valid Train
			if (TextUtils.isEmpty(selected_train_number)) {
				txt_trains.setError(getString(R.string.error_field_required));
				focusView = txt_trains;
				cancel = true;
			}

			// Check for a valid Source Stations
			if (TextUtils.isEmpty(selected_source_station)) {
				txt_source_trains.setError(getString(R.string.error_field_required));
				focusView = txt_source_trains;
				cancel = true;
			}

			// Check for a valid Destination Stations
			if (TextUtils.isEmpty(selected_destination_station)) {
				txt_destination_trains.setError(getString(R.string.error_field_required));
				focusView = txt_destination_trains;
				cancel = true;
			}

			// An empty date falls back to UtilClass.current_date. Otherwise the text is parsed as
			// dd-MM-yyyy and formatted again, which pads day and month to two digits: day 5 of
			// month 3 becomes "05-03-" plus the year. The default lenient parsing rolls an
			// out-of-range day into the next month. Text that does not parse throws, and the outer
			// catch ends the search and marks the date field with its expected form.
			if ((selected_date.length() == 0)) {
				UtilClass.GetCurrentDateTime();
				selected_date = UtilClass.current_date;
			} else {
				Date date = new SimpleDateFormat("dd-MM-yyyy")
						.parse(selected_date);
				sdf_for_find_trains = new SimpleDateFormat("dd-MM-yyyy");
				selected_date = sdf_for_find_trains.format(date);
			}

			if (cancel) {
				focusView.requestFocus();
			} else {

				// Text that starts with a letter is read as "name (number)", and the five
				// characters after the last '(' become the number. For example, "Express (12345)"
				// gives "12345". With no '(' the first five characters are taken instead; shorter
				// text is kept whole.
				if (Character.isLetter(selected_train_number.charAt(0))) {
					selected_train_number = selected_train_number.substring(
							selected_train_number.lastIndexOf('(') + 1,
							Math.min(selected_train_number.length(), selected_train_number.lastIndexOf('(') + 6));
				} else {
					selected_train_number = selected_train_number.substring(0,
							Math.min(selected_train_number.length(), 5));
				}

				// The full "code - name" texts are stored before the split below reduces the local
				// values to codes.
				UtilHelper.seatavailability_source_station_full = selected_source_station;
				UtilHelper.seatavailability_destination_station_full = selected_destination_station;

				// Keeps only the text before the first '-': "ABC - Central" gives "ABC".
				selected_source_station = selected_source_station.split("-")[0]
						.trim();
				selected_destination_station = selected_destination_station
						.split("-")[0].trim();
				selected_class = selected_class.trim();
				selected_quota = selected_quota.trim();
				selected_date = selected_date.trim();

				// Without a connection only the dialog is shown; the form keeps its contents and
				// nothing is written to UtilHelper.
				if (UtilClass.isOnline(SeatSearchActivity.this)) {
					UtilHelper.seatavailability_train = selected_train.trim();
					UtilHelper.seatavailability_train_number = selected_train_number.trim();
					UtilHelper.seatavailability_train_source_station = source_station.trim();
					UtilHelper.seatavailability_train_destination_station = destination_station.trim();
					UtilHelper.seatavailability_source_station = selected_source_station.trim();
					UtilHelper.seatavailability_destination_station = selected_destination_station.trim();
					UtilHelper.seatavailability_date = selected_date.trim();
					UtilHelper.seatavailability_class = selected_class.trim();
					UtilHelper.seatavailability_quota = selected_quota.trim();
					UtilHelper.seatavailability_class_fullname = getResources()
							.getStringArray(R.array.class_array)[spinner_class
							.getSelectedItemPosition()].trim();
					UtilHelper.seatavailability_quota_fullname = getResources()
							.getStringArray(R.array.quota_array)[spinner_quota
							.getSelectedItemPosition()].trim();
					FindSeatScreen();
					// Runs after the new activity has been started. Clearing the fields fires each
					// TextWatcher with empty text, which empties the search lists.
					EmptyField();
				} else {
					UtilClass.showInternetIssueDialog(SeatSearchActivity.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			et_date.setError(et_date.getHint());
			et_date.requestFocus();
		}
	}

	/**
	 * Writes the remaining values into UtilHelper static fields and opens the next screen. The
	 * intent carries no extras, so values reach the next screen only through those static fields.
	 */
	protected void FindSeatScreen() {
		UtilHelper.seatavailability_date = selected_date;
		UtilHelper.seatavailability_class = selected_class;
		UtilHelper.seatavailability_quota = selected_quota;
		UtilHelper.seatavailability_class_fullname = getResources()
				.getStringArray(R.array.class_array)[spinner_class
				.getSelectedItemPosition()].trim();
		UtilHelper.seatavailability_quota_fullname = getResources()
				.getStringArray(R.array.quota_array)[spinner_quota
				.getSelectedItemPosition()].trim();

		SeatAvailabilityScreen();
	}

	private void SeatAvailabilityScreen() {
		Intent objIntent = new Intent(SeatSearchActivity.this,
				SeatAvailabilityActivity.class);
		startActivity(objIntent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Resets the four text fields and returns focus to the source field. The spinners keep their
	 * selection, so selected_class and selected_quota survive.
	 */
	protected void EmptyField() {
		txt_trains.setText("");
		txt_source_trains.setText("");
		txt_destination_trains.setText("");
		et_date.setText("");
		txt_source_trains.requestFocus();
	}

	/************************************** SearchTrainProcess - Stop *****************************/

	/**************************************** Selected Class - Start ************************************/
	protected void SelectedClass() {
		selected_class = getResources().getStringArray(R.array.class_array)[spinner_class
				.getSelectedItemPosition()];
		selected_class = selected_class.split("-")[0];
		selected_class = selected_class.trim();

		Log.e("Class :: ", selected_class);
	}

	/************************************** Selected Class - Stop ************************************/

	/************************************** Selected Quota - Start ************************************/
	protected void SelectedQuota() {
		selected_quota = getResources().getStringArray(R.array.quota_array)[spinner_quota
				.getSelectedItemPosition()];
		selected_quota = selected_quota.split("-")[0];
		selected_quota = selected_quota.trim();

		Log.e("Quota :: ", selected_quota);
	}

	/************************************** Selected Quota - Stop ************************************/

	/************************************** Show Date Picker Dialog - Start **************************/
	Calendar calendar_now;

	/**
	 * Opens the picker on the current date; the chosen date comes back through onDateSet.
	 */
	protected void ShowDatePickerDialog() {
		calendar_now = Calendar.getInstance();

		material_date_picker = DatePickerDialog.newInstance(
				SeatSearchActivity.this, calendar_now.get(Calendar.YEAR),
				calendar_now.get(Calendar.MONTH),
				calendar_now.get(Calendar.DAY_OF_MONTH));
		material_date_picker.setThemeDark(false);
		material_date_picker.vibrate(false);
		material_date_picker.show(getFragmentManager(), "Datepickerdialog");
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1, and nothing is padded: day 5 with month index 2
		// becomes "5-3-" plus the year. SearchTrainProcess pads it later when it re-formats the
		// date.
		selected_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
		et_date.setText(selected_date);
	}

	/************************************** Show Date Picker Dialog - Stop **************************/

	/************************************* Get Source Stations - Start ***************************/
	protected void getSearchSourceStations(String searchText) {
		try {
			array_search_source_stations_offline.clear();

			if (searchText.length() > 0) {
				for (int i = 0; i < array_source_stations_offline.size(); i++) {
					if (array_source_stations_offline.get(i).station_full_name
							.trim().toLowerCase()
							.contains(searchText.toLowerCase())) {
						array_search_source_stations_offline
								.add(array_source_stations_offline.get(i));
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

	/************************************* Get Source Stations - Stop ***************************/

	/************************************* Get Stations - Start ***************************/
	protected void getSearchDestinationStations(String searchText) {
		try {
			array_search_destination_stations_offline.clear();

			if (searchText.length() > 0) {
				for (int i = 0; i < array_destination_stations_offline.size(); i++) {
					if (array_destination_stations_offline.get(i).station_full_name
							.trim().toLowerCase()
							.contains(searchText.toLowerCase())) {
						array_search_destination_stations_offline
								.add(array_destination_stations_offline.get(i));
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

	/************************************* Get Stations - Stop ***************************/

	public class GetDataTask extends AsyncTask<String, Void, String> {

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
				array_all_trains_offline = (ArrayList<OfflineAllTrainsClass>) offline_sqlite_function_adapter
						.getAllTrains();
				array_source_stations_offline = (ArrayList<OfflineAllSourceStationsClass>) offline_sqlite_function_adapter
						.getAllSourceStations();
				array_destination_stations_offline = (ArrayList<OfflineAllDestinationStationsClass>) offline_sqlite_function_adapter
						.getAllDestinationStations();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only hides the progress bar; the drop-downs are built later, on the next text
			// change.
			dismissProgressBar();
		}
	}

	/**************************************** Setup Actionbar - Start ************************************/
	private void setupActionbar() {

		Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Seat Availability");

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
		// Returning true lets the inflated menu be displayed.
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return true;
	}

	/**************************************** Setup Actionbar - Stop ************************************/

	@Override
	public void onBackPressed() {
		// The default handling runs first, then BackScreen requests an interstitial, calls finish
		// and sets the slide-out animation.
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		// Only starts the interstitial request; if it loads, showInterstitial displays it through
		// the listener set in setLoadAds1.
		setLoadAds1();
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	public void showProgressBar() {
		// The null check covers the case where setview failed before the loading view was found,
		// since setview swallows its exceptions.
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
	 * Static, so it is shared by every instance and replaced each time setview runs.
	 */
	public static Typeface font_type;
	ActionBar actionBar;
	AdView adView;
	private InterstitialAd interstitial;
	AdRequest adRequest, interstial_adRequest, banner_adRequest;
	private InterstitialAd admob_interstitial;
	AdView admob_banner_view;
}
