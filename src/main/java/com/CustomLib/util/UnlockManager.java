package com.CustomLib.util;

/**
 * Remembers which locked sticker categories are unlocked, keyed by the category name that
 * DetailTabStickerAdapter reads back.
 */
public class UnlockManager {
    public static void setUnlocked(String categoryName, boolean unlocked) {
        // The category name is the preference key as it is; true means unlocked.
        PrefsUtil.putBoolean(categoryName, unlocked);
    }
}
