/*
 * Drives the photo editor through Robolectric the way a user reaches it: each test starts from the
 * menu, answers the picker or frame list with a result intent, and then builds the editor from the
 * intent the menu started. Test photos are PNGs written to a local photos folder in setUp. All
 * waiting goes through settle, which idles the main looper in 20 ms steps until a condition holds.
 * Touch helpers send events either straight to a view (press, click) or through the window's decor
 * view (tap), so views that overlap get the event in their real order. Assertions read back drawn
 * pixels, bitmap sizes, visibilities and the intents the editor starts.
 */
package com.ZennoRa.App;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.util.PrefsUtil;
import com.MyCollage.ManagerCollage;
import com.StickerView.StickerView;
import com.StickerView.ZoomLayout;
import com.ZennoRa.App.MainUiActivity.*;
import com.ZennoRa.App.model.FrameModel;
import com.ads.AdStore;
import com.CustomLib.listener.FullAdListener;
import com.couplephotoframe.coupleframe.R;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor in its three modes, each opened from the menu as a user does. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Extra key under which a picker result carries the chosen photo's path; it answers both the
     * menu's picker and the picker the editor opens.
     */
    private static final String PICKED = "KEY_PATH_IMAGE_RESULT";
    /**
     * Built once per test in setUp and reused by every open call, so a test can open several
     * editors in a row from it.
     */
    private MenuActivity menu;
    /**
     * Replaced by each open call; view, click, press, tap and started always act on the latest
     * editor.
     */
    private PhotoEditorActivity editor;
    /**
     * Paths of the two photos written in setUp: red is red all over, while blue is red on its left
     * half and blue on its right.
     */
    private String red, blue;

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before the menu starts, so no permission request
        // interrupts the flows below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.storagePermissions.toArray(new String[0]));
        red = photo("red.png", Color.RED);
        blue = photo("halves.png", Color.BLUE);
        // The loop after setup pops every activity the menu started by itself, so the next
        // getNextStartedActivity in open returns the one the click asks for.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        while (shadowOf(menu).getNextStartedActivity() != null) ; // what the menu starts by itself
    }

    /** 200x100, red on the left. */
    private static String photo(String name, int right) throws Exception {
        // The whole bitmap is first filled with the right-hand colour; clipping to the left
        // 100x100 square then limits drawColor to the left half, so photo(name, Color.RED) comes
        // out red all over.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        // Called for each photo; mkdirs returns false without error when the folder already
        // exists.
        new File("photos").mkdirs();
        try (FileOutputStream out = new FileOutputStream("photos/" + name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "photos/" + name;
    }

    /** Runs the main looper, and lets background work finish, until done. */
    private static void settle(BooleanSupplier done) {
        // At most 400 rounds of 20 ms looper time (8 s in all), each followed by a 5 ms real sleep
        // that gives work on other threads time to post back to the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static void settle(int rounds) {
        // The counter lambda turns true once it has been called rounds times, so settle(5) idles
        // five 20 ms steps (100 ms of looper time) and settle(0) idles none.
        int[] n = {0};
        settle(() -> n[0]++ >= rounds);
    }

    /** A menu entry, the picker (or frame list) answering it, and the editor the menu starts. */
    private void open(int menuEntry, Intent result) {
        // The click makes the menu start a picker or frame list; receiveResult hands that start
        // the prepared result, and the menu then starts the editor.
        menu.findViewById(menuEntry).performClick();
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, result);
        settle(5);
        // The editor is built from the intent the menu started, so it gets the same extras a real
        // launch would.
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The editor's toolsMasterBottom field can be set only after posted work, so it is
        // awaited; the extra 20 rounds let the remaining loading and layout finish.
        settle(() -> editor.toolsMasterBottom != null);
        settle(20);
    }

    private String started() {
        // Pops the next started intent, so a second call sees the one after it.
        return shadowOf(editor).getNextStartedActivity().getComponent().getClassName();
    }

    private void openSingle(String path) {
        open(R.id.btnEditorMenu, new Intent().putExtra(PICKED, path));
    }

    private void openFrame() {
        // The model is parsed from the app's collage definitions JSON and given position 1,
        // pairing it with frame_1.png as the frame list does.
        FrameModel model = new Gson().fromJson(CollageDefines.collageDefinesJson, FrameModel.class);
        model.setPhotoFramePosition(1);
        open(R.id.btnFramesMenu, new Intent().putExtra("BUNDLE_KEY_FRAME_PATH", "frame/frame_1.png")
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", model));
    }

    private void openCollage() {
        // Collage mode gets two photos, which is why the tests expect two cells.
        open(R.id.btnCollageMenu, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(red, blue))));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The unchecked cast lets callers assign to the type they expect; a wrong type fails with
        // ClassCastException at the assignment.
        return (T) editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Ten rounds (200 ms of looper time) let the click's posted work show before the test
        // asserts.
        settle(10);
    }

    /** A finger down and up on a tool button. */
    private void press(int id, int holdMillis) {
        press(id, holdMillis, MotionEvent.ACTION_UP);
    }

    /** A finger down on a tool button, held, then lifted (UP) or taken by the system (CANCEL). */
    private void press(int id, int holdMillis, int end) {
        // Events go straight to the button, not through the window, and the finger stays down for
        // holdMillis of looper time: 300 gives 15 rounds of 20 ms, while 0 gives none.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle(holdMillis / 20);
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, end, 1, 1, 0));
        settle(10);
    }

    /** Full-screen ads that fail to show, as with no network; the next menu start puts the stand-in back. */
    static void failFullScreenAds() throws Exception {
        // AdStore's static instance field is replaced through reflection. The anonymous subclass
        // calls onAdFailed at once from showFullAd and from showInterstitial, so flows that wait
        // on an ad go on as if it had failed. The replacement stays in the static field after the
        // test that sets it.
        java.lang.reflect.Field store = AdStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, new AdStore() {
            @Override public void showFullAd(FullAdListener listener) { listener.onAdFailed(); }
            @Override public void showInterstitial(FullAdListener listener) { listener.onAdFailed(); }
        });
    }

    private void tap(View v) {
        // Taps the centre of v.
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A tap through the window at (x, y) in v: what lies above v sees it first. */
    private void tap(View v, float x, float y) {
        // The window position of v turns (x, y) into decor-view coordinates; dispatching there
        // lets views drawn over v, such as stickers or the frame, receive the event first.
        int[] p = new int[2];
        v.getLocationInWindow(p);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + x, p[1] + y, 0));
        }
        settle(10);
    }

    private static int pixel(View v, float fx, float fy) {
        // Draws v into a fresh bitmap and samples it at fractions of its size: fx 0.5 on a 200 px
        // wide view reads column (int)(0.5 * 199) = 99.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    private static Bitmap bitmapOf(View v) {
        // Works only for an ImageView showing a BitmapDrawable; anything else throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    private List<View> cells() {
        ViewGroup collage = view(R.id.managerCollage);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < collage.getChildCount(); i++) cells.add(collage.getChildAt(i));
        // Keeps only the collage cells and drops the collage view's other children.
        cells.removeIf(v -> !(v instanceof ManagerCollage.CollageItemContainer));
        return cells;
    }

    private void answerPicker(String path) {
        // peek leaves the intent in place, so started() can pop and check it next; in this order
        // the same intent is both asserted and answered.
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        assertEquals(ChoosePhotoOnDeviceActivity.class.getName(), started());
        // KEY_ACTION 1 is the same value the menu's Editor entry sends to its picker.
        assertEquals(1, asked.getIntExtra("KEY_ACTION", -1));
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PICKED, path));
        settle(20);
    }

    @Test
    public void frameModePutsAPhotoInACellAndSwapsTheFrame() throws Exception {
        openFrame();
        View frame = view(R.id.frameView);
        // frameColor reads pixel (0, 80) of the frame asset, and pixel(frame, 0, 0.5f) reads the
        // left edge at mid height of the drawn frame view; the match identifies which frame is
        // shown.
        assertEquals(frameColor(1), pixel(frame, 0, 0.5f));
        List<View> cells = cells();
        assertEquals(2, cells.size());
        // An empty cell is drawn light grey.
        assertEquals(Color.LTGRAY, pixel(cells.get(0), 0.2f, 0.2f));

        tap(cells.get(0)); // through stickers and frame to the empty cell
        answerPicker(red);
        assertEquals(Color.RED, pixel(cells.get(0), 0.5f, 0.5f));
        for (int round = 0; round < 2; round++) { // the photo tools come back after they close
            tap(cells.get(0));
            assertEquals(View.VISIBLE, view(R.id.layoutTools).getVisibility());
            // A zero hold closes the tools with no wait between down and up.
            press(R.id.btnCloseTool, 0);
            assertEquals(View.GONE, view(R.id.layoutTools).getVisibility());
        }

        click(R.id.btnFrame);
        RecyclerView list = view(R.id.horizontal_recycler_view);
        // There are 81 frames. List positions start at 0 and frame files at 1, so position 40 is
        // frame_41.png.
        assertEquals(81, list.getAdapter().getItemCount());
        list.scrollToPosition(40);
        settle(10);
        // The holder for position 40 exists only after the scroll and the settle have laid it out.
        list.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.image_thumb_frame).performClick();
        assertEquals(frameColor(41), pixel(frame, 0, 0.5f));
        // The photo placed in the first cell survives the frame change.
        assertEquals(Color.RED, pixel(cells.get(0), 0.5f, 0.5f));
    }

    private int frameColor(int number) throws Exception {
        return BitmapFactory.decodeStream(editor.getAssets().open("frame/frame_" + number + ".png")).getPixel(0, 80);
    }

    @Test
    public void collageSwitchesLayoutAndSetsBorderAndBackground() {
        openCollage();
        List<View> cells = cells();
        assertEquals(2, cells.size());
        // The first cell's width in the starting layout is kept so it can be compared after the
        // switch.
        int sideBySide = cells.get(0).getWidth();

        click(R.id.btnLayout);
        // The layout list's first child holds the thumbnails; the second thumbnail gives a first
        // cell wider than the side-by-side one.
        ViewGroup thumbs = (ViewGroup) ((ViewGroup) view(R.id.listLayout)).getChildAt(0);
        assertEquals(3, thumbs.getChildCount());
        thumbs.getChildAt(1).performClick();
        settle(20);
        assertTrue(cells().get(0).getWidth() > sideBySide);

        click(R.id.btnBorder);
        assertEquals(View.VISIBLE, view(R.id.layoutTabBorder).getVisibility());
        SeekBar corner = view(R.id.seekBarCorner), space = view(R.id.seekBarSpace);
        ManagerCollage collage = view(R.id.managerCollage);
        // The corner bar takes its range from the collage view.
        assertEquals(collage.getMaxProgressCorner(), corner.getMax());
        shadowOf(corner).getOnSeekBarChangeListener().onProgressChanged(corner, 40, true); // a user's drag
        shadowOf(space).getOnSeekBarChangeListener().onProgressChanged(space, 30, true);
        // Both values are joined into one string so that one assert reports both.
        assertEquals(40 + "," + 30, collage.getCorner() + "," + collage.getSpace());

        click(R.id.btnBackground);
        View background = view(R.id.viewBackgroundCollage);
        ((ViewGroup) view(R.id.listBackgroundPattern)).getChildAt(1).findViewById(R.id.itemColor).performClick();
        // Picking a pattern sets a bitmap background.
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        settle(() -> ((ViewGroup) view(R.id.listBackgroundColor)).getChildCount() > 0); // the swatch row
        ((ViewGroup) ((ViewGroup) view(R.id.listBackgroundColor)).getChildAt(0)).getChildAt(12).performClick();
        // The swatch at index 12 of the row sets this solid colour.
        assertEquals(0xFFF44336, ((ColorDrawable) background.getBackground()).getColor());
        click(R.id.btnBackgroundPhoto);
        answerPicker(blue);
        // The picked photo replaces the solid colour once its blurred bitmap has been built off
        // the main thread.
        settle(() -> background.getBackground() instanceof BitmapDrawable); // the photo, blurred

        click(R.id.btnColor);
        click(R.id.btnChooseColorTextEditor);
        // The dialog's content holds one container of indexed rows: the second child of row 3 is a
        // SeekBar, and the last row is clicked to apply the colour.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).setProgress(0); // green off
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(0xFFFF00FF, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void singlePhotoFlipsRotatesAndZooms() throws Exception {
        // A 1900x1000 PNG, larger than the screen, checks that loading scales it down.
        Bitmap wide = Bitmap.createBitmap(1900, 1000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream("photos/wide.png")) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openSingle("photos/wide.png"); // reduced to the screen's 470 px long side
        // Scaling so the long side is 470 gives a short side of 1000 * 470 / 1900 = 247.4, which
        // is truncated to 247.
        assertEquals("470x247", bitmapOf(view(R.id.photo_main)).getWidth() + "x" + bitmapOf(view(R.id.photo_main)).getHeight());

        // A second editor is opened from the same menu, and view now finds views in it.
        openSingle(blue);
        View photo = view(R.id.photo_main);
        tap(photo);
        assertEquals(View.VISIBLE, view(R.id.layoutTools).getVisibility());
        // The blue photo's left half is red, so column 10 is red before the horizontal flip and
        // blue after it.
        assertTrue(Color.red(bitmapOf(photo).getPixel(10, 50)) > 200);

        press(R.id.btnFlipH, 0);
        assertTrue(Color.blue(bitmapOf(photo).getPixel(10, 50)) > 200);
        press(R.id.btnRotate360, 0);
        // The rotate turns 200x100 into 100x200, a quarter turn.
        assertEquals("100x200", bitmapOf(photo).getWidth() + "x" + bitmapOf(photo).getHeight());

        View zoomed = ((ZoomLayout) view(R.id.layout_zoom_photo)).getZoomView();
        // Holding zoom-in for 300 ms (15 rounds) keeps scaling the view inside the zoom layout
        // while the finger is down; zoom-out for 100 ms then brings it back part of the way.
        press(R.id.btnZoomIn, 300);
        float scale = zoomed.getScaleX();
        assertTrue(scale > 1.2f);
        press(R.id.btnZoomOut, 100);
        assertTrue(zoomed.getScaleX() < scale);
        press(R.id.btnZoomIn, 100, MotionEvent.ACTION_CANCEL); // the system takes the gesture
        scale = zoomed.getScaleX();
        settle(10);
        // A delta of 0 means that after a CANCEL, ten more rounds must leave the scale exactly as
        // it was.
        assertEquals("the zoom stops", scale, zoomed.getScaleX(), 0);
    }

    @Test
    public void filterIsLaidOverAtAnOpacity() {
        openSingle(red);
        click(R.id.btnFilter);
        // The filter list fills after a load, so the test waits for it before reading it.
        settle(() -> ((ViewGroup) view(R.id.listFilter)).getChildCount() > 0);
        ViewGroup filters = (ViewGroup) ((ViewGroup) view(R.id.listFilter)).getChildAt(0);
        // Four filter items; the one at index 1 is applied as a semi-transparent overlay bitmap.
        assertEquals(4, filters.getChildCount());
        filters.getChildAt(1).performClick();
        settle(10);
        ImageView overlay = view(R.id.photo_filter_overlay);
        assertEquals(View.VISIBLE, view(R.id.layoutSeekBar).getVisibility());
        // The overlay is as wide as the 200 px photo, not the view.
        assertEquals(200, bitmapOf(overlay).getWidth()); // cut to the photo
        int tint = bitmapOf(overlay).getPixel(5, 5);
        // The overlay pixel must be half opaque (alpha 128), strongly blue and weakly red.
        assertTrue(Color.alpha(tint) == 128 && Color.blue(tint) > 200 && Color.red(tint) < 60);
        ((SeekBar) view(R.id.seekBarAlphaFilter)).setProgress(40);
        // Progress 40 maps to image alpha 102, which is 40% of 255.
        assertEquals(102, overlay.getImageAlpha());

        editor.onBackPressed(); // closing the list keeps the filter and its opacity
        settle(10);
        // Back leaves the overlay bitmap unchanged.
        assertEquals(tint, bitmapOf(overlay).getPixel(5, 5));
        click(R.id.btnFilter);
        // A delta of 1 lets the bar come back one step off 40.
        assertEquals(40, ((SeekBar) view(R.id.seekBarAlphaFilter)).getProgress(), 1);

        // The original entry removes the filter: the bar is hidden and the overlay pixel is fully
        // transparent.
        click(R.id.filterOriginal);
        assertEquals(View.INVISIBLE, view(R.id.layoutSeekBar).getVisibility());
        assertEquals(0, Color.alpha(bitmapOf(overlay).getPixel(5, 5)));
    }

    @Test
    public void stickerIsAddedAndTheLockedCategoryStaysLocked() {
        openSingle(red);
        click(R.id.btnSticker);
        StickerView stickers = view(R.id.sticker_view);
        GridView grid = view(R.id.listSticker);
        assertEquals(3, grid.getAdapter().getCount()); // Hearts, without icon.png
        // Adds the first heart sticker to the sticker view.
        grid.getChildAt(0).findViewById(R.id.iconDetailSticker).performClick();
        assertFalse(stickers.hasNoSticker());
        float side = Math.min(stickers.getWidth(), stickers.getHeight()) / 2f; // centred, square
        // With a 400x300 sticker view, side is 150 and the tap lands at (121, 71), 4 px up and
        // left of the sticker's corner.
        tap(stickers, (stickers.getWidth() - side) / 2 - 4, (stickers.getHeight() - side) / 2 - 4); // just off it, on its delete handle
        assertTrue(stickers.hasNoSticker());
        assertEquals("the tool bar stays free", View.GONE, view(R.id.layoutTools).getVisibility());

        RecyclerView categories = view(R.id.recycleListCategorySticker);
        // Three categories; the one at position 1 is locked.
        assertEquals(3, categories.getAdapter().getItemCount());
        View overlay = view(R.id.layoutWatchAdToUnlock);
        assertEquals(View.GONE, overlay.getVisibility());
        categories.getChildAt(1).performClick(); // Premium holds lock.png
        settle(10);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        click(R.id.btnWatchAdToUnlockForSticker); // the ad never completes
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Clicking unlock leaves the overlay up and stores no Premium flag in PrefsUtil.
        assertFalse(PrefsUtil.getBoolean("Premium", false));
    }

    @Test
    public void typedTextBecomesASticker() {
        openSingle(red);
        click(R.id.btnText);
        // The editor asks for the text screen. Its intent is kept both to build that screen and to
        // route the result back later.
        Intent asked = shadowOf(editor).getNextStartedActivity();
        TextEditorActivity text = Robolectric.buildActivity(TextEditorActivity.class, asked).setup().get();
        ((EditText) text.findViewById(R.id.editText)).setText("Hi");
        text.findViewById(R.id.btnSaveTopBarTextEditor).performClick();
        // Saving finishes the text screen with a result, but the editor sees nothing until
        // receiveResult forwards it, as the empty check below shows.
        settle(() -> text.isFinishing());
        StickerView stickers = view(R.id.sticker_view);
        assertTrue(stickers.hasNoSticker());
        shadowOf(editor).receiveResult(asked, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        settle(10);
        assertFalse(stickers.hasNoSticker());
    }

    @Test
    public void saveWritesWhatEachModeShows() throws Exception {
        // One editor per mode, each opened from the same menu: 0 is a single photo, 1 a frame and
        // 2 a collage.
        for (int mode = 0; mode < 3; mode++) {
            if (mode == 0) openSingle(red); else if (mode == 1) openFrame(); else openCollage();
            if (mode == 0) {
                // Mode 0 gets a sticker, so the saved file must show the photo and the sticker
                // together.
                click(R.id.btnSticker);
                ((GridView) view(R.id.listSticker)).getChildAt(0).findViewById(R.id.iconDetailSticker).performClick();
            }
            if (mode == 2) { // shrunk by Border on its white background
                click(R.id.btnBorder);
                SeekBar border = view(R.id.seekBarBorder);
                // A border of 60 shrinks the collage inside its root, so the background shows at
                // the edges.
                shadowOf(border).getOnSeekBarChangeListener().onProgressChanged(border, 60, true);
            }
            // The view whose size the saved image must have in each mode.
            View shown = view(mode == 0 ? R.id.sticker_view : mode == 1 ? R.id.layout_zoom_photo : R.id.root_collage);
            String size = shown.getWidth() + "x" + shown.getHeight(); // photo with its sticker, frame, collage
            if (mode == 2) failFullScreenAds(); // the saved photo opens all the same
            click(R.id.btnShare);
            // Saving finishes off the main thread, so the test waits for the saved-photo screen's
            // intent.
            settle(() -> shadowOf(editor).peekNextStartedActivity() != null);
            // Read with peek first, because started() below pops the intent.
            String path = shadowOf(editor).peekNextStartedActivity().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
            assertEquals(SavedPhotoActivity.class.getName(), started());
            // The editor must not be left blocking touches after the save.
            assertEquals(0, editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The file must sit in the app's photo folder under a numbered image name.
            assertTrue(path.matches(AppConstants.sdcardRootPath + "image\\d+\\.jpg"));
            Bitmap file = BitmapFactory.decodeFile(path);
            assertEquals(size, file.getWidth() + "x" + file.getHeight());
            // Mode 1 samples column 1, on frame_1's edge; the other modes sample a quarter of the
            // way across at row 50, inside the photo.
            assertTrue(Color.red(file.getPixel(mode == 1 ? 1 : file.getWidth() / 4, 50)) > 200); // photo, frame_1
            if (mode == 2) assertTrue("the background, not black, around it", Color.green(file.getPixel(2, 2)) > 200);
            if (mode == 0) assertTrue("the heart (#E53935) over the red photo", Color.green(file.getPixel(file.getWidth() / 2, file.getHeight() / 2)) > 30);
        }
    }

    @Test
    public void backClosesThePanelThenAsksOnlyWhenEdited() {
        openSingle(red);
        // With no edits, back closes the editor at once and returns to the menu with no dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(MenuActivity.class.getName(), started());

        openSingle(blue);
        click(R.id.btnFilter);
        // An open panel takes the first back press, and the editor stays open.
        editor.onBackPressed();
        settle(10);
        assertEquals(View.GONE, view(R.id.layoutListFilter).getVisibility());
        assertFalse(editor.isFinishing());

        tap(view(R.id.photo_main));
        // A vertical flip counts as an edit, so the next back shows the confirm dialog.
        press(R.id.btnFlipV, 0);
        press(R.id.btnCloseTool, 0);
        editor.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The negative button keeps the user editing; the positive one, below, finishes the editor
        // and starts the menu.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(5);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(5);
        assertTrue(editor.isFinishing());
        assertEquals(MenuActivity.class.getName(), started());
    }
}
