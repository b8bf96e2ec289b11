// Stand-in for the ad SDK wrapper's FacebookAdConfig (Facebook Audience Network placement ids).
// No ad loads.
package com.ads;

public class FacebookAdConfig {
    public void setKeyFacebookBanner(String key) {
    }

    public void setKeyFacebookFull(String key) {
    }

    public void setKeyFacebookAdvanced(String key) {
    }
}
