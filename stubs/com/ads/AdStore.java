// Stand-in for the ad SDK wrapper "AdStore" (banner, full-screen and interstitial ads through
// AdMob and Facebook). No ad ever loads: banners leave their layout as it is, and a full-screen
// or interstitial "show" reports the ad closed at once so the flow behind it goes on. Settings
// that callers read back are kept.
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.CustomLib.AdSize;
import com.CustomLib.listener.AdListener;
import com.CustomLib.listener.FullAdListener;
import com.adhelper.AdHelper;

public class AdStore {
    private static AdStore instance;

    private boolean testMode;

    public static void create() {
        instance = new AdStore();
    }

    public static AdStore getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setConfig(AdConfig config) {
    }

    public void setShowBanner(boolean show) {
    }

    public void setShowFull(boolean show) {
    }

    public void setShowNative(boolean show) {
    }

    public void loadAds() {
    }

    public boolean isAdsEnabled() {
        return AdHelper.getInstance().isEnabled();
    }

    public void loadBanner(Activity activity, ViewGroup layout, String tag) {
    }

    public void showBanner(Activity activity, ViewGroup layout, AdSize size, AdListener listener, String tag) {
    }

    public void showFullAd(FullAdListener listener) {
        listener.onAdClosed();
    }

    public void showInterstitial(FullAdListener listener) {
        listener.onAdClosed();
    }

    public void cancelBanner(String tag) {
    }

    public void destroyAd(String tag) {
    }

    public void unregister(String tag) {
    }

    public void release(String tag) {
    }
}
