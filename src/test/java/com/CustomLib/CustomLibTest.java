/*
 * Checks CustomLib helpers under Robolectric, where the main looper runs only when a test idles
 * it. run hands AdManager a listener whose doInBackground blocks on one latch and signals another,
 * so a test can cancel the task while its work is still running and can wait for the work to end.
 * Each listener callback records where it ran in the shared seen list; onPostExecute is expected
 * on the main thread, with the task the second callback handed out. The other tests cover saving
 * bitmaps by file extension, EXIF rotation, and the unlock key the sticker adapter reads.
 */
package com.CustomLib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.PrefsUtil;
import com.CustomLib.util.ResourceUtil;
import com.CustomLib.util.UnlockManager;
import com.ZennoRa.App.Adapter.DetailTabStickerAdapter;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomLibTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written from the background thread and read on the test thread, so a copy-on-write list lets
     * both sides add and read without locking.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Set by the callback passed to runInBackground; the cancel test uses it, and onPostExecute
     * compares its argument against it.
     */
    private BackgroundTask task;

    private void run(final CountDownLatch hold, final CountDownLatch done) {
        // Captured so each callback can tell whether it ran on the test's main thread.
        final Thread main = Thread.currentThread();
        AdManager.getInstance().runInBackground(new TaskListener() {
            @Override
            public void doInBackground(boolean isInBgThread) {
                try {
                    // A latch of count 0 returns at once; otherwise the work waits, for at most 5
                    // seconds, until the test releases it.
                    hold.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    seen.add("interrupted");
                }
                // A listener run on the calling thread would record "work on UI thread" and fail
                // the first assertion.
                seen.add(Thread.currentThread() == main ? "work on UI thread" : "work");
                done.countDown();
            }

            @Override
            public void onPostExecute(BackgroundTask finished) {
                // Records "finish" only on the main thread and only for the same task object, so a
                // finish on another thread or for another task shows up as a mismatch.
                seen.add(Thread.currentThread() == main && finished == task ? "finish" : "finish elsewhere");
            }
        }, t -> task = t);
    }

    @Test
    public void backgroundWorkFinishesOnTheUiThreadUnlessCancelled() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        run(new CountDownLatch(0), done);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Gives the background thread time to post its finish; the assertion that follows shows
        // nothing runs until the main looper is idled.
        Thread.sleep(50);
        assertEquals(Arrays.asList("work"), seen); // the finish waits for the UI thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("work", "finish"), seen);

        seen.clear();
        CountDownLatch hold = new CountDownLatch(1);
        done = new CountDownLatch(1);
        run(hold, done);
        // Cancelled while the work is still blocked on hold; releasing it afterwards lets the work
        // end, and after idling no finish is recorded.
        task.cancel(true);
        hold.countDown();
        done.await(5, TimeUnit.SECONDS);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(seen.contains("finish"));
    }

    /**
     * Reads the first two bytes: a PNG file starts with 0x89 and a JPEG with 0xFF 0xD8, so the
     * checks use index 0 and index 1.
     */
    private static byte[] head(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] b = new byte[2];
            in.read(b);
            return b;
        }
    }

    @Test
    public void saveBitmapWritesByExtensionAndReportsFailure() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        String dir = tmp.getRoot().getPath();
        assertTrue(ResourceUtil.saveBitmap(red, dir + "/a.png"));
        assertTrue(ResourceUtil.saveBitmap(red, dir + "/a.jpg"));
        assertEquals((byte) 0x89, head(dir + "/a.png")[0]);                     // PNG signature
        assertEquals((byte) 0xD8, head(dir + "/a.jpg")[1]);                     // JPEG SOI
        // A missing parent folder makes the save return false and leave no file behind.
        assertFalse(ResourceUtil.saveBitmap(red, dir + "/missing/b.jpg"));
        assertFalse(new File(dir + "/missing/b.jpg").exists());
    }

    @Test
    public void rotateByExifTurnsThePhotoUprightAndLeavesOthersAlone() throws Exception {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        // The left 20 of the 40 columns are red, the rest blue.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) wide.setPixel(x, y, Color.RED);
        String path = tmp.getRoot() + "/p.jpg";
        ResourceUtil.saveBitmap(wide, path);
        // With no orientation tag, and also for a file that does not exist, the very same bitmap
        // instance comes back.
        assertSame(wide, ResourceUtil.rotateByExif(wide, path));               // no orientation tag
        assertSame(wide, ResourceUtil.rotateByExif(wide, tmp.getRoot() + "/none.jpg"));

        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A 90 degree clockwise turn makes the 40 x 20 bitmap 20 x 40 and sends original column x
        // to row x, so the red columns 0 to 19 become the top rows: (10, 5) red, (10, 35) blue.
        Bitmap upright = ResourceUtil.rotateByExif(wide, path);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertEquals(Color.RED, upright.getPixel(10, 5));                      // left half now on top
        assertEquals(Color.BLUE, upright.getPixel(10, 35));
    }

    @Test
    public void theUnlockKeyIsTheOneTheStickerAdapterReads() {
        // Built but not created; it serves only as the context for the prefs and the adapter.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).get();
        // PrefsUtil gets its context before any UnlockManager call or adapter is built.
        PrefsUtil.init(editor);
        // One-element array so the anonymous listener can write back the reported lock state.
        final boolean[] locked = new boolean[1];
        DetailTabStickerAdapter.StickerSelectListener listener = new DetailTabStickerAdapter.StickerSelectListener() {
            @Override
            public void onStickerSelected(String stickerPath) {
            }

            @Override
            public void onStickerLockState(boolean isLocked, String categoryName) {
                locked[0] = isLocked;
            }
        };
        // The constructor reports the category's lock state to the listener; "Premium" starts
        // locked.
        new DetailTabStickerAdapter(editor, "Premium", listener);
        assertTrue(locked[0]);
        // After this, a new adapter reports unlocked, showing UnlockManager and the adapter use
        // the same key.
        UnlockManager.setUnlocked("Premium", true);
        new DetailTabStickerAdapter(editor, "Premium", listener);
        assertFalse(locked[0]);
    }
}
