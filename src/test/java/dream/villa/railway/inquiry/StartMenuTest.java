/*
 * Checks the start menu (SplashActivity) and the home screen it opens, through the helpers of
 * ScreenTestSupport. Each test builds the splash screen or reaches home, taps an image or button,
 * then checks the started intent, a dialog, a toast, or the static offline lists that the splash
 * screen fills in UtilHelper. Started intents are read with getNextStartedActivity, which removes
 * each one as it is read, so every tap is followed by exactly one read and a null means the last
 * tap started nothing.
 */
package dream.villa.railway.inquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dream.villa.railway.inquiry.activity.HomeActivity;
import dream.villa.railway.inquiry.activity.PNRStatusActivity;
import dream.villa.railway.inquiry.activity.SplashActivity;
import dream.villa.railway.inquiry.activity.StationSearchActivity;
import dream.villa.railway.inquiry.activity.TrainEnquiryActivity;
import dream.villa.railway.inquiry.activity.TrainFareInquiryActivity;
import dream.villa.railway.inquiry.utils.UtilHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start menu (SplashActivity) and the home screen. */
public class StartMenuTest extends ScreenTestSupport {

    /**
     * Creates, starts and resumes the splash screen without tapping Start, so its offline lists
     * are loaded and its images are live.
     */
    private SplashActivity startMenu() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * The splash screen loads the offline train and station lists from the database shipped with
     * the app; the source and destination lists must have the same size.
     */
    @Test
    public void splashFillsTheOfflineListsFromTheShippedDatabase() {
        startMenu();
        assertEquals("12001 - Bhopal Shatabdi Express", UtilHelper.array_all_trains_offline.get(0).train_full_name);
        boolean has_new_delhi = false;
        for (int i = 0; i < UtilHelper.array_source_stations_offline.size(); i++) {
            // The or-assignment keeps the flag true once NDLS is found while the loop scans the
            // rest.
            has_new_delhi |= UtilHelper.array_source_stations_offline.get(i).station_full_name.equals("NDLS - New Delhi");
        }
        assertTrue(has_new_delhi);
        assertEquals(UtilHelper.array_source_stations_offline.size(), UtilHelper.array_destination_stations_offline.size());
    }

    /**
     * Home stays open across the four taps, so each read takes only the intent of the tap before
     * it; the two arrays pair buttons and screens by index.
     */
    @Test
    public void startAndEachHomeButtonOpenTheirScreens() {
        HomeActivity home = startAtHome();
        int[] buttons = {R.id.home_fareinquiry_button_layout, R.id.home_pnrstatus_button_layout,
                R.id.home_livestatus_button_layout, R.id.home_code_button_layout};
        Class<?>[] screens = {TrainFareInquiryActivity.class, PNRStatusActivity.class,
                TrainEnquiryActivity.class, StationSearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Rate must open a view intent whose link ends with the app's package name, and share a send
     * intent carrying the app's text.
     */
    @Test
    public void rateAndShareStartTheirIntents() {
        SplashActivity splash = startMenu();
        click(splash, R.id.img_rateus);
        Intent rate = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith(splash.getPackageName()));

        click(splash, R.id.img_share);
        Intent share = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out \"Railway Inquiry\" - "));
    }

    /**
     * Online, the privacy image opens the privacy_url link; after goOffline it only toasts, and
     * the null read shows nothing new was started.
     */
    @Test
    public void privacyOpensTheLinkOnlineAndToastsOffline() {
        SplashActivity splash = startMenu();
        click(splash, R.id.img_privacy);
        assertEquals(splash.getString(R.string.privacy_url), shadowOf(splash).getNextStartedActivity().getDataString());

        goOffline(splash);
        click(splash, R.id.img_privacy);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * No keeps the splash screen open and closes the dialog; the back key shows the exit dialog
     * again, and Yes finishes the screen.
     */
    @Test
    public void exitDialogClosesTheAppOnYesAndStaysOnNo() {
        SplashActivity splash = startMenu();
        click(splash, R.id.img_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        assertTrue(!splash.isFinishing());

        splash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /**
     * The ads grid turns visible once its list is loaded, with four entries; tapping the first
     * starts a store intent for that app's package.
     */
    @Test
    public void theAdsGridShowsThePromotedAppsAndATapOpensTheStore() throws Exception {
        final SplashActivity splash = startMenu();
        final View grid = splash.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        GridView gridView = (GridView) grid;
        assertEquals(4, gridView.getAdapter().getCount());
        gridView.performItemClick(null, 0, 0);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("com.example.metroroute"));
    }
}
