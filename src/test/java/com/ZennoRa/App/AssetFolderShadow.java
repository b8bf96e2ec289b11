package com.ZennoRa.App;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric lists an asset folder with the files of its subfolders ("Hearts/icon.png") and
 * without the subfolders themselves, as the APK holds no folder entries. A device lists the
 * folder's own entries ("Hearts"), which the sticker tab reads as its categories; this does the
 * same. Named in robolectric.properties, so the tests and the start both run with it.
 */
@Implements(AssetManager.class)
public class AssetFolderShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // A null listing passes through unchanged.
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        if (entries == null) return null;
        // Drops the repeats, so "Hearts/a.png" and "Hearts/b.png" become one "Hearts", and keeps
        // the order first seen.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        // A top-level file has no slash and keeps its name.
        for (String entry : entries) names.add(entry.split("/")[0]);
        return names.toArray(new String[0]);
    }
}
