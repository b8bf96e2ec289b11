package com.ZennoRa.App.Util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once per screen by BaseActivity and shared by every view that lays
 * itself out from it.
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The shorter side, so square items keep their size in either orientation.
     */
    public static int screenSize;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the window's usable area, which can leave out the system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These stay 0 until the first screen's BaseActivity.onCreate has run.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenSize = Math.min(screenWidth, screenHeight);
    }
}
