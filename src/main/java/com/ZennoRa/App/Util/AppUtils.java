/*
 * Static helpers shared across screens: Glide image loading into ImageViews with the default icon
 * as placeholder, either cached or uncached; runtime permission checks and requests, plus retry
 * and settings dialogs built through DialogHelper; and small device and view utilities. The only
 * shared state is PERMISSION_REQUEST_CODE, which ties requestStoragePermissions to the activity's
 * permission result callback. Permission helpers treat devices below API 23 as already granted,
 * and each one that calls API 23 methods checks the SDK level first, except checkPermission.
 */
package com.ZennoRa.App.Util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.CustomLib.util.Logger;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.dialogs.DialogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * requestStoragePermissions sends this code, so an activity's permission result callback
     * compares against it to recognise that batch of results.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static int getLibraryVersion() {
        return 4;
    }
    /**
     * The String, int and File overloads all go to the cached loader with the default icon as both
     * placeholder and error image; the int is boxed so Glide takes it as a resource id model.
     */
    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, R.drawable.icon_default, R.drawable.icon_default);
    }
    public static void loadImage(Context context, ImageView view, int id) {
        loadImage(context, view, Integer.valueOf(id), R.drawable.icon_default, R.drawable.icon_default);
    }
    public static void loadImage(Context context, ImageView view, File file) {
        loadImage(context, view, file, R.drawable.icon_default, R.drawable.icon_default);
    }
    /**
     * Caches both the source and the transformed result on disk (ALL) and fits the bitmap inside
     * the view. It shows holderResource while loading and errorResource on failure or a null model
     * (fallback), then fades the image in.
     */
    public static void loadImage(Context context, ImageView view, Object model, int holderResource, int errorResource) {
        Glide.with(context).load(model).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().fallback(errorResource).placeholder(holderResource).error(errorResource).animate(R.anim.fade_in).into(view);
    }
    /**
     * Loads without asBitmap and applies the caller's transformation with a cross-fade; the
     * placeholder and error image are fixed to the default icon.
     */
    public static void loadImageWithTransformation(Context context, ImageView view, String url, Transformation transformation) {
        Glide.with(context).load(url).crossFade().transform(new Transformation[]{transformation}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(view);
    }
    /**
     * Overload resolution picks this only when the argument's static type is not String, File or
     * int, and such calls skip all caching through loadImageNoCache.
     */
    public static void loadImage(Context context, ImageView view, Object model) {
        loadImageNoCache(context, view, model, R.drawable.icon_default, R.drawable.icon_default);
    }
    /**
     * The current-time StringSignature gives each call a new cache key, and with disk cache off
     * and the memory cache skipped the model is decoded again every time, so content changed under
     * the same path or URL is shown fresh.
     */
    public static void loadImageNoCache(Context context, ImageView view, Object model, int holderResource, int errorResource) {
        Glide.with(context).load(model).asBitmap().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter().placeholder(holderResource).error(errorResource).into(view);
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestStoragePermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so there is nothing to request.
        if (ResourceUtil.getSdkVersion() < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> list = new ArrayList<>();
        // Gathers every permission not yet granted; checkPermission adds to it whatever it
        // returns.
        List<String> missingPermissions = new ArrayList<>();
        if (!checkPermission(activity, missingPermissions, Manifest.permission.SET_WALLPAPER)) {
            list.add("SET_WALLPAPER");
        }
        if (!checkPermission(activity, missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            list.add("WRITE_EXTERNAL_STORAGE");
        }
        if (!checkPermission(activity, missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            list.add("READ_EXTERNAL_STORAGE");
        }
        // Returns true when all three are granted; otherwise it requests only the missing ones and
        // returns false, leaving the outcome to the callback for PERMISSION_REQUEST_CODE.
        if (missingPermissions.size() <= 0) {
            return true;
        }
        activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_REQUEST_CODE);
        return false;
    }
    /**
     * Adds the permission to list when it is not granted, and returns false only then if the
     * system says no rationale should be shown; granted permissions and ones needing a rationale
     * both return true. It calls API 23 methods with no SDK check, so callers must check the level
     * first, as requestStoragePermissions does.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermission(Activity activity, List<String> list, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Below API 23 this does nothing and no result callback arrives.
        if (ResourceUtil.getSdkVersion() >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            list.add(permission);
            activity.requestPermissions(list.toArray(new String[list.size()]), requestCode);
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(Activity activity, String permission) {
        if (ResourceUtil.getSdkVersion() < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Retry runs the caller's listener, while Cancel finishes the activity.
     */
    public static void showPermissionDeniedDialog(final Activity activity, OnClickListener retryClickListener) {
        showRetryPermissionDialog(activity, retryClickListener, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
    }
    /**
     * Settings opens this app's system settings page through ResourceUtil, where a denied
     * permission can still be granted; Cancel finishes the activity.
     */
    public static void showPermissionSettingsDialog(final Activity activity) {
        showSettingsPermissionDialog(activity, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ResourceUtil.openAppSettings(activity, activity.getPackageName());
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
    }
    /**
     * The message comes from resources, but the button labels are literal strings.
     */
    public static void showRetryPermissionDialog(Activity activity, OnClickListener retryClickListener, OnClickListener cancelClickListener) {
        DialogHelper.showTwoButtonDialog(activity, R.string.message_permission_denied, "Retry", "Cancel", retryClickListener, cancelClickListener);
    }
    public static void showSettingsPermissionDialog(Activity activity, OnClickListener settingsClickListener, OnClickListener cancelClickListener) {
        DialogHelper.showTwoButtonDialog(activity, R.string.message_permission_denied_remember, "Settings", "Cancel", settingsClickListener, cancelClickListener);
    }
    public static void showUpdateDialog(Activity activity, OnClickListener okClickListener, OnClickListener cancelClickListener) {
        DialogHelper.showTwoButtonDialog(activity, R.string.message_update_new_version_app, "Update", "Cancel", okClickListener, cancelClickListener);
    }
    /**
     * One-button form: the user gets no cancel choice.
     */
    public static void showUpdateOnlyDialog(Activity activity, OnClickListener okClickListener) {
        DialogHelper.showOneButtonDialog(activity, R.string.message_update_new_version_app, "Update", okClickListener);
    }
    public static boolean isVietnamese() {
        // Compares only the language code of the default locale, so any region of that language
        // matches.
        return getLanguage().equalsIgnoreCase("vi");
    }
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's dimension by name; getIdentifier returns 0 when it does not
        // exist, and the height is then 0.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }
    public static int getDrawableAlpha(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            // Alpha is the top byte of the ARGB colour, for example 0x80FF0000 gives 0x80 = 128.
            return ((ColorDrawable) drawable).getColor() >>> 24 & 255;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getPaint().getAlpha();
        } else {
            // Rotate and scale wrappers defer to the drawable they wrap; a null wrapped drawable,
            // like a null argument, falls through to 255.
            if (drawable instanceof RotateDrawable) {
                return getDrawableAlpha(((RotateDrawable) drawable).getDrawable());
            }
            if (drawable instanceof ScaleDrawable) {
                return getDrawableAlpha(((ScaleDrawable) drawable).getDrawable());
            }
            // These types, and any type not checked above, count as fully opaque.
            if ((drawable instanceof ClipDrawable) || (drawable instanceof ShapeDrawable) || (drawable instanceof DrawableContainer) || (drawable instanceof GradientDrawable)) {
                return 255;
            }
            return 255;
        }
    }
    public static void scanMediaFile(Context context, String filePath) {
        // Asks the media scanner to index the file so media apps can see it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }
    public static Bitmap captureViewBitmap(View view) {
        // The bitmap takes the view's current laid-out size; a view not yet measured has width or
        // height 0, and createBitmap throws IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws into an offscreen layer at the view's opacity, for example alpha 0.5 gives 127, so
        // restore() blends the whole capture at that transparency.
        canvas.saveLayerAlpha(null, (int) (view.getAlpha() * 255));
        // The background is drawn first so it lies beneath the view's content.
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        canvas.restore();
        return bitmap;
    }
    public static String getSignatureHash(Activity activity) {
        String keyHash = "";
        // Each signing certificate is digested with SHA and Base64-encoded. The loop overwrites
        // keyHash, so the last signature's hash is returned, and an empty string comes back when
        // the lookup fails or no signatures exist.
        try {
            for (Signature signature : activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a trailing newline to the string.
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Logger.d("KeyHashFacebook:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return keyHash;
    }
}
