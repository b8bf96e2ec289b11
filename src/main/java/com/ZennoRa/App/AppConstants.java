/*
 * Application-wide constants: asset folder names and path formats for stickers, frames, layouts
 * and backgrounds, storage paths, bundle keys, ad unit identifiers, and the palette used by the
 * color adapters. It also holds two mutable static fields shared across screens. Path constants
 * built from other constants are computed when the class initializes and stay fixed after that.
 */
package com.ZennoRa.App;

import android.Manifest;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
    public final static String appPackageName = "com.couplephotoframe.coupleframe";
    public final static String privacyPolicyUrl = "https://privacy.example/privacy-policy/";
    public final static String developerStoreUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public final static String storeDetailUrlPrefix = "https://play.google.com/store/apps/details?id=";
    /**
     * The two external storage permissions as a fixed-size list. Arrays.asList rejects add and
     * remove.
     */
    public static final List<String> storagePermissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    public static final int imageQualityPercent = 50;
    public static final String adUnitBanner = "YOUR_BANNER_AD_UNIT_ID";
    public static final String adUnitInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String adUnitReward = "YOUR_REWARD_AD_UNIT_ID";
    public static final String emptyValue = "";
    public static final String emptyText = "";
    public static final String blankValue = "";
    public static final String blankText = "";
    /**
     * Used as the marker for "no index".
     */
    public static final int invalidIndex = -1;
    private static final String appFolderName = "CouplePhotoFrames";
    public static final String appName = "SampleStudio";
    public static final String keyPhotoGallerySelect = "KEY_IMAGE_PHOTO_GALLERY_SELECT";
    public static final String dot = ".";
    public static final String keyListFilePhotoGallery = "KEY_LIST_FILE_PHOTO_GALLERY";
    public static final String pngExtension = ".png";
    public static final String pngSuffix = ".png";
    public static final String pngFileSuffix = ".png";
    public static final String pngFileExtension = ".png";
    public static final String jpgExtension = ".jpg";
    /**
     * This field is not final, but the constants below copy its value when the class loads.
     * Reassigning it later does not change them.
     */
    public static String sdcardRootPath = "mnt/sdcard/CouplePhotoFrames/";
    /**
     * Evaluates to "mnt/sdcard/CouplePhotoFrames/.Image/".
     */
    public static final String appImageDir = sdcardRootPath + ".Image/";
    /**
     * A .nomedia file inside the image folder makes Android's media scanner skip that folder.
     */
    public static final String appNoMediaPath = appImageDir + ".nomedia";
    /**
     * Evaluates to appImageDir followed by "TempTextEditor.png".
     */
    public static final String tempTextEditorPath = appImageDir + "TempTextEditor" + pngExtension;
    /**
     * Android's URI prefix for the app's assets. Loaders take full URIs, while getAssets().list
     * takes bare folder names such as those below.
     */
    public static final String assetRootUrl = "file:///android_asset";
    public static final String imageFolder = "image";
    public static final String stickerFolder = "sticker";
    /**
     * The %s takes a sticker category folder name, as CategoryAdapter supplies.
     */
    public static final String stickerIconPathFormat = "file:///android_asset/sticker/%s/icon.png";
    public static final String frameFolder = "frame";
    public static final String framePrefix = "frame_";
    public static final String frameFilePathFormat = frameFolder + "/" + framePrefix + "%d" + pngExtension;
    public static final String frameAssetPathFormat = "file:///android_asset/" + frameFilePathFormat;
    public static final String filterFolder = "filter";
    public static final String layoutFolder = "layout";
    public static final String layoutFolderFormat = layoutFolder + "/" + "%d";
    public static final String layoutAssetPathFormat = "file:///android_asset/" + layoutFolderFormat + "/" + "%d" + pngExtension;
    public static final String backgroundFolder = "background";
    public static final String backgroundFolderName = "background";
    /**
     * Evaluates to "background/background%d.png", so 4 gives "background/background4.png".
     */
    public static final String backgroundFileFormat = backgroundFolderName + "/" + backgroundFolderName + "%d" + pngExtension;
    public static final String backgroundAssetPathFormat = "file:///android_asset/" + backgroundFileFormat;
    public static final int gridColumnCount = 9;
    public static final int listColumnCount = 2;
    public static final String[] imageExtensions = {"jpg", "png", "gif", "jpeg"};
    /**
     * Six-digit RGB hex strings without "#". The color adapters add "#" before Color.parseColor
     * and build one swatch per entry in this order. "616161" appears twice, so two swatches share
     * that color.
     */
    public static final String[] colorPalette = {"FFFFFF", "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121", "000000", "FFEBEE", "FFCDD2", "EF9A9A", "E57373", "EF5350", "F44336", "F8BBD0", "F48FB1", "F06292", "EC407A", "E91E63", "D81B60", "F3E5F5", "E1BEE7", "CE93D8", "BA68C8", "AB47BC", "9C27B0", "EDE7F6", "D1C4E9", "B39DDB", "9575CD", "7E57C2", "673AB7", "C5CAE9", "9FA8DA", "7986CB", "5C6BC0", "3F51B5", "3949AB", "BBDEFB", "90CAF9", "64B5F6", "42A5F5", "2196F3", "1E88E5", "B2EBF2", "80DEEA", "4DD0E1", "26C6DA", "00BCD4", "00ACC1", "B2DFDB", "80CBC4", "4DB6AC", "26A69A", "00897B", "00695C", "C8E6C9", "A5D6A7", "81C784", "66BB6A", "4CAF50", "388E3C", "F0F4C3", "E6EE9C", "DCE775", "D4E157", "CDDC39", "C0CA33", "AFB42B", "9E9D24", "FFF59D", "FFEE58", "FDD835", "F9A825", "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00", "FFE0B2", "FFA726", "FB8C00", "EF6C00", "E65100", "FFAB91", "FF5722", "E64A19", "BF360C", "BCAAA4", "795548", "5D4037", "3E2723", "EEEEEE", "BDBDBD", "616161", "607D8B", "455A64", "263238"};
    /**
     * Bundle keys for values passed between screens. Each string differs from the others, so one
     * key's value cannot overwrite another's.
     */
    public static final String keyStickerPath = "BUNDLE_KEY_STICKER_PATH";
    public static final String keyFramePath = "BUNDLE_KEY_FRAME_PATH";
    public static final String keyFrameSelected = "BUNDLE_KEY_FRAME_SELECTED";
    public static final String keyTypePhotoEditor = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";
    public static final String keyImageIndex = "BUNDLE_KEY_IMAGE_INDEX";
    public static final String adMobAppId = "YOUR_ADMOB_APP_ID";
    public static final String keyGridStyle = "BUNDLE_KEY_GRID_STYLE";
    public static final String keyListImgPick = "BUNDLE_KEY_LIST_IMG_PICK";
    public static final String keyPathFileBlur = "BUNDLE_KEY_PATH_FILE_BLUR";
    public static final String keyPathFileCrop = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String keyPathFileEditor = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String keyPathFileFrame = "BUNDLE_KEY_PATH_FILE_FRAME";
    public static final String keyPhotoSavedPath = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String noMediaFileName = ".nomedia";
    /**
     * Mutable shared state that starts empty. Any writer replaces the value for every reader.
     */
    public static String selectedPath = "";
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public static String fileProviderAuthority;
}
