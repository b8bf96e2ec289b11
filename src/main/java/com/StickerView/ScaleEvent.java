package com.StickerView;

import android.view.MotionEvent;

/** Scales and rotates the current sticker about its centre as the handle moves. */
public class ScaleEvent implements StickerIcon.Event {
    /**
     * Each move is applied against the matrix saved at touch down, so moves never compound.
     */
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    /**
     * Only reports the end; the matrix already holds the final state.
     */
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomFinished();
    }
}
