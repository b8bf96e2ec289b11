package com.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A handle drawn at one corner of the current sticker (0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom); a touch on it goes to its event instead of dragging the sticker.
 */
public class StickerIcon {
    public interface Event {
        default void onActionDown(StickerView view, MotionEvent event) {
        }

        default void onActionMove(StickerView view, MotionEvent event) {
        }

        default void onActionUp(StickerView view, MotionEvent event) {
        }
    }

    private final Drawable drawable;
    /**
     * Index into getCorners: x at position*2, y at position*2+1, so it must be 0 to 3.
     */
    final int position;
    Event event;
    /**
     * View coordinates, set by StickerView before every draw and every hit test.
     */
    float x;
    float y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(Event event) {
        this.event = event;
    }

    public int getIconWidth() {
        return drawable.getIntrinsicWidth();
    }

    /** Drawn at (x, y) reduced by the zoom scale, so it keeps its size on screen. */
    void draw(Canvas canvas, float zoomScale) {
        canvas.save();
        // Counter-scales about the icon centre: at zoom 2, a 60px icon covers 30 view units and
        // still shows 60px on screen.
        canvas.scale(1f / zoomScale, 1f / zoomScale, x, y);
        int half = getIconWidth() / 2;
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.draw(canvas);
        canvas.restore();
    }

    boolean hit(float touchX, float touchY, float zoomScale) {
        // The touch area shrinks the same way: a 60px icon at zoom 2 has radius 15.
        float radius = getIconWidth() / 2f / zoomScale;
        return Math.hypot(touchX - x, touchY - y) <= radius;
    }
}
