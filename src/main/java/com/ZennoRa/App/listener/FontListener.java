/*
 * Passes a chosen Typeface to whoever implements it.
 */
package com.ZennoRa.App.listener;

import android.graphics.Typeface;

public interface FontListener {
    void onFontSelected(Typeface typeface);
}
