package com.CustomLib.listener;

/**
 * Outcome of a full-screen ad shown through AdStore; the flow behind the ad goes on in onAdClosed.
 */
public interface FullAdListener {
    void onAdClosed();

    void onAdShown();

    void onAdFailed();
}
