package com.ZennoRa.App;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.util.PrefsUtil;
import com.MyCollage.ManagerCollage;
import com.StickerView.StickerView;
import com.StickerView.ZoomLayout;
import com.ZennoRa.App.MainUiActivity.MenuActivity;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.MainUiActivity.SavedPhotoActivity;
import com.ZennoRa.App.model.FrameModel;
import com.couplephotoframe.coupleframe.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor in its three modes, each opened from the menu as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    private MenuActivity menu;
    private PhotoEditorActivity editor;
    private String red;
    private String blue;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.storagePermissions.toArray(new String[0]));
        red = photo("red.png", Color.RED, Color.RED);
        blue = photo("halves.png", Color.RED, Color.BLUE);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static String photo(String name, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(left);
        c.clipRect(100, 0, 200, 100, android.graphics.Region.Op.REPLACE);
        c.drawColor(right);
        new File("photos").mkdirs();
        File f = new File("photos", name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) settle(1);
        assertTrue(done.getAsBoolean());
    }

    private static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** A menu entry, the picker (or frame list) answering it, and the editor the menu starts. */
    private void open(int menuEntry, Intent result) {
        menu.findViewById(menuEntry).performClick();
        Intent asked = shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, result);
        settle(5);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        settle(() -> editor.toolsMasterBottom != null);
        settle(20);
    }

    private void openSingle(String path) {
        open(R.id.btnEditorMenu, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
    }

    private void openFrame() {
        FrameModel model = new Gson().fromJson(CollageDefines.collageDefinesJson, FrameModel.class);
        model.setPhotoFramePosition(1);
        open(R.id.btnFramesMenu, new Intent().putExtra("BUNDLE_KEY_FRAME_PATH", "frame/frame_1.png")
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", model));
    }

    private void openCollage() {
        open(R.id.btnCollageMenu, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(red, blue))));
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        settle(10);
    }

    /** A finger down and up on a tool button. */
    private void press(int id, long holdMillis) {
        View v = view(id);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle((int) (holdMillis / 20));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(10);
    }

    /** A tap through the window at the centre of v, so whatever lies above it sees it first. */
    private void tap(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        View root = editor.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        settle(10);
    }

    private static int pixel(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    private static Bitmap bitmapOf(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private List<View> cells() {
        ManagerCollage collage = view(R.id.managerCollage);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < collage.getChildCount(); i++) {
            if (collage.getChildAt(i) instanceof ManagerCollage.CollageItemContainer) cells.add(collage.getChildAt(i));
        }
        return cells;
    }

    private Intent answerPicker(String path) {
        Intent asked = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChoosePhotoOnDeviceActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(1, asked.getIntExtra("KEY_ACTION", -1));
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
        settle(20);
        return asked;
    }

    @Test
    public void frameModePutsAPhotoInACellAndSwapsTheFrame() throws Exception {
        openFrame();
        ImageView frame = view(R.id.frameView);
        assertEquals(frameColor(1), pixel(frame, 0, 0.5f));
        List<View> cells = cells();
        assertEquals(2, cells.size());
        assertEquals(Color.LTGRAY, pixel(cells.get(0), 0.2f, 0.2f));

        tap(cells.get(0)); // through the sticker layer and the frame to the empty cell
        answerPicker(red);
        assertEquals(Color.RED, pixel(cells.get(0), 0.5f, 0.5f));

        click(R.id.btnFrame);
        assertEquals(View.VISIBLE, view(R.id.layoutListFrame).getVisibility());
        RecyclerView list = view(R.id.horizontal_recycler_view);
        assertEquals(81, list.getAdapter().getItemCount());
        list.scrollToPosition(40);
        settle(10);
        list.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.image_thumb_frame).performClick();
        assertEquals(frameColor(41), pixel(frame, 0, 0.5f));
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
        int sideBySide = cells.get(0).getWidth();

        click(R.id.btnLayout);
        ViewGroup thumbs = (ViewGroup) ((ViewGroup) view(R.id.listLayout)).getChildAt(0);
        assertEquals(3, thumbs.getChildCount());
        thumbs.getChildAt(1).performClick();
        settle(20);
        assertTrue(cells().get(0).getWidth() > sideBySide);

        click(R.id.btnBorder);
        assertEquals(View.VISIBLE, view(R.id.layoutTabBorder).getVisibility());
        SeekBar corner = view(R.id.seekBarCorner);
        SeekBar space = view(R.id.seekBarSpace);
        ManagerCollage collage = view(R.id.managerCollage);
        assertEquals(collage.getMaxProgressCorner(), corner.getMax());
        shadowOf(corner).getOnSeekBarChangeListener().onProgressChanged(corner, 40, true);
        shadowOf(space).getOnSeekBarChangeListener().onProgressChanged(space, 30, true);
        assertEquals(40, collage.getCorner());
        assertEquals(30, collage.getSpace());

        click(R.id.btnBackground);
        View background = view(R.id.viewBackgroundCollage);
        ((ViewGroup) view(R.id.listBackgroundPattern)).getChildAt(1).findViewById(R.id.itemColor).performClick();
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        ((ViewGroup) view(R.id.listBackgroundColor)).getChildAt(12).findViewById(R.id.itemColor).performClick();
        assertEquals(0xFFF44336, ((ColorDrawable) background.getBackground()).getColor());
        click(R.id.btnBackgroundPhoto);
        answerPicker(blue);
        assertTrue(background.getBackground() instanceof BitmapDrawable);

        click(R.id.btnColor);
        click(R.id.btnChooseColorTextEditor);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) picker.findViewById(android.R.id.content);
        rows = (ViewGroup) rows.getChildAt(0);
        ((SeekBar) ((ViewGroup) rows.getChildAt(3)).getChildAt(1)).setProgress(0); // green off
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(0xFFFF00FF, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void singlePhotoFlipsRotatesAndZooms() {
        openSingle(blue);
        ImageView photo = view(R.id.photo_main);
        tap(photo);
        assertEquals(View.VISIBLE, view(R.id.layoutTools).getVisibility());
        assertTrue(Color.red(bitmapOf(photo).getPixel(10, 50)) > 200);

        press(R.id.btnFlipH, 0);
        assertTrue(Color.blue(bitmapOf(photo).getPixel(10, 50)) > 200);
        press(R.id.btnRotate360, 0);
        assertEquals(100, bitmapOf(photo).getWidth());
        assertEquals(200, bitmapOf(photo).getHeight());

        View zoomed = ((ZoomLayout) view(R.id.layout_zoom_photo)).getZoomView();
        press(R.id.btnZoomIn, 300);
        float scale = zoomed.getScaleX();
        assertTrue(scale > 1.2f);
        press(R.id.btnZoomOut, 100);
        assertTrue(zoomed.getScaleX() < scale);
    }

    @Test
    public void filterIsLaidOverAtAnOpacity() {
        openSingle(red);
        click(R.id.btnFilter);
        settle(() -> ((ViewGroup) view(R.id.listFilter)).getChildCount() > 0);
        ViewGroup filters = (ViewGroup) ((ViewGroup) view(R.id.listFilter)).getChildAt(0);
        assertEquals(4, filters.getChildCount());
        filters.getChildAt(1).performClick();
        settle(10);
        ImageView overlay = view(R.id.photo_filter_overlay);
        assertEquals(View.VISIBLE, view(R.id.layoutSeekBar).getVisibility());
        assertEquals(bitmapOf(view(R.id.photo_main)).getWidth(), bitmapOf(overlay).getWidth());
        int tint = bitmapOf(overlay).getPixel(5, 5);
        assertTrue(Color.alpha(tint) == 128 && Color.blue(tint) > 200 && Color.red(tint) < 60);
        ((SeekBar) view(R.id.seekBarAlphaFilter)).setProgress(40);
        assertEquals(102, overlay.getImageAlpha());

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
        grid.getChildAt(0).findViewById(R.id.iconDetailSticker).performClick();
        assertFalse(stickers.hasNoSticker());

        RecyclerView categories = view(R.id.recycleListCategorySticker);
        assertEquals(3, categories.getAdapter().getItemCount());
        View overlay = view(R.id.layoutWatchAdToUnlock);
        assertEquals(View.GONE, overlay.getVisibility());
        categories.getChildAt(1).performClick(); // Premium holds lock.png
        settle(10);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        click(R.id.btnWatchAdToUnlockForSticker); // the ad never completes
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(PrefsUtil.getBoolean("Premium", false));
    }

    @Test
    public void saveWritesWhatEachModeShows() {
        for (int mode = 0; mode < 3; mode++) {
            if (mode == 0) openSingle(blue); else if (mode == 1) openFrame(); else openCollage();
            View shown = view(mode == 0 ? R.id.photo_main : mode == 1 ? R.id.layout_zoom_photo : R.id.root_collage);
            click(R.id.btnShare);
            settle(() -> shadowOf(editor).peekNextStartedActivity() != null);
            Intent saved = shadowOf(editor).getNextStartedActivity();
            assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
            String path = saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
            assertTrue(path.startsWith(AppConstants.sdcardRootPath) && path.matches(".*/image\\d+\\.jpg"));
            Bitmap file = BitmapFactory.decodeFile(path);
            int w = mode == 0 ? bitmapOf((ImageView) shown).getWidth() : shown.getWidth();
            int h = mode == 0 ? bitmapOf((ImageView) shown).getHeight() : shown.getHeight();
            assertEquals(w, file.getWidth());
            assertEquals(h, file.getHeight());
            assertTrue(Color.red(file.getPixel(mode == 1 ? 1 : w / 4, h / 2)) > 200); // photo or frame_1

        }
    }

    @Test
    public void backClosesThePanelThenAsksOnlyWhenEdited() {
        openSingle(red);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        openSingle(blue);
        click(R.id.btnFilter);
        editor.onBackPressed();
        settle(10);
        assertEquals(View.GONE, view(R.id.layoutListFilter).getVisibility());
        assertFalse(editor.isFinishing());

        tap(view(R.id.photo_main));
        press(R.id.btnFlipV, 0);
        click(R.id.btnCloseTool);
        editor.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
