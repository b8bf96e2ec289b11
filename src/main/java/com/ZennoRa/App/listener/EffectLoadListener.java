package com.ZennoRa.App.listener;

import android.graphics.Bitmap;

/**
 * The stages of loading a filter, background or frame image.
 */
public interface EffectLoadListener {
    void onLoadStarted(String imageUri);

    void onLoaded(Bitmap loadedImage);

    void onLoadFailed();

    /**
     * Percent loaded, 0 to 100.
     */
    void onProgress(int percentLoaded);
}
