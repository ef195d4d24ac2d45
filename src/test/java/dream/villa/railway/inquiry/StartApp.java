package dream.villa.railway.inquiry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dream.villa.railway.inquiry.activity.SplashActivity;
import railwaystub.RailwayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher would, with Robolectric as the host: the stand-in railway
 * server, then SplashActivity, and saves the screen it shows as target/start-screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RailwayServer.start(Integer.getInteger("railway.port", 8089));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View adsGrid = splash.findViewById(R.id.ads_gridview);
        for (int i = 0; i < 100 && adsGrid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved as target/start-screen.png");
    }
}
