package com.CustomLib.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.callback.ViewTouchListener;
import com.ZennoRa.App.AppConstants;
import com.ads.AdStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The app's shared helper: taps, UI-thread and background work, bitmaps, dialogs, the store page,
 * sharing and the ad switch.
 */
public class AdManager {
    /**
     * Created on first getInstance; there is no locking around it.
     */
    private static AdManager instance;

    private final Random random = new Random();
    /**
     * At most one of each dialog; showing another dismisses the previous one.
     */
    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * A tap on the view (a click, so performClick counts too) reaches the listener.
     */
    public void setTouchListener(View view, final ViewTouchListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has no MotionEvent, so null is passed.
                listener.onTouch(v, null);
            }
        });
    }

    /**
     * Posts the callback to the UI thread; it runs after the work already queued there.
     */
    public void runWhenReady(final AnimationCallback callback) {
        // A zero delay still posts, so from the main thread the callback runs later, not inline.
        runDelayed(callback, 0);
    }

    public void runDelayed(final AnimationCallback callback, long delayMillis) {
        // The main looper lets the callback touch views whatever thread posted it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        }, delayMillis);
    }

    /**
     * Runs the listener's doInBackground on a background thread and its onPostExecute on the UI
     * thread. The registrar gets the task before it starts, so it can be cancelled.
     */
    public void runInBackground(TaskListener listener, TaskRegistrar registrar) {
        BackgroundTask task = new BackgroundTask(listener);
        // The registrar gets the task before execute, so a cancel cannot miss it.
        registrar.onTaskCreated(task);
        // The pool executor runs tasks in parallel instead of one after another on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Height comes before width here, the other way round from createScaledBitmap; scaleBitmap(b,
     * 100, 200) is 200 wide and 100 high.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Null when the asset is missing or cannot be decoded.
     */
    public Bitmap loadBitmapFromAssets(AssetManager assets, String path) {
        try {
            InputStream in = assets.open(path);
            // decodeStream gives null when the data is not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showLoadingDialog(Context context) {
        // The old dialog is dismissed first so it is not left on screen with no reference.
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        // Not cancellable: only hideLoadingDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showProgressDialog(Context context) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is a percentage, 0 to 100.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void setProgress(int percent) {
        // Ignored when no progress dialog is shown.
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the package's page in the store app, or on the web when no store app is there.
     */
    public void openMarket(Context context, String packageName) {
        try {
            // The market scheme is handled by a store app; with none installed this throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.storeDetailUrlPrefix + packageName)));
        }
    }

    public boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0: only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers the image (a URI string) and the text to any app that takes ACTION_SEND.
     */
    public void shareImage(Context context, String imageUri, String title, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser's title is the same as the subject.
        context.startActivity(Intent.createChooser(share, title));
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A number from min to max, both included.
     */
    public int randomInt(int min, int max) {
        // max must not be below min, or nextInt throws; randomInt(3, 5) calls nextInt(3) and gives
        // 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    public boolean shouldShowAds(Context context) {
        // AdStore's switch alone decides.
        return AdStore.getInstance().isAdsEnabled();
    }
}
