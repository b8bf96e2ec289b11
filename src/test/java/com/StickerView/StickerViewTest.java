/*
 * Tests StickerView through root.dispatchTouchEvent, so each touch is routed by the FrameLayout as
 * on a device and reaches the blue view below only when the sticker view leaves it unhandled. The
 * listener is a dynamic Proxy that records each called method name in calls, so the exact order of
 * callbacks can be asserted. From the tests, the delete icon sits at the top-left corner (75,
 * 112.5), flip at the bottom-left (75, 187.5) and scale at the bottom-right (225, 187.5); dragging
 * from those points works the icons. pixel renders the whole root, so a test sees the sticker over
 * the view below. The last test moves the sticker view into a ZoomLayout to check two-finger zoom.
 */
package com.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.couplephotoframe.coupleframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A 300x300 sticker view over a blue view, set up as the editor's setupStickerView does, with a
 * 100x50 sticker (left half red, right half green): added at half the view's size, 150x75 centred
 * at (150,150), its corners (75,112.5) (225,112.5) (75,187.5) (225,187.5).
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final List<String> calls = new ArrayList<>();
    private final List<String> below = new ArrayList<>();
    private FrameLayout root;
    private StickerView stickerView;
    private Sticker sticker;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        root = new FrameLayout(context);
        View viewBelow = new View(context);
        viewBelow.setBackgroundColor(Color.BLUE);
        // List.add returns true, so the view below consumes every touch it gets and records it.
        viewBelow.setOnTouchListener((v, e) -> below.add("touch"));
        stickerView = new StickerView(context, null);
        root.addView(viewBelow, 300, 300);
        root.addView(stickerView, 300, 300);
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 300);

        stickerView.setStickerListener((StickerView.StickerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{StickerView.StickerListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // The number picks the corner: per the tests, 0 is top-left, 2 bottom-left and 3
        // bottom-right.
        StickerIcon delete = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close), 0);
        delete.setIconEvent(new DeleteEvent());
        StickerIcon scale = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale), 3);
        scale.setIconEvent(new ScaleEvent());
        StickerIcon flip = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip), 2);
        flip.setIconEvent(new FlipEvent());
        stickerView.setIcons(Arrays.asList(delete, scale, flip));
        // Tested at the end of the scale test, where shrinking stops at a 60 px wide top edge.
        stickerView.setMinScaleWidth(60);
        // Keeps dragged stickers inside the view, as the edge test shows.
        stickerView.setConstrained(true);
        stickerView.setStrokeBorderLinePaint(Color.WHITE);
        stickerView.setShowIcons(true);
        stickerView.setShowBorder(true);

        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas left = new Canvas(bitmap);
        // Clipping to the left 50 columns paints only that half red; the right half stays green.
        left.clipRect(0, 0, 50, 50);
        left.drawColor(Color.RED);
        sticker = new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap));
        stickerView.addSticker(sticker);
    }

    private void touch(int action, float x, float y) {
        // Down and event times are both 0 and there is no meta state; the action alone drives the
        // view.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private int pixel(int x, int y) {
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    private static void assertPoints(float[] expected, float[] actual) {
        assertArrayEquals(expected, actual, 0.5f);
    }

    @Test
    public void addedStickerIsCentredAndDrawnOverTheChildrenWithItsIcons() {
        assertEquals(Arrays.asList("onStickerAdded"), calls);
        assertSame(sticker, stickerView.getCurrentSticker());
        assertPoints(new float[]{75, 112.5f, 225, 112.5f, 75, 187.5f, 225, 187.5f}, sticker.getCorners());
        assertEquals(Color.RED, pixel(110, 150));
        assertEquals(Color.GREEN, pixel(190, 150));
        assertEquals(Color.BLUE, pixel(20, 20));
        // Just outside the top-left corner, where the delete icon is drawn; alpha is forced opaque
        // before comparing the colour.
        assertEquals(Color.rgb(220, 40, 40), pixel(72, 112) | 0xFF000000);
    }

    @Test
    public void tapClicksAndDragMovesTheSticker() {
        // A tap gives touch-down then clicked; the drag that follows gives touch-down then
        // drag-finished with no click, moves the centre by (30, 20) to (180, 170), and never
        // reaches the view below.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        drag(150, 150, 180, 170);
        assertEquals(Arrays.asList("onStickerAdded", "onStickerTouchDown", "onStickerClicked", "onStickerTouchDown", "onStickerDragFinished"), calls);
        assertPoints(new float[]{180, 170}, sticker.getCenter());
        assertTrue(below.isEmpty());
    }

    @Test
    public void scaleIconScalesAndRotatesAboutTheCentreDownToTheMinimumWidth() {
        // from the corner (75, 37.5) off the centre to 1.5 times that, turned 90 degrees
        drag(225, 187.5f, 150 - 56.25f, 150 + 112.5f);
        // Corner 0 to corner 1 is the sticker's top edge: 150 x 1.5 = 225 long, and now pointing
        // straight down at 90 degrees.
        float[] c = sticker.getCorners();
        assertEquals(225, Math.hypot(c[2] - c[0], c[3] - c[1]), 0.5);
        assertEquals(90, Math.toDegrees(Math.atan2(c[3] - c[1], c[2] - c[0])), 0.5);
        assertPoints(new float[]{150, 150}, sticker.getCenter());
        assertEquals("onStickerZoomFinished", calls.get(calls.size() - 1));

        // Corners 6 and 7 are the bottom-right corner, where the scale icon now sits; dragging it
        // almost onto the centre would shrink the sticker nearly to nothing, but the width stops
        // at the 60 set as the minimum.
        drag(c[6], c[7], 151, 151);
        c = sticker.getCorners();
        assertEquals(60, Math.hypot(c[2] - c[0], c[3] - c[1]), 0.5);
    }

    @Test
    public void flipIconMirrorsTheStickerInPlace() {
        // A drag that does not move is a tap on the flip icon.
        drag(75, 187.5f, 75, 187.5f);
        assertTrue(calls.contains("onStickerFlipped"));
        // The corners stay put while the halves swap: green on the left, red on the right.
        assertPoints(new float[]{75, 112.5f, 225, 112.5f, 75, 187.5f, 225, 187.5f}, sticker.getCorners());
        assertEquals(Color.GREEN, pixel(110, 150));
        assertEquals(Color.RED, pixel(190, 150));
    }

    @Test
    public void deleteIconRemovesTheSticker() {
        // A tap on the delete icon at the top-left corner.
        drag(75, 112.5f, 75, 112.5f);
        assertTrue(stickerView.hasNoSticker());
        assertNull(stickerView.getCurrentSticker());
        assertEquals("onStickerDeleted", calls.get(calls.size() - 1));
        assertEquals(Color.BLUE, pixel(150, 150));
    }

    @Test
    public void constrainedDragStopsAtTheEdges() {
        // Unconstrained, the centre would move by (250, -250) to (400, -100); the constraint
        // clamps it, so the sticker rests against the top and right edges, x 150 to 300 and y 0 to
        // 75.
        drag(150, 150, 400, -100);
        assertPoints(new float[]{150, 0, 300, 0, 150, 75, 300, 75}, sticker.getCorners());
    }

    @Test
    public void touchMissingEveryStickerReachesTheViewBelow() {
        // (20, 20) misses the sticker: the touch reaches the view below and clears the current
        // sticker, but the sticker itself stays in the view.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        assertEquals(Arrays.asList("touch"), below);
        assertNull(stickerView.getCurrentSticker());
        assertFalse(stickerView.hasNoSticker());
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, both at y 150 and at the given x positions.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 150;
        }
        // After the pointers come meta state, button state, x and y precision 1, device id, edge
        // flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersZoomTheZoomLayoutsChildAndOneFingerReachesIt() {
        ZoomLayout zoomLayout = new ZoomLayout(RuntimeEnvironment.getApplication(), null);
        // The sticker view moves into the zoom layout, and the root is measured and laid out again
        // so the new parent has its size.
        root.removeView(stickerView);
        zoomLayout.addView(stickerView, 300, 300);
        root.addView(zoomLayout, 300, 300);
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 300);
        List<Float> captured = new ArrayList<>();
        zoomLayout.setListener((ZoomListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ZoomListener.class}, (proxy, method, args) -> {
            if (method.getName().equals("onScaleCaptured")) captured.add((Float) args[0]);
            return null;
        }));

        // The first finger lands on the sticker, giving touch-down only. The second comes down 100
        // px away at x 200, and the move spreads the fingers to 200 px apart (50 and 250),
        // doubling the distance, so the child's scale becomes 2 and 2 is reported once.
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 50, 250));
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250));
        assertEquals(2f, stickerView.getScaleX(), 0.01f);
        assertEquals(Arrays.asList(2f), captured);
        // The pinch reaches the sticker view only as its first touch-down: no drag, zoom or click
        // callback follows.
        assertEquals(Arrays.asList("onStickerAdded", "onStickerTouchDown"), calls);

        // Resetting returns the child to scale 1.
        zoomLayout.resetZoom();
        assertEquals(1f, stickerView.getScaleX(), 0f);
    }
}
