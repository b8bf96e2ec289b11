/*
 * Keeps an ordered list of stickers and one current sticker that gets a border and corner icons.
 * On each down, onTouchEvent first tries an icon of the current sticker and then a sticker,
 * searching from the top. A drag or a zoom/rotate rebuilds the matrix from a copy taken at down,
 * so each move applies its total offset since down. Icon events call back into flipCurrentSticker,
 * zoomAndRotateCurrentSticker, zoomFinished and removeSticker, and these act on the current
 * sticker and tell the listener.
 */
package com.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its stickers over its children. A touch on a sticker selects and drags
 * it, a touch on an icon of the current sticker goes to the icon's event, and a touch that hits
 * neither returns false, so it reaches the views below.
 */
public class StickerView extends FrameLayout {

    /**
     * Told of sticker changes and gestures; each call site first checks that a listener is set.
     */
    public interface StickerListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /**
     * Drawing order: index 0 is drawn first, so the last sticker sits on top, which is why
     * findSticker searches from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Holds the caller's list itself; each icon's position picks the corner it sits on.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix at touch down; drags and zoom/rotate restart from it on every
     * move, so their offsets are totals since down rather than per-event steps.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * A touch must travel more than this many pixels from the down point to count as a drag
     * instead of a click.
     */
    private final int touchSlop;
    private StickerListener listener;
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private boolean showIcons;
    private boolean showBorder;
    /**
     * Once the slop is passed this stays true until the next down, so a touch that comes back near
     * its start still ends as a drag.
     */
    private boolean moved;
    /**
     * The default of 0 sets no lower limit on shrinking.
     */
    private float minScaleWidth;
    private float zoomLayoutScale = 1f;
    /**
     * The touch point at down, which is the reference for drag offsets and for the zoom/rotate
     * distance and angle.
     */
    private float downX;
    private float downY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Two density-independent pixels: on a density 3 screen the border is 6 px wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    /** Shrinking stops when the sticker is this wide. */
    public void setMinScaleWidth(float minScaleWidth) {
        this.minScaleWidth = minScaleWidth;
    }

