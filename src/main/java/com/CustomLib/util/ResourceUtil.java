/*
 * Static helpers for display metrics, dp conversion, saving and rotating bitmaps, app settings and
 * Glide loading. The only shared state is the DisplayMetrics that init caches, and
 * getDisplayMetrics returns null until init has run. The dp conversions read the context's metrics
 * on each call instead of that cache. Saving and EXIF rotation report failures by a false or an
 * unchanged bitmap instead of throwing.
 */
package com.CustomLib.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.CustomLib.callback.ImageLoadCallback;
import com.ZennoRa.App.AppConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resources, sizes, files and images. BaseActivity gives it the display metrics for every screen.
 */
public class ResourceUtil {
    /**
     * Set by init and not refreshed afterwards.
     */
    private static DisplayMetrics displayMetrics;

    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static float dpToPx(float dp, Context context) {
        // At density 3, 10 dp is 30 px; pxToDp divides by the same factor.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Writes PNG for a ".png" path, JPEG otherwise; true when the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // The extension test ignores case, so "a.PNG" is saved as PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(path);
            // For PNG the quality value has no effect; compress returns false when it cannot write
            // the image.
            boolean written = bitmap.compress(format, AppConstants.imageQualityPercent, out);
            out.close();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void createDirectory(String path) {
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        new File(path).mkdirs();
    }

    /**
     * Turns the photo upright as its EXIF orientation says; without EXIF it comes back as it is.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            // Orientations other than the three rotations, including normal, mirrored and unknown,
            // and a failed EXIF read all leave degrees at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A rotated copy; at 90 degrees a 4000x3000 bitmap comes back as 3000x4000. The filter
        // flag smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable toDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void openAppSettings(Context context, String packageName) {
        // The system's app details screen for the package, where permissions can be granted by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }

    /**
     * Shows the image at the path (a file or a file:///android_asset URI) in the view and tells
     * the callback how it went.
     */
    public static void loadImage(Context context, ImageView imageView, String path, final ImageLoadCallback callback) {
        // asBitmap makes Glide hand a Bitmap to the target. The super calls let the view show the
        // image, or the error drawable, before the callback runs.
        Glide.with(context).load(path).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(resource, animation);
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                callback.onLoadFailed();
            }
        });
    }
}
