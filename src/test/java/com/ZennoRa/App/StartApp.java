package com.ZennoRa.App;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: runs the launcher activity that the manifest names inside Robolectric, as a
 * device would, with the storage permissions a user grants, then leaves the screen as
 * start-screen.png in the build folder and prints its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its start-up checks find the storage
        // permissions already given.
        shadowOf(app).grantPermissions(AppConstants.storagePermissions.toArray(new String[0]));
        // The launcher is read from the manifest, so this class need not name it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and the first layout, so the decor view has a size
        // when drawn below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted during start-up, so the picture includes it.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // A zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; screen saved to target/start-screen.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped with all their children, so only texts on screen are
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
