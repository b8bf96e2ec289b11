// Stand-in for the SDK's InterstitialAd (the watch-an-ad-to-unlock ad). It never loads: soon after
// it is made, its listener hears onAdFailedToLoad, so the action shown after the ad never runs.
package com.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public InterstitialListener listener;

    public InterstitialAd(Context context, String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }
        });
    }

    public void show(AdAction action) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    /**
     * What runs once the ad has been watched to the end.
     */
    public interface AdAction {
        void onCompleted();
    }

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdOpened();

        void onAdClicked();

        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdImpression();
    }
}
