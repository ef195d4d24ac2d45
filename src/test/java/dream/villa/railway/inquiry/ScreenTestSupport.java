package dream.villa.railway.inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Objects;
import java.util.concurrent.Callable;

import dream.villa.railway.inquiry.activity.HomeActivity;
import dream.villa.railway.inquiry.activity.SplashActivity;
import railwaystub.RailwayServer;

import static org.junit.Assert.assertEquals;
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

    /** Puts a service that answers every request with the given body in place of the stand-in. */
    protected void serveOnly(String body) throws IOException {
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("railway.port", 8089)), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    /** Starts the app at SplashActivity, which loads the offline lists, and taps Start. */
    protected HomeActivity startAtHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.img_start).performClick();
        return (HomeActivity) next(splash);
    }

    /** From the home screen, taps each button in turn on the screen the last one opened. */
    protected Activity openFromHome(int... buttons) {
        Activity screen = startAtHome();
        for (int button : buttons) {
            click(screen, button);
            screen = next(screen);
        }
        return screen;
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

    /** Types into a suggestion field and picks the given entry from the suggestions it shows. */
    protected void pick(Activity screen, int id, String typed, String suggestion) throws Exception {
        final AutoCompleteTextView field = screen.findViewById(id);
        type(screen, id, typed);
        waitFor(() -> field.isPopupShowing() && position(field.getAdapter(), suggestion) >= 0);
        field.setListSelection(position(field.getAdapter(), suggestion));
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(suggestion, field.getText().toString());
    }

    private static int position(ListAdapter adapter, String item) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    protected String error(Activity screen, int id) {
        return Objects.toString(((TextView) screen.findViewById(id)).getError(), null);
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
