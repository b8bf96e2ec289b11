package com.ZennoRa.App.UiTab;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A Universal Image Loader listener that carries the options its load runs with.
 */
public abstract class ImageLoadListener implements ImageLoadingListener {
    /**
     * ImageLoaderHelper.loadImage hands these options to the loader together with this listener.
     */
    final DisplayImageOptions options;

    public ImageLoadListener(DisplayImageOptions options) {
        this.options = options;
    }
}
