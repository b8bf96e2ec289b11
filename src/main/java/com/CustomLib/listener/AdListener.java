package com.CustomLib.listener;

/**
 * Outcome of a banner shown through AdStore.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
