/*
 * Runs the home menu: it sets up ad configuration, the first-launch flag and the output folder,
 * then routes each menu button to a picker or screen. Picker results come back through
 * onActivityResult, keyed by request code 1002 or 1001 and, for 1002, by pickAction. The chosen
 * paths are kept in fields, and runAfterAd either shows a full-screen ad first or goes straight to
 * openEditor, which packs those fields into the editor intent. Window touches are blocked while an
 * ad is requested and unblocked once the next screen starts. A slide-up panel listing other apps
 * is toggled by two buttons and the back key.
 */
package com.ZennoRa.App.MainUiActivity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.listener.FullAdListener;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.PrefsUtil;
import com.CustomLib.util.ResourceUtil;
import com.CustomLib.util.ToastUtil;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.Util.AppUtils;
import com.ZennoRa.App.model.FrameModel;
import com.ZennoRa.App.moreapp.MoreAppAdapter;
import com.ZennoRa.App.moreapp.MoreAppData.AppItem;
import com.ZennoRa.App.model.EditorMode;
import com.adhelper.AdHelper;
import com.adhelper.MobileAdsInitializer;
import com.ads.AdConfig;
import com.ads.AdMobConfig;
import com.ads.AdStore;
import com.ads.FacebookAdConfig;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MenuActivity extends BaseActivity implements View.OnClickListener, ViewTouchListener {

    @BindView(R.id.rootLayoutMoreApp)
    LinearLayout rootLayoutMoreApp;

    @BindView(R.id.listViewMoreApp)
    ListView listViewMoreApp;

    @BindView(R.id.btnBackTopMoreApp)
    ImageView btnBackTopMoreApp;

    @BindView(R.id.btnMoreApp)
    ImageView btnMoreApp;

    private String imagePath;

    private String framePath;
    private FrameModel selectedFrame;

    private ArrayList<String> collageImages;

    private static final String TAG = "MenuActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("RUN", "MenuActivity");
        setContentView(R.layout.activity_menu);

        // setup view binder
        ButterKnife.bind(this);

        // initAds runs before the other AdStore calls below because it is where AdStore.create()
        // is called and the ad config is set.
        initAds();

        // check status first open application
        if (PrefsUtil.getBoolean("OPEN_FIRST_APP", true)) {
            PrefsUtil.putBoolean("OPEN_FIRST_APP", false);
            PrefsUtil.putBoolean("isShowFullWhenActivityResult", false); // deactivate show full ad on first app
        } else {
            PrefsUtil.putBoolean("isShowFullWhenActivityResult", true);
        }

        // Creates the image folder and the file at appNoMediaPath when either is missing.
        prepareOutputFile(AppConstants.appImageDir, AppConstants.appNoMediaPath);
        // Example: a package named a.b gives the authority a.b.fileprovider.
        AppConstants.fileProviderAuthority = getPackageName() + ".fileprovider";

        MenuNative.create(this);

        AdManager.getInstance().openMarket(this, AppConstants.adMobAppId);
        // The app id given to the mobile ads SDK follows the same test-mode switch that initAds
        // uses for the ad unit keys.
        if (AdStore.getInstance().isTestMode()) {
            MobileAdsInitializer.initialize(this, "ca-app-pub-3940256099942544~3347511713");
        } else {
            MobileAdsInitializer.initialize(this, "YOUR_ADMOB_APP_ID");
        }

        AdStore.getInstance().init(this);

        rootLayoutMoreApp.setOnClickListener(this);
        // The panel starts hidden; the isShown() checks in the show, hide and back handlers rely
        // on this to pick the right branch.
        rootLayoutMoreApp.setVisibility(View.GONE);

        final MoreAppAdapter adapter = new MoreAppAdapter(this);
        listViewMoreApp.setAdapter(adapter);

        // Tapping a row opens the store page for that row's package name.
        listViewMoreApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppItem item = (AppItem) adapter.getItem(i);
                AdManager.getInstance().openMarket(MenuActivity.this, item.getPackageName());
            }
        });

        // The two panel buttons are wired to onTouch through AdManager, while the four menu
        // buttons below use onClick.
        AdManager.getInstance().setTouchListener(btnBackTopMoreApp, this);
        AdManager.getInstance().setTouchListener(btnMoreApp, this);
        findViewById(R.id.btnFramesMenu).setOnClickListener(this);
        findViewById(R.id.btnCollageMenu).setOnClickListener(this);
        findViewById(R.id.btnEditorMenu).setOnClickListener(this);
        findViewById(R.id.btnGalleryMenu).setOnClickListener(this);

        btnMoreApp.setImageResource(R.drawable.bear_ads);
        // The drawable is cast to AnimationDrawable, so bear_ads has to be an animation list; the
        // 10 ms fades keep frame changes quick.
        AnimationDrawable moreAppAnim = (AnimationDrawable) btnMoreApp.getDrawable();
        if (moreAppAnim != null) {
            moreAppAnim.setEnterFadeDuration(10);
            moreAppAnim.setExitFadeDuration(10);
            moreAppAnim.start();
        }

        Logger.e(TAG, "isShowFullWhenActivityResult = " + showFullAd);
    }

    /**
     * Reloaded from preferences on each runAfterAd call and false until the first such call.
     */
    private boolean showFullAd = false;
    /**
     * Tells onActivityResult how to read a 1002 result: 0 for a collage list, 1 for one photo for
     * the editor, -1 before any pick.
     */
    private int pickAction = -1;
    /**
     * backPressed stays true for backDelay milliseconds after a first back press; a second press
     * inside that window leaves the activity.
     */
    private boolean backPressed = false;
    private int backDelay = 2000;

    // khoi tao cac thuoc tinh cho cac loai ads
    private void initAds() {
        if (Logger.isDebug()) AppUtils.getSignatureHash(this);
        AdStore.create();
        AdStore.getInstance().setTestMode(false);
        AdStore.getInstance().setLogEnabled(false);
        AdHelper.getInstance().setEnabled(true);

        /** init AdMobConfig **/
        AdMobConfig adMobConfig = new AdMobConfig();
        if (AdStore.getInstance().isTestMode()) {
            adMobConfig.setKeyAdMobBanner("ca-app-pub-3940256099942544/6300978111");
            adMobConfig.setKeyAdMobFull("ca-app-pub-3940256099942544/1033173712");
            adMobConfig.setKeyAdMobAdvanced("ca-app-pub-3940256099942544/2247696110");
        } else {
            adMobConfig.setKeyAdMobBanner("YOUR_ADMOB_BANNER_ID");
            adMobConfig.setKeyAdMobFull("YOUR_ADMOB_FULL_ID");
            adMobConfig.setKeyAdMobAdvanced("");
        }

        /** init FacebookAdConfig **/
        FacebookAdConfig facebookAdConfig = new FacebookAdConfig();
        if (AdStore.getInstance().isTestMode()) {
            facebookAdConfig.setKeyFacebookBanner("YOUR_PLACEMENT_ID");
            facebookAdConfig.setKeyFacebookFull("YOUR_PLACEMENT_ID");
            facebookAdConfig.setKeyFacebookAdvanced("YOUR_PLACEMENT_ID");
        } else {
            facebookAdConfig.setKeyFacebookBanner("");
            facebookAdConfig.setKeyFacebookFull("");
            facebookAdConfig.setKeyFacebookAdvanced("");
        }

        AdStore.getInstance().setConfig(new AdConfig(adMobConfig, facebookAdConfig));


        /** init show/hide ads **/
        AdStore.getInstance().setShowBanner(true);
        AdStore.getInstance().setShowFull(true);
        AdStore.getInstance().setShowNative(true);
        AdStore.getInstance().loadAds();
    }

    /**
     * Show more app ads
     */
    private void showMoreApp() {
        // Shows and animates the panel only if it is hidden, but always scrolls the list back to
        // its first row.
        if (rootLayoutMoreApp != null && !rootLayoutMoreApp.isShown()) {
            rootLayoutMoreApp.setVisibility(View.VISIBLE);
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.anim_show_bottom_to_top);
            rootLayoutMoreApp.startAnimation(showAnim);
        }

        listViewMoreApp.setSelection(0);
    }

    /**
     * Hide more app ads
     */
    private void hideMoreApp() {
        if (rootLayoutMoreApp != null && rootLayoutMoreApp.isShown()) {
            rootLayoutMoreApp.setVisibility(View.GONE);
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.anim_hide_top_to_bottom);
            rootLayoutMoreApp.startAnimation(hideAnim);
        }
    }

    /**
     * Show hide more app ads
     */
    private void toggleMoreApp() {
        if (rootLayoutMoreApp != null && rootLayoutMoreApp.isShown()) {
            hideMoreApp();
        } else {
            showMoreApp();
        }
    }

    /**
     * Creates the folder, then an empty file at filePath if none exists. An IOException is printed
     * and not rethrown, so startup continues without the file.
     */
    private void prepareOutputFile(String folder, String filePath) {
        ResourceUtil.createDirectory(folder);

        File file = new File(filePath);
        if (!file.exists()) {

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the extras for the given mode are added, taken from fields set in onActivityResult. The
     * editor gets imagePath, a collage gets collageImages (its size becomes the grid style), and a
     * frame gets framePath with selectedFrame. In collage mode collageImages must be non-null.
     */
    public void openEditor(EditorMode mode) {
        Intent editorIntent = new Intent(this, PhotoEditorActivity.class);

        if (mode == EditorMode.PHOTO_EDITOR) {
            editorIntent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", imagePath);
        } else if (mode == EditorMode.PHOTO_COLLAGE) {
            editorIntent.putExtra("BUNDLE_KEY_GRID_STYLE", collageImages.size());
            editorIntent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            editorIntent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", collageImages);
        } else if (mode == EditorMode.PHOTO_FRAME) {
            editorIntent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", framePath);
            editorIntent.putExtra("BUNDLE_KEY_FRAME_SELECTED", selectedFrame);
        }

        editorIntent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", mode);
        startActivity(editorIntent);

        // Undoes the touch block set by runAfterAd or openPhotoGallery while an ad is requested;
        // clearing a flag that was never set has no effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void openCollagePicker() {
        startPhotoPicker(0);
    }

    /**
     * When at least one image exists, touches are blocked and a full ad is shown. The gallery
     * opens once the ad closes or fails. With no images, only a toast appears.
     */
    public void openPhotoGallery() {
        File[] files = listImageFiles();
        if(files != null && files.length > 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdStore.getInstance().showFullAd(new FullAdListener() {
                @Override
                public void onAdClosed() {
                    Intent intentGallery = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intentGallery);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdFailed() {
                    onAdClosed();
                }
            });
        } else {
            ToastUtil.show(R.string.message_no_photo);
        }
    }

    private File[] listImageFiles() {
        File fileDir = new File(AppConstants.sdcardRootPath);
        if (fileDir.exists()) {
            // A name passes if it ends with any listed extension; endsWith is case-sensitive.
            File[] files = fileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    for(String ext : AppConstants.imageExtensions) {
                        if(name.endsWith(ext)) return true;
                    }
                    return false;
                }
            });
            // Arrays.asList is backed by the array, so reversing the list reverses files in place,
            // starting from whatever order listFiles returned. The result is null when the folder
            // is missing or listFiles returns null.
            if (files != null) Collections.reverse(Arrays.asList(files));
            return files;
        }
        return null;
    }

    /**
     * The action is stored before starting so the result can be read correctly. The picker is told
     * to allow 2 to 9 images and answers under request code 1002.
     */
    private void startPhotoPicker(int action) {
        pickAction = action;

        Intent intent = new Intent(this, ChoosePhotoOnDeviceActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        intent.putExtra("KEY_ACTION", action);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing. On RESULT_OK, data and its extras are
        // expected to be present.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {

                if (pickAction == 0) { // collage
                    collageImages = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    Logger.d(TAG, "LIST IMG: " + (collageImages != null ? collageImages.toString() : "ARR NULL"));
                    // A missing or empty list stops here, so neither an ad nor the editor follows.
                    if (collageImages == null || collageImages.isEmpty()) return;
                    runAfterAd(new FullAdListener() {
                        @Override
                        public void onAdClosed() {
                            openEditor(EditorMode.PHOTO_COLLAGE);
                        }

                        @Override
                        public void onAdShown() {

                        }

                        // Each listener here forwards a failed ad to onAdClosed, so the editor
                        // still opens when no ad can be shown.
                        @Override
                        public void onAdFailed() {
                            onAdClosed();
                        }
                    });
                } else if (pickAction == 1) { // editor
                    imagePath = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    runAfterAd(new FullAdListener() {
                        @Override
                        public void onAdClosed() {
                            openEditor(EditorMode.PHOTO_EDITOR);
                        }

                        @Override
                        public void onAdShown() {

                        }

                        @Override
                        public void onAdFailed() {
                            onAdClosed();
                        }
                    });
                }
            } else if (requestCode == 1001) {
                // Request 1001 comes from the frame screen started in onClick, which returns the
                // frame's path and its FrameModel.
                framePath = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                selectedFrame = (FrameModel) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                runAfterAd(new FullAdListener() {
                    @Override
                    public void onAdClosed() {
                        openEditor(EditorMode.PHOTO_FRAME);
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdFailed() {
                        onAdClosed();
                    }
                });
            }
        }
    }

    /**
     * Shows a full ad only when randomInt(0, 1) returns 1 and the saved flag is true. Otherwise
     * onAdClosed runs at once, so the next screen opens either way and touches are blocked only
     * while an ad is requested.
     */
    private void runAfterAd(FullAdListener iCallback) {
        showFullAd = PrefsUtil.getBoolean("isShowFullWhenActivityResult", true);
        if (AdManager.getInstance().randomInt(0, 1) == 1 && showFullAd) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdStore.getInstance().showFullAd(iCallback);
        } else {
            iCallback.onAdClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // An open more-app panel is closed first. Otherwise leaving needs two presses within
        // backDelay (2000 ms), and the delayed callback resets backPressed when that time ends.
        if (rootLayoutMoreApp.isShown()) {
            toggleMoreApp();
        } else {
            if (backPressed)
                super.onBackPressed();
            else {
                backPressed = true;
                Toast.makeText(this, getResources().getString(R.string.text_message_on_double_back), Toast.LENGTH_SHORT).show();
                AdManager.getInstance().runDelayed(new AnimationCallback() {
                    @Override
                    public void run() {
                        backPressed = false;        // on completed
                    }
                }, backDelay);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Frames use request 1001, collage opens the picker with action 0, the editor with action
        // 1; the gallery needs no result.
        switch (view.getId()) {
            case R.id.btnFramesMenu:
                startActivityForResult(new Intent(this, PhotoFrameActivity.class), 1001);
                break;
            case R.id.btnCollageMenu:
                openCollagePicker();
                break;
            case R.id.btnEditorMenu:
                startPhotoPicker(1);
                break;
            case R.id.btnGalleryMenu:
                openPhotoGallery();
                break;
        }

    }

    @Override
    public void onTouch(View v, MotionEvent e) {
        // Both panel buttons toggle, so either one can open or close the panel.
        if (v.getId() == R.id.btnBackTopMoreApp) {
            toggleMoreApp();
        } else if (v.getId() == R.id.btnMoreApp) {
            toggleMoreApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdStore.getInstance().release(sessionId);
    }

    /**
     * Current time in milliseconds with the text 1 appended, so 1000 gives "10001". It is set once
     * at construction and passed to AdStore.release in onDestroy.
     */
    public final String sessionId = System.currentTimeMillis() + "1";
}
