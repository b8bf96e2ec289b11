/*
 * Shows a just-saved photo and offers buttons to set it as wallpaper, share it to several apps, or
 * briefly show where it was saved. onCreate reads the file path from the launching Intent, derives
 * a file URI and a shortened display path, loads the image with Glide, and may load a native ad
 * into layoutAds. Button touches reach onClick through the ViewTouchListener, and the chosen
 * action runs there. The top bar's done action clears the task and opens MenuActivity, and
 * onDestroy releases the ads registered under this instance's two tags.
 */
package com.ZennoRa.App.MainUiActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.AdSize;
import com.CustomLib.util.ResourceUtil;
import com.CustomLib.util.AdManager;
import com.ZennoRa.App.UiTab.ToolsTop;
import com.ZennoRa.App.UiTab.ShareHelper;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.ActivityCallback;
import com.ads.AdStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Also acts as the top bar's callback, so back and done presses from ToolsTop come back into this
 * activity.
 */
public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, ViewTouchListener, ActivityCallback {
    private static final String TAG = "SavedPhotoActivity";
    /**
     * Filled by SavedPhotoActivity_ViewBinding when ButterKnife.bind runs, so these are null until
     * onCreate has bound them.
     */
    @BindView(R.id.mainViewSavePhoto) LinearLayout mainViewSavePhoto;
    @BindView(R.id.text_save_path) TextView textPhotoPath;
    @BindView(R.id.btnGallery) LinearLayout btnGallery;
    @BindView(R.id.btnWallpaper) LinearLayout btnWallpaper;
    @BindView(R.id.btnShareFacebook) LinearLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram) LinearLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageFacebook) LinearLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareGooglePlus) LinearLayout btnShareGooglePlus;
    @BindView(R.id.btnShareTwitter) LinearLayout btnShareTwitter;
    @BindView(R.id.btnShareMessageMore) LinearLayout btnShareMessageMore;

    @BindView(R.id.iconGallery) ImageView iconGallery;
    @BindView(R.id.iconShareFacebook) ImageView iconShareFacebook;
    @BindView(R.id.iconShareInstagram) ImageView iconShareInstagram;
    @BindView(R.id.iconWallpaper) ImageView iconWallpaper;
    @BindView(R.id.iconShareGooglePlus) ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageFacebook) ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore) ImageView iconShareMessageMore;
    @BindView(R.id.iconShareTwitter) ImageView iconShareTwitter;
    @BindView(R.id.layoutAds) LinearLayout layoutAds;
    @BindView(R.id.image_photo_saved) ImageView imagePhotoSaved;
    @BindView(R.id.layoutPath) FrameLayout layoutPath;

    private ToolsTop toolsTop;
    private String photoPath;
    private ShareHelper shareHelper;
    /**
     * Handed to every ShareHelper call. It is built only by prefixing the raw path, with no check
     * that the file exists.
     */
    private String photoUri = "";

    /**
     * Both tags share the millisecond time taken when the instance is built and differ only in the
     * final digit. For time T they are T+"1" and T+"2", so they never clash with each other.
     */
    public final String nativeAdTag = System.currentTimeMillis() + "1";
    public final String interstitialAdTag = System.currentTimeMillis() + "2";
    /**
     * Guards showPathLayout so taps during the five-second display do not start another show
     * animation or another delayed hide.
     */
    private boolean pathVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and fails if a required id is absent.
        ButterKnife.bind(this);

        toolsTop = new ToolsTop(this);
        toolsTop.setTopBarCallback(this);
        String title = getResources().getString(R.string.text_title_save_share);
        toolsTop.setTitle(title);
        String doneText = getResources().getString(R.string.text_done_button_top);
        toolsTop.setSaveText(doneText);

        layoutPath.setOnClickListener(this);
        initViews();
        // If the extra is missing this is null, so photoUri becomes the prefix followed by "null",
        // and Glide receives a null model.
        photoPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        photoUri = "file:///" + photoPath;
        shareHelper = new ShareHelper();

        // The replacements act on the whole formatted text, not just the path. A path
        // "/mnt/sdcard/a.jpg" shows as "sdcard/a.jpg", and a leftover "mnt/" without a leading
        // slash is removed as well.
        String shortPath = String.format(getString(R.string.title_path), photoPath);
        shortPath = shortPath.replace("/mnt/", "")
                .replace("mnt/", "");
        textPhotoPath.setText(shortPath);
        loadPhoto();

        // The buttons get no click listener. AdManager forwards their touches to onTouch, which
        // passes the view to onClick.
        AdManager.getInstance().setTouchListener(btnGallery, this);
        AdManager.getInstance().setTouchListener(btnWallpaper, this);
        AdManager.getInstance().setTouchListener(btnShareFacebook, this);
        AdManager.getInstance().setTouchListener(btnShareInstagram, this);
        AdManager.getInstance().setTouchListener(btnShareMessageFacebook, this);
        AdManager.getInstance().setTouchListener(btnShareGooglePlus, this);
        AdManager.getInstance().setTouchListener(btnShareTwitter, this);
        AdManager.getInstance().setTouchListener(btnShareMessageMore, this);

        if (AdManager.getInstance().shouldShowAds(this)) {
            MenuNative.loadBorderedAd(this, AdSize.HEIGHT_LARGER, layoutAds, nativeAdTag);
        }
    }

    private void initViews() {
        resizeIcons();
        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void resizeIcons() {
        // Each icon is one seventh of the screen width, truncated to int: a width of 1080 gives
        // 154.28, so 154 px square.
        float size = ScreenUtil.screenWidth / 7f;
        // One LayoutParams object is shared by all eight icons, so changing it later resizes every
        // icon at once.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconShareFacebook.getLayoutParams();
        params.width = params.height = (int)size;

        iconShareTwitter.setLayoutParams(params);
        iconShareFacebook.setLayoutParams(params);
        iconShareInstagram.setLayoutParams(params);
        iconWallpaper.setLayoutParams(params);
        iconShareGooglePlus.setLayoutParams(params);
        iconShareMessageFacebook.setLayoutParams(params);
        iconShareMessageMore.setLayoutParams(params);
        iconGallery.setLayoutParams(params);
    }

    /**
     * With a null path Glide shows the fallback drawable, and the fade-in runs once the image is
     * ready.
     */
    private void loadPhoto() {
        Glide
                .with(this)
                .load(photoPath)
                .fallback(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    private void setAsWallpaper() {
        if (ResourceUtil.getSdkVersion() >= Build.VERSION_CODES.N) {
            // Allow the file:// URI to be handed to other apps
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ACTION_ATTACH_DATA with an image MIME type lets the user pick an app that can use the
        // picture, such as a wallpaper setter, from a chooser titled with the set-wallpaper
        // string. The result comes back under request code 1.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri uriPath = Uri.fromFile(new File(photoPath));
        intent.setDataAndType(uriPath, "image/*");
        intent.putExtra("jpg", "image/*");

        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a button id. Any other view, including layoutPath, matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.btnWallpaper:
                setAsWallpaper();
                break;
            case R.id.btnShareFacebook:
                shareHelper.shareToFacebook(this, photoUri);
                break;
            case R.id.btnShareTwitter:
                shareHelper.shareToTwitter(this, photoUri);
                break;
            case R.id.btnShareInstagram:
                shareHelper.shareToInstagram(this, photoUri);
                break;
            case R.id.btnShareMessageFacebook:
                shareHelper.shareToMessenger(this, photoUri);
                break;
            case R.id.btnShareGooglePlus:
                shareHelper.shareToGooglePlus(this, photoUri);
                break;
            case R.id.btnShareMessageMore:
                shareHelper.shareAppLink(this, photoUri);
                break;
            case R.id.btnGallery:
                showPathLayout();
                break;
        }
    }

    /**
     * Slides the path banner in from the top, then schedules it to slide out and become GONE 5000
     * ms later, when pathVisible is reset so a later tap can show it again.
     */
    private void showPathLayout() {
        if (!pathVisible) {
            pathVisible = true;
            layoutPath.setVisibility(View.VISIBLE);
            Animation topShow = AnimationUtils.loadAnimation(this, R.anim.anin_show_top);
            layoutPath.startAnimation(topShow);

            // Hide the path again after five seconds
            AdManager.getInstance().runDelayed(new AnimationCallback() {
                @Override
                public void run() {
                    // The hide animation starts before the view is set to GONE, so it is still drawn.
                    Animation topHide = AnimationUtils.loadAnimation(SavedPhotoActivity.this, R.anim.anin_hide_top);
                    layoutPath.startAnimation(topHide);
                    layoutPath.setVisibility(View.GONE);
                    pathVisible = false;
                }
            }, 5000);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MenuActivity the root of a fresh task, so back
     * cannot return to this screen or any screen before it. finish() also ends this instance.
     */
    private void openMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        onClick(v);
    }

    @Override
    public void handleBack() {
        onBackPressed();
    }

    @Override
    public void onTopBarSave() {
        openMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdStore.getInstance().destroyAd(nativeAdTag);
        AdStore.getInstance().destroyAd(interstitialAdTag);
    }
}
