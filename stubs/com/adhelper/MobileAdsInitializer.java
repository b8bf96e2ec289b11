// Stand-in for the Mobile Ads SDK start-up (MobileAds.initialize with the app id). Does nothing.
package com.adhelper;

import android.content.Context;

public class MobileAdsInitializer {
    public static void initialize(Context context, String appId) {
    }
}
