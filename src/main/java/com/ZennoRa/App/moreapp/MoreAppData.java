/*
 * Supplies a hard-coded catalogue of apps, each a display name, package name and icon drawable,
 * and drops every one AdManager reports as installed on the device. The rest keep their declared
 * order, which MoreAppAdapter uses to highlight the first three.
 */
package com.ZennoRa.App.moreapp;

import android.content.Context;

import com.CustomLib.util.AdManager;
import com.couplephotoframe.coupleframe.R;

import java.util.ArrayList;

public class MoreAppData {
    /**
     * A new list is built on each call, so installed status is checked afresh every time; if every
     * app is installed the result is empty.
     */
    public static ArrayList<AppItem> getMoreApps(Context context) {
        ArrayList<AppItem> items = new ArrayList<AppItem>();
        items.add(new AppItem("Books Photo Collage", "com.books.photoframes.photocollage", R.drawable.icon_1));
        items.add(new AppItem("Couple Photo Frames", "com.couplephotoframe.coupleframe", R.drawable.icon_2));
        items.add(new AppItem("Camera Plus Plus", "com.camera.plus.plus", R.drawable.icon_3));
        items.add(new AppItem("Pic Photo Collage", "com.Pic.Photo.Collage", R.drawable.icon_4));
        items.add(new AppItem("Love Photo Collage", "com.love.photo.collage", R.drawable.icon_5));
        items.add(new AppItem("Photo Collage", "com.photocollage2016", R.drawable.icon_6));
        items.add(new AppItem("New year frames", "com.newyearframe.newyear2016", R.drawable.icon_7));
        items.add(new AppItem("Flower Photo Collage", "com.Flowers.Photo.Collage", R.drawable.icon_8));
        items.add(new AppItem("Choose Picture Grid Collage", "com.ChoosePictureGridCollage", R.drawable.icon_9));
        items.add(new AppItem("Nature Photo Frame", "com.natureframe.naturephoto", R.drawable.icon_10));
        items.add(new AppItem("Flower Frame", "com.flowerframe.flower", R.drawable.icon_11));

        // Installed entries are collected first and removed afterwards, because removing from
        // items inside its own for-each loop would throw ConcurrentModificationException.
        ArrayList<AppItem> itemInstalled = new ArrayList<>();
        for (AppItem appInfo : items) {
            if (AdManager.getInstance().isAppInstalled(appInfo.getPackageName(), context)) {
                itemInstalled.add(appInfo);
            }
        }

        for (AppItem appInfo : itemInstalled) {
            // remove() matches by equals, which AppItem does not override, so it removes these
            // same instances by identity.
            items.remove(appInfo);
        }
        return items;
    }
    /**
     * Mutable holder with package-private fields and setters; name and packageName start as empty
     * strings until the constructor sets them.
     */
    public static class AppItem {
        String name = "";
        String packageName = "";
        int iconRes;
        public AppItem(String name, String packageName, int iconRes) {
            this.name = name;
            this.packageName = packageName;
            this.iconRes = iconRes;
        }
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
    }
}
