/*
 * Covers the screens around the editor with Robolectric: the menu, the frame list, the gallery
 * with its detail view, the saved-photo screen and the storage permission dialogs. Most tests
 * start the real MenuActivity, take the intent a click starts and build the next activity from it,
 * so extras pass as they do in the app. The photo folder under AppConstants.sdcardRootPath is
 * emptied before each test and filled with small JPEGs whose modification times the test sets,
 * which controls the gallery's day rows. Background loading is waited for with await, which sleeps
 * and idles the main looper.
 */
package com.ZennoRa.App;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CustomLib.util.PrefsUtil;
import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.ZennoRa.App.MainUiActivity.MenuActivity;
import com.ZennoRa.App.MainUiActivity.PhotoDetailActivity;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.MainUiActivity.PhotoFrameActivity;
import com.ZennoRa.App.MainUiActivity.PhotoGalleryActivity;
import com.ZennoRa.App.MainUiActivity.SavedPhotoActivity;
import com.ZennoRa.App.model.FrameModel;
import com.couplephotoframe.coupleframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu, the frame list, the gallery and the saved screen, run from the menu as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the app saves into; tests write their photos here and check saved paths against
     * it.
     */
    private final File folder = new File(AppConstants.sdcardRootPath);

    @Before
    public void emptyPhotoFolder() {
        // listFiles returns null when the folder does not exist yet, and then there is nothing to
        // delete.
        File[] files = folder.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private MenuActivity startMenu() {
        // clearNextStartedActivities drops what the menu starts on its own, so tapEntry sees only
        // the intent its click starts.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; no time passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that a menu entry starts, with its request code. */
    private static ShadowActivity.IntentForResult tapEntry(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        idle();
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lets the background load run and delivers what it posts. */
    private static void await(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of a 10 ms real sleep and an idle, about 2 s. Unlike the editor tests'
        // settle, it returns without failing when the condition never holds, so callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private File photo(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 JPEG is enough for the gallery to list and decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time decides which day row a photo falls in and where it sits in that
        // row.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void menuMoreAppsAndDoubleBack() {
        MenuActivity menu = startMenu();
        // Starting the menu clears the first-run flag, so reading it with a default of true still
        // gives false.
        assertFalse(PrefsUtil.getBoolean("OPEN_FIRST_APP", true));
        View panel = menu.findViewById(R.id.rootLayoutMoreApp);
        assertFalse(panel.isShown());

        menu.findViewById(R.id.btnMoreApp).performClick();
        assertTrue(panel.isShown());
        // This app itself is installed, so it is left out of the eleven.
        ListView list = (ListView) menu.findViewById(R.id.listViewMoreApp);
        assertEquals(10, list.getAdapter().getCount());
        // Clicking row 0, and the install button of row 1, each start an intent whose data names
        // the listed package.
        list.performItemClick(null, 0, 0);
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("com.books.photoframes.photocollage"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnInstall).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("com.camera.plus.plus"));

        // The panel's own back button and the system back both hide it; back while the panel is
        // shown does not count toward the exit warning.
        menu.findViewById(R.id.btnBackTopMoreApp).performClick();
        assertFalse(panel.isShown());
        menu.findViewById(R.id.btnMoreApp).performClick();
        menu.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(menu.isFinishing());

        // The first back only shows the double-back toast.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.text_message_on_double_back), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        // Past the 2 s window the next back only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        // A second back inside the window finishes the menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuEntriesReachTheirScreens() throws Exception {
        MenuActivity menu = startMenu();
        ShadowActivity.IntentForResult frames = tapEntry(menu, R.id.btnFramesMenu);
        assertEquals(PhotoFrameActivity.class.getName(), target(frames.intent));
        // The frame list is started for result with code 1001; both pickers below use 1002.
        assertEquals(1001, frames.requestCode);

        int[] entries = {R.id.btnCollageMenu, R.id.btnEditorMenu};
        for (int action = 0; action < 2; action++) {
            ShadowActivity.IntentForResult picker = tapEntry(menu, entries[action]);
            assertEquals(ChoosePhotoOnDeviceActivity.class.getName(), target(picker.intent));
            assertEquals(1002, picker.requestCode);
            // KEY_ACTION follows the order of the entries array: 0 for Collage, 1 for Editor.
            assertEquals(action, picker.intent.getIntExtra("KEY_ACTION", -1));
        }

        // With no photo saved, Gallery shows the message and opens nothing.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.btnGalleryMenu).performClick();
        idle();
        assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        photo("image001.jpg", System.currentTimeMillis());
        PhotoEditorTest.failFullScreenAds(); // the gallery opens all the same
        // Once a photo exists and full-screen ads fail at once, Gallery starts the gallery screen.
        // The replaced AdStore instance stays in its static field after this test.
        menu.findViewById(R.id.btnGalleryMenu).performClick();
        idle();
        assertEquals(PhotoGalleryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void framePickReturnsPathAndModelToTheEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MenuActivity menu = startMenu();
        Intent open = tapEntry(menu, R.id.btnFramesMenu).intent;
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class, open).setup().get();
        idle();

        LinearLayout rows = (LinearLayout) frames.findViewById(R.id.layoutContainer);
        // A single row, holding the frames for two photos.
        assertEquals(1, rows.getChildCount());
        assertEquals("2 Photos", text(rows.getChildAt(0).findViewById(R.id.titleRow)));
        GridView grid = (GridView) rows.getChildAt(0).findViewById(R.id.gridView);
        // The grid takes the height of all its rows inside the scrolling page.
        assertEquals(81, grid.getChildCount());
        Locale.setDefault(new Locale("ar")); // Arabic digits must not reach the frame path
        // Adapter position 4 is the fifth frame, so the path is frame_5.png and the model position
        // is 5.
        grid.getAdapter().getView(4, null, grid).performClick();

        Intent data = shadowOf(frames).getResultIntent();
        assertTrue(frames.isFinishing() && shadowOf(frames).getResultCode() == Activity.RESULT_OK);
        assertEquals("frame/frame_5.png", data.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
        FrameModel model = (FrameModel) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals(5, model.getPhotoFramePosition());

        // Handing the frame list's result back to the menu makes it start the editor, with the
        // frame path under a different extra key.
        shadowOf(menu).receiveResult(open, Activity.RESULT_OK, data);
        idle();
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), target(editor));
        assertEquals("frame/frame_5.png", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
    }

    @Test
    public void galleryRowsByDayNewestFirstAndDetail() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        long now = System.currentTimeMillis();
        // old is three days earlier: 3 * 24 * 3600 * 1000 = 259,200,000 ms. Two photos fall on
        // today and one on that earlier day.
        long old = now - 3L * 24 * 3600 * 1000;
        photo("image001.jpg", old);
        File newest = photo("image002.jpg", now);
        photo("image003.jpg", now - 1000);

        MenuActivity menu = startMenu();
        menu.findViewById(R.id.btnGalleryMenu).performClick();
        idle();
        PhotoGalleryActivity.fileChanged = true; // set by another screen: onCreate and onResume both load
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        LinearLayout rows = (LinearLayout) gallery.findViewById(R.id.layoutContainer);
        await(() -> rows.getChildCount() == 2);
        // Unless more than two rows appear, this wait runs its full 200 rounds, which gives the
        // second load time to post; the assert below then checks that two rows remain.
        await(() -> rows.getChildCount() > 2); // the second load replaces the first

        // The day titles are compared against this pattern.
        SimpleDateFormat day = new SimpleDateFormat("MMMM d, yyyy");
        assertEquals(2, rows.getChildCount());
        assertEquals(day.format(new Date(now)), text(rows.getChildAt(0).findViewById(R.id.titleRow)));
        assertEquals(day.format(new Date(old)), text(rows.getChildAt(1).findViewById(R.id.titleRow)));
        GridView today = (GridView) rows.getChildAt(0).findViewById(R.id.gridView);
        // Today's row holds image002 and image003, and the older row holds image001.
        assertEquals(2, today.getAdapter().getCount());
        assertEquals(1, ((GridView) rows.getChildAt(1).findViewById(R.id.gridView)).getAdapter().getCount());

        today.getAdapter().getView(0, null, today).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        // Position 0 of today's grid is the newest photo, so each row lists newest first; the
        // intent also carries all three files.
        assertEquals(newest.getAbsolutePath(), open.getStringExtra("KEY_IMAGE_PHOTO_GALLERY_SELECT"));
        assertEquals(3, ((List<?>) open.getSerializableExtra("KEY_LIST_FILE_PHOTO_GALLERY")).size());

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
        TextView position = (TextView) detail.findViewById(R.id.txtPositionDetail);
        // The detail screen shows a 1-based position. Previous at the first photo and next at the
        // last both leave it unchanged.
        assertEquals("1 / 3", position.getText().toString());
        detail.findViewById(R.id.btnPreviousDetail).performClick();
        assertEquals("1 / 3", position.getText().toString());
        detail.findViewById(R.id.btnNextDetail).performClick();
        detail.findViewById(R.id.btnNextDetail).performClick();
        detail.findViewById(R.id.btnNextDetail).performClick();
        assertEquals("3 / 3", position.getText().toString());
        detail.findViewById(R.id.btnPreviousDetail).performClick();
        assertEquals("2 / 3", position.getText().toString());
    }

    @Test
    public void galleryWithNoPhotoCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        // The folder was emptied before the test, so the load finds nothing and the gallery closes
        // with the no-photo toast.
        await(gallery::isFinishing);
        assertTrue(gallery.isFinishing());
        assertEquals(gallery.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedScreenActions() throws Exception {
        String path = photo("image001.jpg", System.currentTimeMillis()).getPath();
        Intent intent = new Intent(app, SavedPhotoActivity.class).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();

        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareMessageFacebook,
                R.id.btnShareGooglePlus, R.id.btnShareTwitter};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.facebook.orca",
                "com.google.android.apps.plus", "com.twitter.android"};
        // Each share button sends ACTION_SEND to its app's package, with the file as a file URI in
        // EXTRA_STREAM.
        for (int i = 0; i < buttons.length; i++) {
            saved.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(saved).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            assertEquals("file:///" + path, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        shadowOf(app).checkActivities(true); // as on a device without the app
        saved.findViewById(R.id.btnShareFacebook).performClick();
        // With activity checking on, the unresolved Facebook intent ends in this toast.
        assertEquals("Please install Facebook app to use this function!", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        saved.findViewById(R.id.btnShareMessageMore).performClick();
        // More share wraps the send intent in another intent under EXTRA_INTENT, and its text
        // links to this app's store page.
        Intent more = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        saved.findViewById(R.id.btnWallpaper).performClick();
        // Wallpaper is started for result in the same wrapped way, around an ACTION_ATTACH_DATA
        // intent whose data path is the file's absolute path.
        ShadowActivity.IntentForResult wallpaper = shadowOf(saved).getNextStartedActivityForResult();
        Intent attach = wallpaper.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(new File(path).getAbsolutePath(), attach.getData().getPath());

        View pathStrip = saved.findViewById(R.id.layoutPath);
        saved.findViewById(R.id.btnGallery).performClick();
        assertEquals(View.VISIBLE, pathStrip.getVisibility());
        assertTrue(text(saved.findViewById(R.id.text_save_path)).endsWith("sdcard/CouplePhotoFrames/image001.jpg"));
        // The path strip hides itself after about 5 s, and 5100 ms of looper time passes that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(View.GONE, pathStrip.getVisibility());

        saved.findViewById(R.id.btnSaveTopBar).performClick();
        Intent menu = shadowOf(saved).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), target(menu));
        // The menu is started with CLEAR_TASK, and the saved screen finishes.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(saved.isFinishing());
    }

    @Test
    public void permissionDialogsRetryThenSettings() {
        MenuActivity menu = startMenu();
        Intent open = tapEntry(menu, R.id.btnFramesMenu).intent;
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class, open).setup().get();
        // READ_EXTERNAL_STORAGE is not granted in this test, so the frame list asks for it when it
        // is created.
        ShadowActivity.PermissionsRequest asked = shadowOf(frames).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED.
        int[] denied = {-1};

        // Denied once: the retry dialog asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        frames.onRequestPermissionsResult(asked.requestCode, read, denied);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(frames.getString(R.string.message_permission_denied),
                text(retry.findViewById(android.R.id.message)));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A new request object shows that the retry asked again.
        assertTrue(asked != shadowOf(frames).getLastRequestedPermission());

        // Blocked: the settings dialog opens the app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], false);
        // When no rationale is to be shown, the same denial brings up the settings dialog instead.
        frames.onRequestPermissionsResult(asked.requestCode, read, denied);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(frames.getString(R.string.message_permission_denied_remember),
                text(settings.findViewById(android.R.id.message)));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = shadowOf(frames).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The settings page opens for this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), page.getDataString());
    }
}
