/*
 * Runs when its handle is released; StickerView.removeSticker then clears the current sticker and
 * tells the listener.
 */
package com.StickerView;

import android.view.MotionEvent;

/** Removes the current sticker. */
public class DeleteEvent implements StickerIcon.Event {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeSticker(view.getCurrentSticker());
    }
}
