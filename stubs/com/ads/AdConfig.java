// Stand-in for the ad SDK wrapper's AdConfig (the AdMob and Facebook keys together). No ad loads.
package com.ads;

public class AdConfig {
    public AdConfig(AdMobConfig adMobConfig, FacebookAdConfig facebookAdConfig) {
    }
}
