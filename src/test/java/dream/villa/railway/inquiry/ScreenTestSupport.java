package dream.villa.railway.inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.util.concurrent.Callable;

import dream.villa.railway.inquiry.activity.HomeActivity;
import dream.villa.railway.inquiry.activity.SplashActivity;
import railwaystub.RailwayServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as the app joins them, from its launcher, against the stand-in railway
 * web service on the port UtilHelper's URLs name (system property railway.port, 8089 by default).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = RailwayServer.start(Integer.getInteger("railway.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop(0);
        RailwayServer.clock = Clock.systemDefaultZone();
    }

    /** Starts the app at SplashActivity, which loads the offline lists, and taps Start. */
    protected HomeActivity startAtHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.img_start).performClick();
        return (HomeActivity) next(splash);
    }

    /** Creates and shows the screen that the given one started last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: background tasks post their results to it. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting");
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
