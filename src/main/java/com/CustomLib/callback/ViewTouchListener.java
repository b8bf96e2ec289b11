package com.CustomLib.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hears a tap on a view registered through AdManager.setTouchListener. The event is null: the
 * tap arrives as a click.
 */
public interface ViewTouchListener {
    /**
     * event is always null here; do not read it.
     */
    void onTouch(View v, MotionEvent event);
}
