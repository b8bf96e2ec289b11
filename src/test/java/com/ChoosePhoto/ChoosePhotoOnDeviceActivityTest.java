/*
 * Runs the photo picker under Robolectric against image files written into the public Pictures and
 * DCIM/Camera folders, checking the results the single-photo and collage modes hand back. setUp
 * grants read access and writes the files before any test starts the activity. start launches the
 * picker with a maximum of 3 and a minimum of 2 and an action code, then settles the main looper.
 * tap clicks a grid position and returns the path the adapter holds there, which the assertions
 * compare with the result extras.
 */
package com.ChoosePhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.couplephotoframe.coupleframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker as the menu and the editor start it, over photos put in the shared folders. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoOnDeviceActivityTest {

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so the picker can read the folders during its
        // first setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Only two of the three Pictures files are images; with the two camera files that makes
        // the four grid entries counted below, including the upper-case .JPG and the .jpeg.
        for (String name : new String[]{"a.jpg", "b.png", "notes.txt"}) write(new File(pictures, name));
        for (String name : new String[]{"IMG_1.JPG", "IMG_2.jpeg"}) write(new File(camera, name));
    }

    private static void write(File file) throws Exception {
        // The Camera folder is created first so the stream can open a file in it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One byte is enough, since the tests only check listing and that the returned path is
            // a file, never the decoded image.
            out.write(new byte[]{1});
        }
    }

    private static Activity start(int action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePhotoOnDeviceActivity.class)
                .putExtra("KEY_LIMIT_MAX_IMAGE", 3).putExtra("KEY_LIMIT_MIN_IMAGE", 2).putExtra("KEY_ACTION", action);
        Activity activity = Robolectric.buildActivity(ChoosePhotoOnDeviceActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main thread, so the grid and its adapter are filled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String tap(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridChoosePhoto);
        // The clicked view is null and the id equals the position; the path is read from the
        // adapter after the click.
        grid.performItemClick(null, position, position);
        return (String) grid.getAdapter().getItem(position);
    }

    @Test
    public void singlePhotoReturnsTappedPath() {
        Activity activity = start(1);
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.gridChoosePhoto)).getAdapter();
        assertEquals(4, adapter.getCount()); // the text file is not listed, the camera sub-folder is
        String path = tap(activity, 2);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(path, shadow.getResultIntent().getStringExtra("KEY_PATH_IMAGE_RESULT"));
        assertTrue(new File(path).isFile());
    }

    @Test
    public void collageReturnsPickedPathsInOrderUpToTheMaximum() {
        Activity activity = start(0);
        // Picks run 3, 0, 1; tapping 1 again drops it, leaving 3, 0; then 2 makes three, and the
        // next tap on 1 is refused with the maximum toast. The result keeps tap order, not grid
        // order.
        String first = tap(activity, 3);
        String second = tap(activity, 0);
        tap(activity, 1);
        tap(activity, 1); // unpicked again
        String third = tap(activity, 2);
        tap(activity, 1); // past the maximum of 3: not taken
        assertEquals(activity.getString(R.string.choose_photo_max, 3), ShadowToast.getTextOfLatestToast());
        // Three picks meet the minimum of 2, so saving finishes with RESULT_OK.
        activity.findViewById(R.id.btnSaveTopBar).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(first, second, third)),
                shadow.getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));
    }

    @Test
    public void collageRefusesFewerThanTheMinimum() {
        Activity activity = start(0);
        // One pick is below the minimum, so the save is refused: the activity stays open, sets no
        // result and shows the minimum toast.
        tap(activity, 0);
        activity.findViewById(R.id.btnSaveTopBar).performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(activity.getString(R.string.choose_photo_min, 2), ShadowToast.getTextOfLatestToast());
    }
}
