/*
 * Holds one scale and one translation and applies them to the first child through setScaleX/Y and
 * setTranslationX/Y. startPinch records the finger gap, the midpoint, the scale and the pan when a
 * pinch begins, and each movePinch derives the new scale and pan from that record, not from the
 * previous move. finishZoom reads the scale back from the child and reports it to the listener,
 * which also hears every down, every up and each scale change.
 */
package com.StickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Zooms its first child: two fingers scale it (1 to 8) and pan it while touch is enabled; one
 * finger goes to the children as usual. The zoom buttons scale the child themselves and hand the
 * scale over with setLastScale and finishZoom.
 */
public class ZoomLayout extends FrameLayout {
    private ZoomListener listener;
    private boolean enableTouch = true;
    /**
     * The child's scale; each pinch starts from it, and after a pinch move it lies between 1 and
     * 8.
     */
    private float lastScale = 1f;
    private float prevDx;
    private float prevDy;
    /**
     * The finger gap at pinch start; 0 means no pinch is running, which blocks moves and the
     * finish report.
     */
    private float startDistance;
    private float startScale;
    private float startX;
    private float startY;
    private float startDx;
    private float startDy;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public View getZoomView() {
        return getChildAt(0);
    }

    /**
     * Only stores the value; the child changes at the next applyZoom, which a pinch move or
     * resetZoom triggers.
     */
    public void setLastScale(float lastScale) {
        this.lastScale = lastScale;
    }

    public float getPrevDx() {
        return prevDx;
    }

    public float getPrevDy() {
        return prevDy;
    }

    public void resetZoom() {
        lastScale = 1f;
        prevDx = 0;
        prevDy = 0;
        applyZoom();
    }

    /** Reports the scale reached, by the fingers or the buttons. */
    public void finishZoom() {
        // Read back from the child, so a scale set on it directly becomes the start of the next
        // pinch.
        lastScale = getZoomView().getScaleX();
        if (listener != null) {
            listener.onScaleCaptured(lastScale);
            listener.onScaleFinished(lastScale);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (enableTouch && listener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onTouchDown();
            if (event.getActionMasked() == MotionEvent.ACTION_UP) listener.onTouchUp();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // One finger stays with the children; with two, intercepting cancels the child's gesture
        // and sends the rest of it to onTouchEvent.
        if (!enableTouch || event.getPointerCount() < 2) return false;
        // The event intercepted here does not reach onTouchEvent, so the pinch start is recorded
        // now.
        startPinch(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDistance > 0 && event.getPointerCount() >= 2) movePinch(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the pinch; later moves wait for a new pointer down.
                if (startDistance > 0) finishZoom();
                startDistance = 0;
                break;
        }
        return true;
    }

    private void startPinch(MotionEvent event) {
        startDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        startScale = lastScale;
        startX = (event.getX(0) + event.getX(1)) / 2f;
        startY = (event.getY(0) + event.getY(1)) / 2f;
        startDx = prevDx;
        startDy = prevDy;
    }

    private void movePinch(MotionEvent event) {
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        // Example: at start scale 2, fingers going from 100 to 300 px apart give 6; at 500 px it
        // would be 10, which is held at 8.
        lastScale = Math.max(1f, Math.min(8f, startScale * distance / startDistance));
        // pan with the fingers' midpoint, no further than the zoomed child still covers the layout
        float maxDx = (lastScale - 1f) * getWidth() / 2f;
        float maxDy = (lastScale - 1f) * getHeight() / 2f;
        // Example: at scale 3 in a 400 px wide layout maxDx is 400, so a midpoint moved 500 px
        // right from startDx 0 stops at 400.
        prevDx = Math.max(-maxDx, Math.min(maxDx, startDx + (event.getX(0) + event.getX(1)) / 2f - startX));
        prevDy = Math.max(-maxDy, Math.min(maxDy, startDy + (event.getY(0) + event.getY(1)) / 2f - startY));
        applyZoom();
        if (listener != null) listener.onScaleChanged(lastScale);
    }

    private void applyZoom() {
        View view = getZoomView();
        view.setScaleX(lastScale);
        view.setScaleY(lastScale);
        view.setTranslationX(prevDx);
        view.setTranslationY(prevDy);
    }
}
