/*
 * Drives the text editor activity inside Robolectric with synthetic touches and checks what each
 * tab does to the EditText, what saving writes and returns, and how back closes tabs before
 * leaving. Each test gets a fresh activity with storage permissions granted, the working folder
 * present and the output file removed. The tap helpers send a down and up pair, either straight to
 * a view or through the window so overlapping views take it. Both then run the main looper so that
 * work posted by the handlers finishes before the asserts. waitForChild polls lists that are
 * filled off the main thread.
 */
package com.ZennoRa.App;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.couplephotoframe.coupleframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text editor as the editor's Text tool opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    private TextEditorActivity activity;
    private EditText editText;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(AppConstants.storagePermissions.toArray(new String[0]));
        // The menu makes the working folder on start; the text editor only writes into it.
        new File(AppConstants.appImageDir).mkdirs();
        // Removing the output first means the decode in the save test and the exists check in the
        // empty-text test see only what that test wrote.
        new File(AppConstants.tempTextEditorPath).delete();
        activity = Robolectric.buildActivity(TextEditorActivity.class).setup().get();
        editText = (EditText) activity.findViewById(R.id.editText);
    }

    @Test
    public void styledTextIsSavedAndReturnsOk() throws Exception {
        editText.setText("Hello\nWorld");
        // Runs posted work from the text change before the align bar's visibility is read.
        idle();
        // Two lines: the align bar shows and aligns them right.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutTabAlign).getVisibility());
        tap(R.id.btnAlignRightTextEditor);
        assertEquals(Gravity.RIGHT, editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        tap(R.id.btnFontTextEditor);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootTabFont).getVisibility());
        ViewGroup fonts = (ViewGroup) waitForChild(R.id.containerListFont);
        // Row 1 is picked so the typeface differs from the default one in the assert below.
        assertEquals(3, fonts.getChildCount());
        tap(fonts.getChildAt(1));
        assertNotEquals(Typeface.DEFAULT, editText.getTypeface());

        tap(R.id.btnColorTextEditor);
        assertEquals(View.GONE, activity.findViewById(R.id.rootTabFont).getVisibility());
        ViewGroup swatches = (ViewGroup) waitForChild(R.id.containerListColor);
        tapOnScreen(swatches.getChildAt(1)); // the whole open panel takes taps, the align bar stays above it
        assertEquals(Color.parseColor("#" + AppConstants.colorPalette[1]), editText.getCurrentTextColor());
        assertEquals(Gravity.RIGHT, editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutTabAlign).getVisibility());
        tap(swatches.getChildAt(12));
        // The expected colour is kept for the pixel search on the saved bitmap.
        int color = Color.parseColor("#" + AppConstants.colorPalette[12]);
        assertEquals(color, editText.getCurrentTextColor());

        tap(R.id.btnOpacityTextEditor);
        ((SeekBar) activity.findViewById(R.id.seekBarOpacityTextEditor)).setProgress(60);
        // Progress 60 maps to alpha 0.6, so the bar works in hundredths.
        assertEquals(0.6f, editText.getAlpha(), 0.001f);

        tap(R.id.btnStyleTextEditor);
        tap(R.id.btnBoldTabStyle);
        tap(R.id.btnUnderlineTabStyle);
        int flags = editText.getPaintFlags();
        assertTrue((flags & Paint.FAKE_BOLD_TEXT_FLAG) != 0 && (flags & Paint.UNDERLINE_TEXT_FLAG) != 0);

        tap(R.id.btnSaveTopBarTextEditor);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(AppConstants.tempTextEditorPath);
        // The saved picture matches the EditText's width.
        assertEquals(editText.getWidth(), saved.getWidth());
        assertTrue("the text is drawn in the picked colour", hasPixel(saved, color));
        int maxAlpha = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) maxAlpha = Math.max(maxAlpha, Color.alpha(saved.getPixel(x, y)));
        }
        // 0.6 × 255 = 153, and the tolerance of 2 allows for rounding when the text is drawn with
        // that alpha.
        assertEquals("the text keeps its opacity", 153, maxAlpha, 2);
    }

    @Test
    public void pickerOpensOnTextColourAndSetsIt() {
        editText.setTextColor(0xFF102030);
        tap(R.id.btnColorTextEditor);
        tap(R.id.btnChooseColorTextEditor);
        // The dialog's content holds one container whose children are the rows listed below.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Rows: preview, then the A, R, G, B sliders, then OK.
        SeekBar blue = (SeekBar) ((ViewGroup) rows.getChildAt(4)).getChildAt(1);
        // 0x30 is the blue byte of 0xFF102030, which shows the picker opened on the current text
        // colour.
        assertEquals(0x30, blue.getProgress());
        blue.setProgress(0xF0);
        tap(rows.getChildAt(5));
        // Only the blue byte changes, from 0x30 to 0xF0, and alpha, red and green stay as set.
        assertEquals(0xFF1020F0, editText.getCurrentTextColor());
    }

    @Test
    public void emptyTextShowsMessageAndStays() {
        // Spaces and a newline count as empty input.
        editText.setText("  \n ");
        tap(R.id.btnSaveTopBarTextEditor);
        assertEquals(activity.getString(R.string.textMessageEmptyInputText), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(new File(AppConstants.tempTextEditorPath).exists());
    }

    @Test
    public void backClosesOpenTabBeforeLeaving() {
        for (int tab : new int[]{R.id.btnColorTextEditor, R.id.btnFontTextEditor,
                R.id.btnOpacityTextEditor, R.id.btnStyleTextEditor}) {
            tap(tab);
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            // Back hides the selection mark on the tab button and keeps the activity open.
            assertEquals(View.GONE, activity.findViewById(tab).findViewById(R.id.bgSelectTabTextEditor).getVisibility());
        }
        for (int root : new int[]{R.id.rootTabColor, R.id.rootTabFont, R.id.rootTabOpacity, R.id.rootTabStyle}) {
            assertEquals(View.GONE, activity.findViewById(root).getVisibility());
        }
        // With no tab open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    /** A finger down and up on the view's centre, as a user's tap. */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The centre is in the view's own coordinates, because the event goes to the view directly
        // and not through its parents.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, so the pair reads as a short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    /** A tap through the window at the view's centre: whatever lies over the view takes it. */
    private void tapOnScreen(View view) {
        int[] p = new int[2];
        // Window coordinates are needed here because the decor view hit-tests from the top, unlike
        // tap.
        view.getLocationInWindow(p);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, p[0] + view.getWidth() / 2f, p[1] + view.getHeight() / 2f, 0));
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tabs fill their lists on a background thread; waits until the first row is attached. */
    private View waitForChild(int containerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        // Waits at most 100 × 20 ms, about two seconds, and runs the looper each round so rows
        // posted back from the worker are attached.
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        // If no row arrived in time, getChildAt(0) gives null.
        return ((ViewGroup) container.getChildAt(0));
    }

    private static boolean hasPixel(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when it is more than half opaque and each channel is within 7 of
                // the target. Opacity 153 passes the 128 bar, and blended edge pixels are
                // tolerated.
                if (Color.alpha(p) > 128 && Math.abs(Color.red(p) - Color.red(color)) < 8
                        && Math.abs(Color.green(p) - Color.green(color)) < 8
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 8) {
                    return true;
                }
            }
        }
        return false;
    }
}
