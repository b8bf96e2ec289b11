// Stand-in for the ad SDK wrapper's AdMobConfig (AdMob ad unit keys). No ad loads.
package com.ads;

public class AdMobConfig {
    public void setKeyAdMobBanner(String key) {
    }

    public void setKeyAdMobFull(String key) {
    }

    public void setKeyAdMobAdvanced(String key) {
    }
}