    /** A locked view draws its stickers but takes no touch. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained sticker is dragged only within the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setStrokeBorderLinePaint(int color) {
        borderPaint.setColor(color);
    }

    /** The zoom of the layout around this view: icons keep their size and touch area on screen. */
    public void setZoomLayoutScale(float scale) {
        zoomLayoutScale = scale;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public boolean hasNoSticker() {
        return stickers.isEmpty();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker centred, half the view's size, as the current one. */
    public void addSticker(Sticker sticker) {
        // Fits half the view on each axis: a 100x50 sticker in a 400x400 view gets min(2, 4) = 2,
        // so it becomes 200x100 and is translated to (100, 150).
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        // Because it is appended last, the new sticker is drawn on top and gets the border and
        // icons.
        currentSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        // Clearing it stops the border and icons being drawn for a sticker that is no longer in
        // the list.
        if (currentSticker == sticker) currentSticker = null;
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
    }

    /** Drops every sticker (after they were drawn into the photo). */
    public void refreshStickers() {
        // Unlike removeSticker, this tells the listener nothing.
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    void flipCurrentSticker() {
        // Icon events reach this only while a sticker is current, because findIcon returns no icon
        // without one.
        currentSticker.flipped = !currentSticker.flipped;
        if (listener != null) listener.onStickerFlipped(currentSticker);
        invalidate();
    }

    /** Scale by the distance and rotate by the angle of the touch from the sticker's centre, against the touch down. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Resetting first makes the scale and angle below totals since down, so they do not
        // compound on each move.
        currentSticker.matrix.set(downMatrix);
        float[] center = currentSticker.getCenter();
        float[] corners = currentSticker.getCorners();
        // The on-screen length of the top edge, so the minimum applies to the shown size at any
        // rotation.
        float width = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
        float scale = (float) (Math.hypot(event.getX() - center[0], event.getY() - center[1])
                / Math.hypot(downX - center[0], downY - center[1]));
        // Example: moving from 50 to 100 px off the centre gives scale 2; with a 120 px edge and
        // minScaleWidth 80, a scale of 0.5 (60 px) is raised to 80 / 120.
        if (width * scale < minScaleWidth) scale = minScaleWidth / width;
        // The angle swept around the centre since down: going from straight right of it to
        // straight below gives 90 degrees, clockwise on screen because y grows downward.
        double angle = Math.atan2(event.getY() - center[1], event.getX() - center[0])
                - Math.atan2(downY - center[1], downX - center[0]);
        // Both steps turn about the centre taken at down, so the centre stays in place.
        currentSticker.matrix.postScale(scale, scale, center[0], center[1]);
        currentSticker.matrix.postRotate((float) Math.toDegrees(angle), center[0], center[1]);
        invalidate();
    }

    void zoomFinished() {
        if (listener != null) listener.onStickerZoomFinished(currentSticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers appear over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Locking hides only the border and icons; the stickers above are still drawn.
        if (currentSticker == null || locked) return;
        float[] c = currentSticker.getCorners();
        if (showBorder) {
            // Corners come as left-top, right-top, left-bottom, right-bottom, so the lines run 0,
            // 1, 3, 2 and back to 0 to trace the outline instead of crossing it.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                    c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        }
        if (showIcons) {
            for (StickerIcon icon : icons) {
                // Icons are placed on each draw as well as in findIcon, so they follow the latest
                // matrix.
                placeIcon(icon, c);
                icon.draw(canvas, zoomLayoutScale);
            }
        }
    }

    private void placeIcon(StickerIcon icon, float[] corners) {
        // Position must be 0 to 3; position 3 reads entries 6 and 7, the right-bottom corner.
        icon.x = corners[icon.position * 2];
        icon.y = corners[icon.position * 2 + 1];
    }

    private StickerIcon findIcon(float x, float y) {
        // With icons hidden, their corners are not handles, and touches there fall through to
        // findSticker.
        if (currentSticker == null || !showIcons) return null;
        float[] corners = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            placeIcon(icon, corners);
            // Where icons overlap, the first in list order wins.
            if (icon.hit(x, y, zoomLayoutScale)) return icon;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below.
        if (locked) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Icons are checked before stickers, so a handle over another sticker still wins,
                // and the current sticker stays the same.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    Sticker hit = findSticker(x, y);
                    if (hit == null) {
                        currentSticker = null;
                        invalidate();
                        // A miss deselects; returning false on down means no further events of
                        // this gesture come here.
                        return false;
                    }
                    currentSticker = hit;
                }
                // This is also sent for touches that land on icons.
                if (listener != null) listener.onStickerTouchDown(currentSticker);
                downX = x;
                downY = y;
                moved = false;
                downMatrix.set(currentSticker.matrix);
                if (currentIcon != null) currentIcon.event.onActionDown(this, event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) break;
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (currentIcon != null) {
                    currentIcon.event.onActionMove(this, event);
                } else {
                    currentSticker.matrix.set(downMatrix);
                    // The total offset since down, added to the matrix taken at down.
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    // Applied after every move, so the sticker cannot be dragged even partly out
                    // of the view.
                    if (constrained) keepInside(currentSticker);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.event.onActionUp(this, event);
                } else if (currentSticker != null && listener != null) {
                    if (moved) listener.onStickerDragFinished(currentSticker);
                    else listener.onStickerClicked(currentSticker);
                }
                // Cleared so the next down picks an icon afresh.
                currentIcon = null;
                break;
        }
        return true;
    }

    /** Moves the sticker back so its bounds lie within the view (left and top first when it is larger). */
    private void keepInside(Sticker sticker) {
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        // mapRect gives the axis-aligned box around a rotated sticker, so its corners are kept
        // inside, not only its edges.
        sticker.matrix.mapRect(bounds);
        // Example in a 400 px wide view: left -10 gives dx 10; left 20 with right 420 gives dx
        // -20; left -10 with right 500 still gives dx 10.
        float dx = bounds.left < 0 ? -bounds.left : bounds.right > getWidth() ? getWidth() - bounds.right : 0;
        float dy = bounds.top < 0 ? -bounds.top : bounds.bottom > getHeight() ? getHeight() - bounds.bottom : 0;
        sticker.matrix.postTranslate(dx, dy);
    }
}
