/*
 * Collects a PNR number, checks that it is exactly ten characters, and, if the device is online,
 * stores it in UtilHelper.pnr_number and replaces itself with PNRDetailActivity. Moving forward or
 * back goes through BackPressedAd, which reads the static is_back_screen flag. The search button
 * sets the flag false to open the detail screen, while the home item and back key set it true to
 * close this one. setview must run before MitGridAds is built, because setview is what assigns
 * context. When ad data arrives through the OnMitAdsLoad callback, the grid is shown and each tap
 * updates a counter and opens the store page.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.railway.inquiry.MitUtils.PlayStoreGo;
import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class PNRStatusActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    String TAG = "PNRStatusActivity ::";

    Button btn_search;
    EditText et_pnr_number;
    Typeface font_type;
    String pnr_number;
    TextView txt_actionTitle;

    /**
     * Static handle to the live instance, set in setview. onDestroy clears it only if it still
     * points to this object, so a newer instance's reference is not wiped.
     */
    public static Activity pnr_status_activity;
    /**
     * Direction flag read by BackPressedAd: true closes this screen and false opens the detail
     * screen. Because it is static, its last value outlives any single instance.
     */
    public static boolean is_back_screen = true;
    /**
     * Assigned in setview and used as the Activity for MitGridAds and the ad grid adapter.
     */
    Activity context;
    MitGridAds mitGridAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setview();
        // Created after setview because setview assigns context; built any earlier, MitGridAds
        // would receive null.
        mitGridAds = new MitGridAds(context);
    }

    @Override
    protected void onDestroy() {
        // Compared with this so that a newer instance's static reference is left alone.
        if (pnr_status_activity == this) {
            pnr_status_activity = null;
        }
        super.onDestroy();
    }

    GridView adsGridView;
    ActionBar actionBar;
    /**
     * Inflates the layout, publishes the static instance, applies the asset font and wires the
     * search button. Any exception is only printed, which can leave the screen partly set up.
     */
    private void setview() {
        try {
            setContentView(R.layout.activity_pnr_status);
            pnr_status_activity = PNRStatusActivity.this;
            context = this;
            adsGridView = findViewById(R.id.ads_gridview);
            // The font must be loaded before setupActionbar, because that method applies it to the
            // toolbar title.
            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);
            //Set actionbar
            setupActionbar();

            et_pnr_number = (EditText) findViewById(R.id.pnr_et_pnrnumber);
            et_pnr_number.setTypeface(font_type);
            btn_search = (Button) findViewById(R.id.pnr_btn_search);
            btn_search.setTypeface(font_type);
            btn_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Input is trimmed first, so surrounding spaces don't count toward the length
                    // check.
                    pnr_number = et_pnr_number.getText().toString().trim();
                    boolean cancel = false;
                    View focusView = null;
                    if (TextUtils.isEmpty(pnr_number)) {
                        et_pnr_number
                                .setError(getString(R.string.error_field_required));
                        focusView = et_pnr_number;
                        cancel = true;
                    } else if (pnr_number.length() < 10 || pnr_number.length() > 10) {
                        focusView = et_pnr_number;
                        cancel = true;
                        et_pnr_number.setError("Enter valid pnr no");
                    }

                    if (cancel) {
                        EmptyField();
                        focusView.requestFocus();
                    } else {
                        // Connectivity is checked only after the format passes; when offline, the
                        // input is kept and a dialog is shown instead.
                        if (UtilClass.isOnline(PNRStatusActivity.this)) {
                            // Setting the flag false makes BackPressedAd route to PNRDetailScreen.
                            // The number travels through the static UtilHelper field, not an
                            // Intent extra.
                            is_back_screen = false;
                            UtilHelper.pnr_number = pnr_number.trim();
                            BackPressedAd();
                        } else {
                            UtilClass.showInternetIssueDialog(PNRStatusActivity.this);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RelativeLayout rel_ads;

    /**
     * Clears the input, opens the detail screen and finishes this one, so going back from the
     * details does not land here.
     */
    protected void PNRDetailScreen() {

        is_back_screen = false;
        et_pnr_number.setText("");
        startActivity(new Intent(PNRStatusActivity.this, PNRDetailActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EmptyField() {
        et_pnr_number.setText("");
        et_pnr_number.requestFocus();
    }

    private void setupActionbar() {

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("PNR Status");

        // The toolbar arrow calls BackScreen directly and so bypasses the is_back_screen flag.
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

        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The flag is forced true before routing, so a false left over from an earlier
                // search cannot open the details.
                is_back_screen = true;
                BackPressedAd();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then BackPressedAd runs with the flag forced true, which
        // leads to BackScreen.
        super.onBackPressed();
        is_back_screen = true;
        BackPressedAd();
    }

    private void BackPressedAd() {
        if (is_back_screen) {
            BackScreen();
        } else {
            PNRDetailScreen();
        }
    }

    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid's visibility unchanged; any non-null list, even an empty
        // one, makes the grid visible.
        if(arrayList != null){
            adsGridView.setVisibility(View.VISIBLE);

            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(context, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped position indexes the same list the adapter was built from.
                    String strPackageName = arrayList.get(position).getPackage_name();
                    mitGridAds.updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore( context,strPackageName);
                }
            });
        }
    }
}
