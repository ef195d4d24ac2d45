/*
 * Home menu of the railway enquiry features: each of six tiles opens another activity with a
 * slide-in transition. The cancelled-trains tile first stores the current date in
 * UtilHelper.cancelled_date before opening its screen. The activity keeps a reference to itself in
 * a static field while alive and shares its loaded font through another static field. Back and the
 * toolbar icon both finish it with a slide-out transition.
 */
package dream.villa.railway.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

public class TrainEnquiryActivity extends AppCompatActivity {

    ActionBar actionBar;
    String TAG = "HomeActivity ::";
    /**
     * Set to this in setview and cleared in onDestroy, so it holds the live instance of this
     * screen.
     */
    public static Activity train_enquiry_activity=null;
    RelativeLayout rel_find_train,rel_live_status,rel_route_schedule,rel_seat_availability,rel_train_arrivals
            ,rel_cancelled_trains;
    /**
     * Public and static, so it holds the font loaded by the most recently created instance.
     */
    public static Typeface font_type;
    TextView txt_actionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setview();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is being destroyed from clearing a
        // reference a newer instance has already set.
        if (train_enquiry_activity == this) {
            train_enquiry_activity = null;
        }
        super.onDestroy();
    }

    private void setview(){

        // Any exception during setup is printed and swallowed, so the screen can open with only
        // part of its tiles wired.
        try{
            setContentView(R.layout.activity_train_enquiry);
            train_enquiry_activity =this;
            // The font is loaded before setupActionbar because the title uses it.
            font_type = Typeface.createFromAsset(getAssets(), UtilHelper.font_path);

            setupActionbar();
            rel_find_train = (RelativeLayout)findViewById(R.id.home_findtrain_button_layout);
            rel_live_status = (RelativeLayout)findViewById(R.id.home_livestatus_button_layout);
            rel_route_schedule = (RelativeLayout)findViewById(R.id.home_routeschedule_button_layout);
            rel_seat_availability = (RelativeLayout)findViewById(R.id.home_seatavailability_button_layout);
            rel_train_arrivals = (RelativeLayout)findViewById(R.id.home_trainarrivals_button_layout);
            rel_cancelled_trains = (RelativeLayout)findViewById(R.id.home_cancelledtrains_button_layout);

            rel_find_train.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindTrainScreen();
                }
            });

            rel_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveStatusScreen();
                }
            });

            rel_route_schedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteScreen();
                }
            });

            rel_seat_availability.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeatAvailabilityScreen();
                }
            });

            rel_train_arrivals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainArrivalsScreen();
                }
            });

            rel_cancelled_trains.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GetCurrentDateTime runs before UtilClass.current_date is read; the trimmed
                    // value is stored in UtilHelper.cancelled_date before the new activity starts,
                    // so it is already set when that screen is created.
                    UtilClass.GetCurrentDateTime();
                    UtilHelper.cancelled_date = UtilClass.current_date.trim();
                    CancelledTrainsScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each screen method follows the same pattern: start the activity, then override the
     * transition so the new screen slides in from the right.
     */
    protected void FindTrainScreen() {
        Intent mIntent = new Intent(TrainEnquiryActivity.this, FindTrainsActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    protected void LiveStatusScreen() {
        Intent mIntent = new Intent(TrainEnquiryActivity.this, LiveStatusActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void RouteScreen() {
        Intent mIntent = new Intent(TrainEnquiryActivity.this, TrainRouteScheduleActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void SeatAvailabilityScreen() {
        Intent mIntent = new Intent(TrainEnquiryActivity.this, SeatSearchActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void TrainArrivalsScreen() {
        // The arrivals tile opens TrainArrivalActivity, not the arrivals list screen directly.
        Intent mIntent = new Intent(TrainEnquiryActivity.this, TrainArrivalActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void CancelledTrainsScreen() {
        Intent mIntent = new Intent(TrainEnquiryActivity.this, CancelledTrainsAdsListActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupActionbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        // The title is fixed text set in code rather than taken from a string resource.
        txt_actionTitle.setText("Indian Railway Enquiry");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                BackScreen();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; BackScreen is still called so the
        // slide-out transition is applied.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen(){
        finish();
        // Called right after finish, so this pair becomes the exit animation, the reverse of the
        // one used when opening a feature screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
