/*
 * Drives the app through its screens under Robolectric and saves each as a PNG. start() brings up
 * StandInServer, builds SplashActivity, captures it, then moves the main looper clock forward. It
 * then loops on the intents the current activity started: each one is built into a new activity of
 * the named class, given about five seconds of real time with the looper idled, and captured. The
 * loop ends when an activity has started nothing. capture() numbers its files from the shot
 * counter, so the screens sort in the order they were visited.
 */
package timon.group.dict;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import timon.group.dict.activity.splash.SplashActivity;

/**
 * Not a unit test (surefire skips the name): the README's "start the app" command. Starts the
 * stand-in server (stubs/server), launches the manifest's launcher activity, lets the splash delay pass, follows each started activity and
 * writes a PNG of every screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts captures over the whole run; it is pre-incremented, so the first file is named
     * 1-SplashActivity.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        standin.StandInServer.start();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        capture(activity);
        // Runs the main-looper tasks that fall due within the next 2000 ms of Robolectric's clock,
        // so a start posted with a delay up to that length has happened before the loop asks for
        // the next intent.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Fifty rounds of a 100 ms real sleep plus an idle give background threads about five
            // seconds to post their results to the main thread before the screen is drawn.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            capture(activity);
        }
    }

    private void capture(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view into a bitmap of its laid-out size renders the whole window,
        // system bars included, as NATIVE graphics mode lays it out.
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        // Creates target/screens on the first capture; the return value is ignored because the
        // directory already exists on every later capture.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + out);
    }
}
