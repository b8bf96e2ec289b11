/*
 * Keeps the application context from init so show can make a short toast without a caller's
 * context. Holding the application context means no activity is kept alive.
 */
package com.CustomLib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; BaseActivity gives it the application context.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
