// Stand-in for MenuNative, the native ads of the menu and list screens. No ad loads: the ad
// layout is left as it is.
package com.ZennoRa.App.MainUiActivity;

import android.app.Activity;
import android.view.ViewGroup;

import com.CustomLib.AdSize;

public class MenuNative {
    public static void create(Activity activity) {
    }

    public static void loadBorderedAd(Activity activity, AdSize size, ViewGroup layout, String tag) {
    }
}
