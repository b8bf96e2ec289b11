package com.ZennoRa.App.UiTab;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Loads images with Universal Image Loader, which is set up on the first load.
 */
public class ImageLoaderHelper {

    /**
     * The same options serve every path: memory cache on, full-colour bitmaps.
     */
    public static DisplayImageOptions buildOptions(Context context, String path) {
        // Neither context nor path is read, and a new options object is built on every call.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * A path without a scheme ("filter/filter2.png") is read from the assets. The listener hears
     * the result on the thread that called, which must have a Looper (the UI thread).
     */
    public static void loadImage(Context context, String path, ImageLoadListener listener,
                                 ImageLoadingProgressListener progressListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is passed so the loader's configuration holds on to no
            // activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        String uri = path.contains("://") ? path : "assets://" + path;
        imageLoader.loadImage(uri, null, listener.options, listener, progressListener);
    }
}
