// Stand-in for the ad helper that switches ads on or off. The switch is kept and read back by
// AdStore.isAdsEnabled; no ad ever loads.
package com.adhelper;

public class AdHelper {
    private static AdHelper instance;

    private boolean enabled;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
