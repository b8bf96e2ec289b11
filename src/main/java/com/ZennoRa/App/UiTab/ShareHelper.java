package com.ZennoRa.App.UiTab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Telephony;

import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ResourceUtil;
import com.CustomLib.util.ToastUtil;
import com.couplephotoframe.coupleframe.R;

import java.lang.reflect.Method;

public class ShareHelper {

    public final String shareTitle = "Share";

    public ShareHelper() {}



    /** Share to Facebook **/
    public void shareToFacebook(Activity context, String outputFilePath) {
        disableFileUriExposure();
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            share.putExtra(Intent.EXTRA_TEXT, "Some text you would like to share...");
            // setPackage sends it to this one app only; if it is not installed, startActivity
            // throws ActivityNotFoundException and the user gets a toast instead.
            share.setPackage("com.facebook.katana");
            context.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Only a missing target is handled here; any other exception from startActivity
            // propagates to the caller.
            ToastUtil.show("Please install Facebook app to use this function!");
        }
    }

    /** Share to Instagram **/
    public void shareToInstagram(Activity context, String outputFilePath) {
        // This follows the same steps as shareToFacebook, with a different pinned package and
        // toast text.
        disableFileUriExposure();
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            share.putExtra(Intent.EXTRA_TEXT, "Some text you would like to share...");
            share.setPackage("com.instagram.android");
            context.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("Please install Instagram app to use this function!");
        }
    }




    /** Returns the package of the default SMS app **/
    @SuppressLint("NewApi")
    private String getDefaultSmsPackage(Context context) {
        String smsPackage = null;
        // Below API 19 there is no public default-SMS call, so the package is read from a secure
        // setting by its raw key. It only counts if that package has a launch intent that resolves
        // to an activity.
        if (ResourceUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) { // Use old approch
            smsPackage = android.provider.Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // A null in this chain (no setting, no launch intent, no resolved activity) gives null,
            // as on KitKat with no default SMS app.
            Intent it = smsPackage == null ? null : packageManager.getLaunchIntentForPackage(smsPackage);
            ResolveInfo ri = it == null ? null : packageManager.resolveActivity(it, 0);
            return ri == null ? null : ri.activityInfo.packageName;
        } else { // Use new changes in KitKat
            // This call exists from API 19 on. The NewApi lint suppression on the method covers
            // it, and the version check above guards it at run time.
            return Telephony.Sms.getDefaultSmsPackage(context);
        }
    }

    /** Disables the StrictMode check on exposed file URIs on API 24 and above **/
    public void disableFileUriExposure() {
        // Below API 24 file URIs in intents are not checked this way, so nothing is done.
        if (ResourceUtil.getSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by name through reflection because it is not part of the
                // public SDK. invoke(null) works because the method is static.
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                // Any lookup or invocation failure is only printed. The calling share method still
                // goes on to start its intent with the check left in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the image and a caption with this app's name and store link to the default SMS app,
     * through a chooser titled for SMS.
     */
    public void shareToSms(Activity context, String outputFilePath) {
        disableFileUriExposure();
        try {
            Logger.e("Share", "PATH FILE: " + outputFilePath);
            Intent share = new Intent(Intent.ACTION_SEND);
            // getDefaultSmsPackage can return null. A null package on the intent means no package
            // restriction, so the chooser then lists every app that accepts an image.
            share.setPackage(getDefaultSmsPackage(context));
            String app_name = context.getString(R.string.app_name);
            // The link is built from this app's own package id, so it always names the running
            // app's store page.
            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            // The same caption goes under both the sms_body key and EXTRA_TEXT, so the receiver
            // can read it from either one.
            share.putExtra("sms_body", "Created by "+ app_name +" :"+link);
            share.putExtra(Intent.EXTRA_TEXT, "Created by "+ app_name +" :"+ link);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            share.setType("image/*");
            // The NEW_TASK flag is set on the wrapped intent, not on the chooser intent created
            // below.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(share, "Share photo to SMS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("Please install SMS app to use this function!");
        }
    }




    /** Share via Twitter **/
    public void shareToTwitter(Activity context, String outputFilePath) {
        // This uses the same steps as shareToGooglePlus and shareToMessenger: a pinned package, a
        // caption naming the app with its store link, and NEW_TASK. A missing target app ends in
        // the toast below.
        disableFileUriExposure();
        try {
            // The file path is logged at error level on every call, before the intent is built.
            Logger.e("Share", "PATH FILE: " + outputFilePath);
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.setPackage("com.twitter.android");
            String app_name = context.getString(R.string.app_name);
            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "Created by "+ app_name +" :"+ link);
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            tweetIntent.setType("image/*");
            tweetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tweetIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("Please install Twitter to use this function!");
        }
    }



    /** Share via Google Plus **/
    public void shareToGooglePlus(Activity context, String outputFilePath) {
        // This differs from shareToTwitter only in the pinned package and the toast wording.
        disableFileUriExposure();
        try {
            Logger.e("Share", "PATH FILE: " + outputFilePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.google.android.apps.plus");
            String app_name = context.getString(R.string.app_name);
            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by "+ app_name +" :"+ link);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            shareIntent.setType("image/*");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("Please install Google+ to use this function!");
        }
    }

    /** Share via Facebook Messenger **/
    public void shareToMessenger(Activity context, String outputFilePath) {
        // This differs from shareToTwitter only in the pinned package and the toast wording.
        disableFileUriExposure();
        try {
            Logger.e("Share", "PATH FILE: " + outputFilePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.orca");
            String app_name = context.getString(R.string.app_name);
            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, "Created by "+ app_name +" :"+link);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(outputFilePath));
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("Please install FB Messenger to use this function!");
        }
    }

    /**
     * Shares the image together with the app's store link.
     * */
    public void shareAppLink(Activity context, String outputFilePath) {
        // The share-photo message resource is joined straight onto the package id with no
        // separator, so any spacing must come from the resource text itself.
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + context.getResources().getString(R.string.message_share_photo);
        // Unlike the other methods, this one neither calls disableFileUriExposure nor catches
        // ActivityNotFoundException. It passes the path, the app name and the combined text to
        // AdManager.shareImage.
        AdManager.getInstance().shareImage(context, outputFilePath, context.getString(R.string.app_name), link);
    }
}
