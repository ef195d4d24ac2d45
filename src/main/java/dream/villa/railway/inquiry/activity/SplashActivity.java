/*
 * Acts as the launch menu. On creation it opens the offline SQLite adapter, loads all trains,
 * source stations and destination stations, and publishes the three lists through static
 * UtilHelper fields. One onClick switch handles every image button: it starts HomeActivity, opens
 * store, rating, sharing or privacy links, or shows the trending or exit ad dialogs. The adapter
 * opened in LoadAllData stays open for the activity's lifetime and is closed in onDestroy. The
 * back key shows the exit dialog instead of closing the screen.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.OnTrendingAdsDialog;
import dream.villa.railway.inquiry.MitUtils.ConnectivityReceiver;
import dream.villa.railway.inquiry.MitUtils.DcDataLoad.DcDataName;
import dream.villa.railway.inquiry.MitUtils.PlayStoreGo;
import dream.villa.railway.inquiry.MitUtils.iboxconst;
import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.OfflineAllDestinationStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllSourceStationsClass;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineCopyContent;
import dream.villa.railway.inquiry.sqlite.SQLiteOfflineFunctionsAdapter;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class SplashActivity extends Activity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {
    ImageView btnExit;
    ImageView btnMoreapp, btnRateus, btnShare, btnTrending, btnStart;
    ImageView imgPrivacyPolicy;
    GridView adsGridView;
    Typeface font;

    SQLiteOfflineCopyContent offline_sqlite_copy_content;
    SQLiteOfflineFunctionsAdapter sqlite_function_adapter_offline;
    /**
     * The lists start empty, so they are non-null even if LoadAllData fails before replacing them.
     */
    ArrayList<OfflineAllTrainsClass> array_all_trains_offline = new ArrayList<OfflineAllTrainsClass>();
    ArrayList<OfflineAllDestinationStationsClass> array_destination_stations_offline = new ArrayList<OfflineAllDestinationStationsClass>();
    ArrayList<OfflineAllSourceStationsClass> array_source_stations_offline = new ArrayList<OfflineAllSourceStationsClass>();

    Activity context;
    MitGridAds mitGridAds;
    boolean Ad_Show = true;

    OnBackAdsDialog onBackAdsDialog;
    OnTrendingAdsDialog onTrendingAdsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the no-title feature to be requested before setContentView, which is
        // why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // context is assigned before MitGridAds and both dialogs are created, because each of them
        // receives it.
        context = this;

        findId();

        mitGridAds = new MitGridAds(context);

        onBackAdsDialog = new OnBackAdsDialog(context);
        onTrendingAdsDialog = new OnTrendingAdsDialog(context);

        // Runs last, after the views and ad helpers exist; any failure inside is caught and
        // printed.
        LoadAllData();
    }

    @Override
    protected void onDestroy() {
        // Null-checked because LoadAllData can throw before the adapter is created.
        if (sqlite_function_adapter_offline != null) {
            sqlite_function_adapter_offline.close();
        }
        super.onDestroy();
    }

    private void findId() {
        btnStart = (ImageView) findViewById(R.id.img_start);
        btnMoreapp = (ImageView) findViewById(R.id.img_moreapp);
        btnRateus = (ImageView) findViewById(R.id.img_rateus);
        btnShare = (ImageView) findViewById(R.id.img_share);
        btnTrending = (ImageView) findViewById(R.id.img_trading);
        imgPrivacyPolicy = (ImageView) findViewById(R.id.img_privacy);
        btnExit = (ImageView) findViewById(R.id.img_exit);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        // Every button shares this activity as its listener, and onClick tells them apart by view
        // id.
        btnStart.setOnClickListener(this);
        btnMoreapp.setOnClickListener(this);
        btnRateus.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnTrending.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        imgPrivacyPolicy.setOnClickListener(this);
    }


    @SuppressWarnings("unchecked")
    private void LoadAllData() {
        try {
            offline_sqlite_copy_content = new SQLiteOfflineCopyContent(getApplicationContext());
            sqlite_function_adapter_offline = new SQLiteOfflineFunctionsAdapter(this);
            sqlite_function_adapter_offline.openToRead();

            // This empties the old list objects before the fields are pointed at the new query
            // results.
            array_all_trains_offline.clear();
            array_source_stations_offline.clear();
            array_destination_stations_offline.clear();

            array_all_trains_offline = (ArrayList<OfflineAllTrainsClass>) sqlite_function_adapter_offline.getAllTrains();
            array_source_stations_offline = (ArrayList<OfflineAllSourceStationsClass>) sqlite_function_adapter_offline.getAllSourceStations();
            array_destination_stations_offline = (ArrayList<OfflineAllDestinationStationsClass>) sqlite_function_adapter_offline.getAllDestinationStations();

            // These fields are set only if all three queries succeed; an earlier exception leaves
            // the UtilHelper fields unchanged.
            UtilHelper.array_all_trains_offline = array_all_trains_offline;
            UtilHelper.array_source_stations_offline = array_source_stations_offline;
            UtilHelper.array_destination_stations_offline = array_destination_stations_offline;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HomeActivity is started without finishing this screen, so going back from Home returns here.
     */
    private void GoToMainScreen() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(final View v) {

        // The package name is appended to the rating link and the share text.
        final String package_name = context.getPackageName();

        switch (v.getId()) {
            case R.id.img_exit:
                if(onBackAdsDialog != null){
                    onBackAdsDialog.showOnBackAdsDialog();
                }
                break;
            case R.id.img_moreapp:
                PlayStoreGo.onClickMoreApps(context);
                break;

            case R.id.img_privacy:
                // The privacy URL is opened only when connected; otherwise a short toast is shown
                // through DcDataName.mContext.
                if (ConnectivityReceiver.isConnected()) {
                    String link = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(i);
                } else {
                    Toast.makeText(DcDataName.mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_rateus:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.RATE_APP_LINK + package_name)));
                break;
            case R.id.img_share:
                // For example, the text reads Check out "<app name>" - followed by RATE_APP_LINK
                // with the package name appended.
                String shareText = "Check out \"" + getResources().getString(R.string.app_name) + "\" - " + iboxconst.RATE_APP_LINK + package_name;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.img_start:
                GoToMainScreen();
                break;

            case R.id.img_trading:

                if(onTrendingAdsDialog != null){
                    onTrendingAdsDialog.showTrendingAdsDialog();
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid as laid out; any non-null list makes it visible and
        // clickable.
        if(arrayList != null){
            adsGridView.setVisibility(View.VISIBLE);

            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(context, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped position indexes the same list the adapter was built from, and
                    // the counter is updated before the store opens.
                    String strPackageName = arrayList.get(position).getPackage_name();
                    mitGridAds.updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore(context, strPackageName);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key alone never closes this activity;
        // whether the user leaves is up to the dialog.
        if(onBackAdsDialog != null){
            onBackAdsDialog.showOnBackAdsDialog();
        }
    }

}
