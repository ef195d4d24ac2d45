/*
 * A home menu whose four tiles each open another screen with a slide-in-from-right animation: fare
 * inquiry, PNR status, train enquiry and station code search. setview inflates the layout, stores
 * a static handle to this instance, sets up the toolbar and initialises the shared ImageLoader
 * before it wires the tile clicks. The code search tile also sets the static
 * UtilHelper.is_code_to_name flag before it starts StationSearchActivity. Back closes this screen
 * directly.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.utils.UtilHelper;

public class HomeActivity extends AppCompatActivity {

    String TAG = "HomeActivity ::";

    public static Activity home_activity;

    RelativeLayout rel_fare_inquiry, rel_pnr_status, rel_train_enquiry, rel_code_name;

    String Set_Link;
    DisplayImageOptions image_loader_options;
    /**
     * The process-wide ImageLoader instance, initialised in setview each time this screen is
     * created.
     */
    ImageLoader image_loader = ImageLoader.getInstance();

    Typeface font_type;

    ActionBar actionBar;

    TextView txt_actionTitle;

    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setview calls setContentView, so the window is laid out fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setview();
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only while it still points to this instance, so a newer instance
        // keeps its handle.
        if (home_activity == this) {
            home_activity = null;
        }
        super.onDestroy();
    }

    private void setview() {
        // Any exception during layout or wiring is only printed. The screen then keeps whatever
        // was set up before the failure.
        try {
            setContentView(R.layout.activity_home);

            // Static handle to this screen, replaced each time it is created and cleared when it
            // is destroyed.
            home_activity = this;

            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

            setupActionbar();

            image_loader.init(ImageLoaderConfiguration.createDefault(this));

            rel_fare_inquiry = (RelativeLayout) findViewById(R.id.home_fareinquiry_button_layout);
            rel_pnr_status = (RelativeLayout) findViewById(R.id.home_pnrstatus_button_layout);
            // rel_train_enquiry is bound to home_livestatus_button_layout and opens
            // TrainEnquiryActivity.
            rel_train_enquiry = (RelativeLayout) findViewById(R.id.home_livestatus_button_layout);
            rel_code_name = (RelativeLayout) findViewById(R.id.home_code_button_layout);

            rel_fare_inquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"Fair Inquiry...");
                    FareInquiryScreen();
                }
            });

            rel_pnr_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PNRStatusScreen();
                }
            });

            rel_train_enquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainEnquiryScreen();
                }
            });

            rel_code_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodeNameScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three tile launchers below follow the same pattern: start the target, then override the
     * transition.
     */
    protected void FareInquiryScreen() {
        Intent intent = new Intent(HomeActivity.this, TrainFareInquiryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void PNRStatusScreen() {
        Intent intent = new Intent(HomeActivity.this, PNRStatusActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void TrainEnquiryScreen() {
        Intent intent = new Intent(HomeActivity.this, TrainEnquiryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void CodeNameScreen() {
        // The flag is set before startActivity so StationSearchActivity can read it. It is static,
        // and this class only ever sets it to true.
        UtilHelper.is_code_to_name = true;
        Intent intent = new Intent(HomeActivity.this, StationSearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        txt_actionTitle.setText("Indian Railway Enquiry");
        // The toolbar becomes the support action bar. Its built-in title is hidden so the custom
        // TextView shows, and no up arrow is drawn.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The home item is only logged, then falls through to the default handling.
            case android.R.id.home:
                Log.e(TAG,"Home Click...");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen finishes directly with no transition
        // override.
        OnBackSelect();
    }

    private void OnBackSelect() {
        HomeActivity.this.finish();
    }

}
