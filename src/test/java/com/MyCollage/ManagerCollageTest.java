/*
 * Tests ManagerCollage as a 300 x 300 child of a black FrameLayout, asserting cell geometry and
 * drawn pixels. photo writes PNG files with known colour halves into the cache folder, so each
 * pixel colour reveals which part of which photo landed where. draw idles the main looper,
 * measures and lays out the parent at the collage's current layout params, and renders it to a
 * bitmap. Tests call init, then setters such as setSpace, and draw again after each change. The
 * callback records touch and add-photo calls in order, so tap sequences can be checked.
 */
package com.MyCollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.MyCollage.enums.CollageType;
import com.MyCollage.enums.ZoomDirection;
import com.MyCollage.listener.CollageCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerCollageTest {
    /**
     * Side of the square collage in pixels.
     */
    private static final int W = 300;
    private Activity activity;
    private FrameLayout parent;
    private ManagerCollage collage;
    private final List<String> calls = new ArrayList<String>();
    private final CollageCallback callback = new CollageCallback() {
        @Override
        public void onCollageTouched(boolean isVisible) {
            calls.add("touched " + isVisible);
        }

        @Override
        public void onAddPhotoRequested() {
            calls.add("add");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // Black shows wherever the collage no longer covers its parent, as after setBorder scales
        // it down.
        parent.setBackgroundColor(Color.BLACK);
        collage = new ManagerCollage(activity, null);
        parent.addView(collage, new FrameLayout.LayoutParams(W, W));
    }

    /** A photo: left half `left`, right half `right`, with a blue square in the middle if `mark`. */
    private String photo(String name, int w, int h, int left, int right, boolean mark) throws Exception {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint paint = new Paint();
        paint.setColor(left);
        c.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(right);
        c.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.BLUE);
        if (mark) c.drawRect(w * .4f, h * .4f, w * .6f, h * .6f, paint);
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream os = new FileOutputStream(f);
        out.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return f.getPath();
    }

    /**
     * Uses the collage's layout params rather than W, so a size set by setCollageSize, such as 200
     * x 300, is honoured.
     */
    private Bitmap draw() {
        // Runs anything queued on the main looper before measuring, so the render reflects the
        // last change.
        shadowOf(Looper.getMainLooper()).idle();
        int w = collage.getLayoutParams().width, h = collage.getLayoutParams().height;
        parent.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(b));
        return b;
    }

    private View cell(int i) {
        return collage.getChildAt(i);
    }

    /**
     * Down and up at (10, 10) in the cell's own coordinates, 50 ms apart.
     */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private ArrayList<String> photos(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < n; i++) paths.add(photo("p" + i + ".png", 200, 100, Color.RED, Color.GREEN, false));
        return paths;
    }

    @Test
    public void cellsFollowLayoutAndCount() throws Exception {
        // Layout 1 of three places the cells side by side, with no space between them: 100 px
        // columns at x 0, 100 and 200, each the full 300 px tall.
        collage.init(activity, W, photos(3), 0, 1, CollageType.PHOTO_COLLAGE, callback);
        collage.setSpace(0);
        draw();
        // three cells and the border view on top
        assertEquals(4, collage.getChildCount());
        // The border view is the last child, so it draws above all the cells.
        assertEquals(collage.getViewBorder(), collage.getChildAt(3));
        for (int i = 0; i < 3; i++) {
            assertEquals(i * 100, cell(i).getLeft());
            assertEquals(100, cell(i).getWidth());
            assertEquals(W, cell(i).getHeight());
        }
        // layout 2 of three: a big left cell, two stacked on the right
        collage.changeLayout(2);
        // After changeLayout, refreshCollage is called before redrawing.
        collage.refreshCollage();
        draw();
        // Cell 0 is 150 x 300; cell 1 starts at x 150 and is 150 tall; cell 2 starts at y 150.
        assertEquals(Arrays.asList(150, 300), Arrays.asList(cell(0).getWidth(), cell(0).getHeight()));
        assertEquals(Arrays.asList(150, 150, 150), Arrays.asList(cell(1).getLeft(), cell(1).getHeight(), cell(2).getTop()));
    }

    @Test
    public void photoFillsItsCell() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("wide.png", 200, 100, Color.RED, Color.RED, false));
        paths.add(photo("tall.png", 100, 300, Color.GREEN, Color.GREEN, false));
        collage.init(activity, W, paths, 0, 1, CollageType.PHOTO_COLLAGE, callback);
        collage.setSpace(0);
        Bitmap b = draw();
        // two columns of 150 x 300, each covered edge to edge by its photo
        for (int[] p : new int[][]{{0, 0}, {149, 0}, {0, 299}, {149, 299}}) {
            assertEquals(Color.RED, b.getPixel(p[0], p[1]));
            assertEquals(Color.GREEN, b.getPixel(p[0] + 150, p[1]));
        }
    }

    @Test
    public void selectedCellTakesZoomRotateFlip() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("a.png", 200, 200, Color.RED, Color.GREEN, true));
        paths.add(photo("b.png", 200, 200, Color.RED, Color.GREEN, true));
        collage.init(activity, W, paths, 0, 2, CollageType.PHOTO_COLLAGE, callback);
        collage.setSpace(0);
        draw();
        // layout 2 of two: rows of 300 x 150; the photo's left half is red
        tap(cell(0));
        tap(cell(0));
        assertEquals(Arrays.asList("touched false", "touched true"), calls);
        Bitmap b = draw();
        assertEquals(Color.CYAN, b.getPixel(150, 1));
        // The 200 x 200 photo covers the 300 x 150 row at scale 1.5 (300 x 300, cropped top and
        // bottom), so x = 10 lies in its red left half.
        assertEquals(Color.RED, b.getPixel(10, 75));

        // Only the selected cell 0 flips, so its left edge turns green while cell 1 at (10, 225)
        // stays red.
        collage.flipHorizontal();
        b = draw();
        assertEquals(Color.GREEN, b.getPixel(10, 75));
        assertEquals(Color.RED, b.getPixel(10, 225)); // the other cell is untouched

        // After the flip the left half is green; a clockwise quarter turn brings it to the top of
        // the row, (150, 5) green and (150, 145) red.
        collage.rotateRight(); // the green left half turns to the top
        b = draw();
        assertEquals(Color.GREEN, b.getPixel(150, 5));
        assertEquals(Color.RED, b.getPixel(150, 145));

        // blue square: half-size 30 px of the 300 px cell; 45 px right of the centre is outside
        assertTrue(b.getPixel(195, 75) != Color.BLUE);
        collage.startZoom(ZoomDirection.ZOOM_IN);
        // Advancing the looper clock by 300 ms runs the zoom before stopZoom, and the second
        // advance runs whatever is queued after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        collage.stopZoom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        b = draw();
        assertEquals(Color.BLUE, b.getPixel(195, 75));
        // The zoom touched only the selected cell; cell 1 still shows no blue at the same offset.
        assertTrue(b.getPixel(195, 225) != Color.BLUE);

        // With the selection hidden the cyan line is gone.
        collage.setSelectionVisibility(View.GONE);
        assertTrue(draw().getPixel(150, 1) != Color.CYAN);
    }

    @Test
    public void cornerSpaceAndBorderChangeTheDrawing() throws Exception {
        collage.init(activity, W, photos(2), 0, 1, CollageType.PHOTO_COLLAGE, callback);
        // Yellow shows wherever rounded corners or spacing leave gaps between the photos.
        collage.setBackgroundColorCollage(Color.YELLOW);
        collage.setSpace(0);
        Bitmap b = draw();
        // With no space, the photos reach the corner (0, 0) and the seam at x 150.
        assertEquals(Color.RED, b.getPixel(0, 0));
        assertEquals(Color.RED, b.getPixel(150, 150));

        // The largest corner rounds (0, 0) away to yellow while (30, 150), further in on the left
        // edge, stays red.
        collage.setCorner(collage.getMaxProgressCorner());
        b = draw();
        assertEquals(Color.YELLOW, b.getPixel(0, 0));
        assertEquals(Color.RED, b.getPixel(30, 150));

        collage.setCorner(0);
        // The largest spacing leaves yellow at the outer edge (2, 150) and on the seam (150, 150),
        // and narrows cell 0 below 150 px.
        collage.setSpace(collage.getMaxProgressSpace());
        b = draw();
        assertEquals(Color.YELLOW, b.getPixel(2, 150));
        assertEquals(Color.YELLOW, b.getPixel(150, 150));
        assertTrue(cell(0).getWidth() < 150);

        // A border of 50 scales the whole collage to 0.75, about its centre, covering 37.5 to
        // 262.5, so (10, 10) shows the parent's black.
        collage.setBorder(50);
        b = draw();
        assertEquals(0.75f, collage.getScaleX(), 0.001f);
        assertEquals(Color.BLACK, b.getPixel(10, 10));
    }

    @Test
    public void frameModeStartsEmptyAndAsksForPhotos() throws Exception {
        // Frame mode with no photos; the size set next changes the layout params draw uses.
        collage.init(activity, W, null, 2, 2, CollageType.PHOTO_FRAME, callback);
        collage.setCollageSize(200, 300);
        Bitmap b = draw();
        // two empty rows of 200 x 150
        assertEquals(3, collage.getChildCount());
        assertEquals(Arrays.asList(200, 150, 150), Arrays.asList(cell(1).getWidth(), cell(1).getHeight(), cell(1).getTop()));
        // An empty cell draws light grey.
        assertEquals(Color.LTGRAY, b.getPixel(5, 5));

        // Tapping an empty cell asks for a photo instead of reporting a touch.
        tap(cell(1));
        assertEquals(Arrays.asList("add"), calls);
        // The photo goes into cell 1, the one tapped, so (100, 200) turns red while cell 0 stays
        // grey.
        collage.replaceSelectedPhoto(photo("f.png", 100, 100, Color.RED, Color.RED, false));
        b = draw();
        assertEquals(Color.RED, b.getPixel(100, 200));
        assertEquals(Color.LTGRAY, b.getPixel(5, 5));
        tap(cell(1));
        assertEquals(Arrays.asList("add", "touched false"), calls); // the editor keeps a frame's selection
    }
}
