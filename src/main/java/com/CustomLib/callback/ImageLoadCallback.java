/*
 * Callbacks for one image load: a bitmap on success, or a bare failure.
 */
package com.CustomLib.callback;

import android.graphics.Bitmap;

/**
 * Outcome of ResourceUtil.loadImage.
 */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onLoadFailed();
}
