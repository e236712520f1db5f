/*
 * Runs as a JUnit test under Robolectric with native graphics, so drawing the decor view yields
 * real pixels. Set -Dtap to a tile's exact text to capture the screen that tile opens instead of
 * the launcher.
 */
package arshehfooladi.apk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host here, Robolectric (see README): starts the launcher as Android
 * would, taps the tile titled by -Dtap if one is given, and writes a PNG of the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity launcher = MainActivityTest.launch();
        Activity activity = launcher;
        String tap = System.getProperty("tap");
        if (tap != null) {
            MainActivityTest.tap(launcher, tap);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // Only an intent naming a component is started. An implicit one, such as a share
            // chooser, leaves the launcher as the captured screen.
            if (next != null && next.getComponent() != null)
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; the absolute path is printed so the file can be
        // found.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
