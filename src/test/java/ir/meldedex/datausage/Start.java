/*
 * Starts the app as the launcher would, with the Api rule's server running, and saves a picture of
 * its first screen. The activity class is taken from the package manager's launch intent rather
 * than named in code, so the run follows whatever the manifest declares. After setup and an idle,
 * the decor view is drawn into an ARGB bitmap, which is written as a PNG.
 */
package ir.meldedex.datausage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import ir.meldedex.datausage.AppTestSupport.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as the launcher does (the application and the launcher activity the
 * manifest names), with the API stand-in from stubs/api running, and writes the screen it shows to
 * target/screen.png. Not a test of the suite (its name ends in no Test); README runs it with
 * {@code mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * The rule starts the server before start() and closes it, clearing the URL property, once
     * start() returns.
     */
    @Rule
    public final Api api = new Api();

    @Test
    public void start() throws Exception {
        // Fails at once if the application class in the manifest is not App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads the launch intent's component; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> main =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout: 360 dp wide at xhdpi's density of 2
        // gives 720 pixels. NATIVE graphics mode is what makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen of " + main.getName() + ": " + png.getAbsolutePath());
    }
}
