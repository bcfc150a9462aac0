/*
 * Runs the app once end to end under Robolectric with native graphics. An ad server is started
 * from an inventory file and its URL is set as the tad.server.url system property. The package's
 * launch activity is then resolved, built and brought up. After the main looper drains, the
 * window's view tree is printed as an indented outline and drawn into a PNG. The server is stopped
 * in a finally block, so it is shut down even when a step throws.
 */
package com.velsatec.webcache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zero.iad.server.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (mvn -B test -Dtest=StartApp): the stand-in ad server on stubs/inventory.json, the
 * activity the manifest marks MAIN/LAUNCHER, its views printed and a screenshot in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInAdServer adServer = StandInAdServer.start(new File("stubs/inventory.json"));
        // Set before the activity is built, so the property is already in place for the whole
        // launch.
        System.setProperty("tad.server.url", adServer.getUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launch intent names the class only as a string. Loading it throws
            // ClassNotFoundException if it is absent, and asSubclass throws ClassCastException if
            // it is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // setup() runs create, start, resume and visible. Idling then runs what those steps
            // posted to the main looper, so the printed tree and the screenshot show their effect.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            print(screen, "");
            // The bitmap takes the decor view's laid-out size, and createBitmap throws if either
            // side is zero.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            adServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print a dash, so the resource name is looked up only for ids that
        // are set.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String[] visibility = {"VISIBLE", "INVISIBLE", "GONE"};
        // The visibility constants are 0, 4 and 8, so dividing by four gives an array index: GONE
        // gives 8 / 4 = 2.
        System.out.println(indent + view.getClass().getName() + " id=" + id + text + " " + visibility[view.getVisibility() / 4]);
        // Each level of the tree recurses with two more spaces of indent.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
