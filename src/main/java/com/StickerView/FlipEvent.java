package com.StickerView;

import android.view.MotionEvent;

/** Mirrors the current sticker left to right. */
public class FlipEvent implements StickerIcon.Event {
    /**
     * Acts on lift only; each tap toggles, so two taps restore the sticker.
     */
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
