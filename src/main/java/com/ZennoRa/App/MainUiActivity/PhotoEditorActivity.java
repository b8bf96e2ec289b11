/*
 * Runs one editing screen in three modes picked by an intent extra: a single photo with a filter
 * overlay, stickers and button-held zoom; a multi-photo collage; and photos placed into a frame
 * image loaded from assets. onCreate reads the mode and runs the matching loader in a background
 * task. That task's onPostExecute builds the shared tool panels and then runs setupCallback, which
 * only the collage loader sets. Tool bars and tabs call back into the activity through its
 * listener interfaces: single-photo edits change photoBitmap and the views stacked over photoMain,
 * while collage and frame edits are passed on to managerCollage. Most edits clear skipSaveDialog
 * so back asks before leaving, and saving captures the views on a background task, writes a JPEG,
 * then runs an interstitial and opens the saved photo. Each background task is registered in
 * asyncTasks through its TaskRegistrar so onDestroy can cancel the ones still listed.
 */
package com.ZennoRa.App.MainUiActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.listener.FullAdListener;
import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.PrefsUtil;
import com.CustomLib.util.ResourceUtil;
import com.MyCollage.ManagerCollage;
import com.MyCollage.enums.CollageType;
import com.MyCollage.enums.RotateDirection;
import com.MyCollage.enums.ZoomDirection;
import com.MyCollage.listener.CollageCallback;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.UiCustomViewAndroid.FrameView;
import com.ZennoRa.App.UiTab.BitmapBlurHelper;
import com.ZennoRa.App.UiTab.ImageLoadListener;
import com.ZennoRa.App.UiTab.ImageLoaderHelper;
import com.ZennoRa.App.UiTab.TabBackground;
import com.ZennoRa.App.UiTab.TabBorder;
import com.ZennoRa.App.UiTab.TabColorPhotoEditor;
import com.ZennoRa.App.UiTab.TabFilter;
import com.ZennoRa.App.UiTab.TabFrame;
import com.ZennoRa.App.UiTab.TabLayout;
import com.ZennoRa.App.UiTab.TabSticker;
import com.ZennoRa.App.UiTab.ToolsBottom;
import com.ZennoRa.App.UiTab.ToolsMasterBottom;
import com.ZennoRa.App.UiTab.ToolsTop;
import com.ZennoRa.App.Util.AppUtils;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.dialogs.ConfirmSaveDialog;
import com.ZennoRa.App.dialogs.DialogHelper;
import com.ZennoRa.App.model.EditorMode;
import com.ZennoRa.App.enums.EffectType;
import com.ZennoRa.App.enums.TransformType;
import com.ZennoRa.App.listener.ActivityCallback;
import com.ZennoRa.App.listener.BackgroundListener;
import com.ZennoRa.App.listener.BorderSizeListener;
import com.ZennoRa.App.listener.EffectLoadListener;
import com.ZennoRa.App.listener.FilterListener;
import com.ZennoRa.App.listener.FrameSelectListener;
import com.ZennoRa.App.listener.LayoutSelectListener;
import com.ZennoRa.App.listener.ToolCallback;
import com.ZennoRa.App.listener.ToolbarListener;
import com.ZennoRa.App.model.FrameDefine;
import com.ZennoRa.App.model.FrameModel;
import com.StickerView.DeleteEvent;
import com.StickerView.DrawableSticker;
import com.StickerView.FlipEvent;
import com.StickerView.ScaleEvent;
import com.StickerView.ScaleImageView;
import com.StickerView.Sticker;
import com.StickerView.StickerIcon;
import com.StickerView.StickerView;
import com.StickerView.ZoomLayout;
import com.StickerView.ZoomListener;
import com.ads.AdStore;
import com.couplephotoframe.coupleframe.R;
import com.interstitial.InterstitialAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each tool and panel object is constructed with this activity, which implements all of their
 * callback interfaces, so the handlers for toolbar, tab, border, frame, layout and collage events
 * live in the methods below.
 */
public class PhotoEditorActivity extends BaseActivity
        implements
        View.OnClickListener,
        CollageCallback,
        BorderSizeListener, ToolCallback, FilterListener, FrameSelectListener, LayoutSelectListener, ToolbarListener, BackgroundListener, ActivityCallback {
    private static final String TAG = "PhotoEditorActivity";
    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate, right after
     * setContentView, and are null before that call. frameView is later removed and set to null in
     * collage mode, which is why setFrameAlpha checks it.
     */
    @BindView(R.id.frameView)
    FrameView frameView;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;
    @BindView(R.id.layoutLoadingAdsPhotoEditor)
    LinearLayout layoutLoadingAdsPhotoEditor;
    @BindView(R.id.root_layout_sticker_view)
    RelativeLayout layoutRootSticker;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.mainView)
    FrameLayout mainView;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    @BindView(R.id.photo_filter_overlay)
    ScaleImageView photoFilter;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(R.id.root_collage)
    FrameLayout rootCollage;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;
    /**
     * Created only by loadInterstitialAd and null until then; the lifecycle methods below forward
     * resume, pause and destroy to it when it exists.
     */
    public InterstitialAd interstitialAd;
    public ToolsMasterBottom toolsMasterBottom;
    private ToolsBottom toolsBottom;
    private ToolsTop toolsTop;
    /**
     * Filled only by loadCollageEditor from the picker's list; in the other modes it keeps its
     * null default, including when it is handed to managerCollage.init in frame mode.
     */
    private ArrayList<String> pathList;
    private EditorMode editorType;
    /**
     * Both start at -1 and are set by whichever loader runs: from the bundle in collage mode, from
     * the matching FrameDefine in frame mode, and to 1 and 0 in single-photo mode. onFrameSelected
     * compares old and new values to decide what managerCollage must rebuild.
     */
    private int indexDefineCollage = -1;
    private int totalCollageItemContainer = -1;
    /**
     * Path of the photo being edited. loadPhotoFromPath repoints it at the downscaled copy,
     * applyStickerToPhoto at the flattened temp file, and handlePickResult at a newly picked
     * photo.
     */
    private String pathFileEditor;
    private String pathFileFrame;
    /**
     * The single photo as currently edited. loadPhotoBitmap replaces it, applyTransform works on a
     * copy, and applyFilterPreview and showPhotoFilterOverlay size the overlay from it in
     * single-photo mode, so it must be set before those run there.
     */
    private Bitmap photoBitmap;
    private FrameModel frameModel;
    private boolean modified = false;
    private Bitmap rootBitmap;
    private Bitmap borderBitmap;
    /**
     * Action code given to openPhotoPicker, kept so onActivityResult can pass it on to
     * handlePickResult; the shown callers pass 1, the only value handlePickResult acts on.
     */
    private int pickAction = 0;
    /**
     * Asset paths of the last frame and background applied; a request for the same path again is
     * skipped, so reselecting the current item does no work.
     */
    private String framePath = "";
    private String backgroundPath = "";
    /**
     * Cleared while loadEffectImage is fetching and set again on success or failure;
     * onFrameSelected ignores selections while it is false.
     */
    private boolean canLoadEffect = true;
    /**
     * Size in pixels the frame was last laid out at by showFrameBitmap; applyFilterPreview crops
     * the filter to this size in frame mode.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    private TabFilter tabFilter;
    private TabLayout tabLayout;
    private TabFrame tabFrame;
    private TabBackground tabBackground;
    private TabBorder tabBorder;
    private TabSticker tabSticker;
    private TabColorPhotoEditor tabColorPhotoEditor;
    /**
     * Sticker last touched, clicked, dragged or added; onStickerAction removes it, and a deletion
     * sets it back to null.
     */
    private Sticker currentSticker;
    /**
     * True means back leaves without a save prompt. It starts true and stays so in single-photo
     * mode until an edit; the collage and frame loaders set it false at once, most editing
     * handlers set it false, and openSavedPhoto sets it true again after a save.
     */
    private boolean skipSaveDialog = true;
    /**
     * Each background task is added here when created and removed in its own onPostExecute;
     * onDestroy cancels whatever is still listed.
     */
    private ArrayList<BackgroundTask> asyncTasks = new ArrayList<BackgroundTask>();
    /**
     * Registered by setupStickerView. Touch, click, drag end and add each record the current
     * sticker, show its icons and border, and hide the bottom photo tools, so the sticker controls
     * replace the photo tools while a sticker is being worked on.
     */
    private StickerView.StickerListener stickerListener = new StickerView.StickerListener() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerTouchDown(@NonNull Sticker sticker) {
            Logger.d(TAG, "onStickerTouchDown");
            if (!stickerView.hasNoSticker()) {
                Logger.d(TAG, "SHOW STICKER TOOLS");
                // In single-photo mode this resets the filter overlay to the filter tab's default
                // bitmap; in the other modes it does nothing.
                onToolsHidden(true);
                currentSticker = stickerView.getCurrentSticker();
                updateStickerTools(true);
                showMainPhotoTools(false);
            }
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerClicked(@NonNull Sticker sticker) {
            currentSticker = stickerView.getCurrentSticker();
            updateStickerTools(true);
            showMainPhotoTools(false);
        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerDeleted(@NonNull Sticker sticker) {
            // A deleted sticker can't stay current. With no stickers left the overlay is reset as
            // on other tool changes; otherwise the remaining stickers lose their icons and border
            // until one is touched again.
            currentSticker = null;
            if (stickerView.hasNoSticker()) {
                onToolsHidden(false);
            } else {
                updateStickerTools(false);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerDragFinished(@NonNull Sticker sticker) {
            Logger.d(TAG, "onStickerDragFinished: ");
            currentSticker = stickerView.getCurrentSticker();
            updateStickerTools(true);
            showMainPhotoTools(false);
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerAdded(@NonNull Sticker sticker) {
            Logger.d(TAG, "onStickerAdded");
            if (!stickerView.hasNoSticker()) {
                if (editorType == EditorMode.PHOTO_EDITOR) {
                    showPhotoFilterOverlay(false);
                }
                onToolsHidden(true);
                currentSticker = stickerView.getCurrentSticker();
                updateStickerTools(true);
                showMainPhotoTools(false);
            }
        }
    };
    /**
     * One step of button-held zoom in single-photo mode. It nudges the zoom view's scale by
     * zoomStep and reposts itself every 30 ms until onZoomInTouch or onZoomOutTouch removes it on
     * ACTION_UP. From scale 1.0, holding zoom in takes about 140 steps, roughly 4.2 seconds, to
     * reach the 8.0 ceiling.
     */
    private Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            // Recomputed each step so the latest pressed button decides the sign: +0.05 when
            // zooming in, -0.05 when zooming out.
            zoomStep = zoomDirection == 1 ? 0.05f : -0.05f;
            View viewTarget = getZoomTargetView();

            float lastScaleX = viewTarget.getScaleX();
            float lastScaleY = viewTarget.getScaleY();
            Logger.i(TAG, "ZOOM X:" + lastScaleX);

            Logger.i(TAG, "ZOOM TYPE:" + zoomDirection);

            // The zoom-in ceiling is 8.0: above it the X scale snaps back to 8.0 and Y keeps its
            // value, below it both axes grow by one step. At exactly 8.0 neither branch changes
            // anything, though the step is still rescheduled.
            if (zoomDirection == 1) {
                if (lastScaleX > 8.0f) {
                    applyViewScale(viewTarget, 8.0f, lastScaleY);
                } else if (lastScaleX < 8.0f) {
                    applyViewScale(viewTarget, lastScaleX + zoomStep, lastScaleY + zoomStep);
                }
            } else {
                // The zoom-out floor is 1.0: at or below it X is set to 1.0, above it both axes
                // shrink by 0.05, so from 1.5 it takes about 10 steps to reach the floor.
                if (lastScaleX <= 1.0f) {
                    applyViewScale(viewTarget, 1.0f, lastScaleY);
                } else if (lastScaleX > 1.0f) {
                    applyViewScale(viewTarget, lastScaleX + zoomStep, lastScaleY + zoomStep);
                }
            }
            // Reposts unconditionally; the loop ends only when a touch-up handler calls
            // removeCallbacks.
            scheduleZoomTick();
        }
    };
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and
     * zoomRunnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Pan offsets and scale recorded when a pinch ends. zoomScale is also written by
     * applyViewScale, and applyTransform resets the zoom when it is above 1.
     */
    private float zoomDx = 0;
    private float zoomDy = 0;
    private float zoomScale = 0;
    // 1 zooms in, 0 zooms out
    private int zoomDirection = 1;
    float zoomStep = 0.05f;
    /**
     * Blurred collage background built ahead of time and applied later: from loadCollageEditor it
     * waits for setupCallback, which applies it and clears the field; after a background pick it
     * is applied in that task's onPostExecute.
     */
    private Bitmap pendingPhotoBitmap = null;
    /**
     * X and Y scale of the collage border view, saved before the border is hidden for capture so
     * the background step of saveCollage can rebuild the border at its displayed scale.
     */
    private float savedScaleX;
    private float savedScaleY;

    /**
     * Millisecond string fixed when the activity is created and passed to AdStore.loadBanner as
     * this screen's tag.
     */
    private final String sessionTag = System.currentTimeMillis() + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setContentView(R.layout.activity_photo_editor);
        ButterKnife.bind(this);
        PrefsUtil.putBoolean("isShowFullWhenActivityResult", true);
        // Default mode, replaced by the intent extra; if that key is absent getSerializable yields
        // null and none of the three loaders runs.
        editorType = EditorMode.PHOTO_EDITOR;
        final Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to edit, so the activity finishes at once.
        if (extras != null) {
            initAds();
            editorType = (EditorMode) extras.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
            toolsTop = new ToolsTop(this);
            toolsTop.setTopBarCallback(this);
            if (editorType == EditorMode.PHOTO_COLLAGE) {
                String title = getResources().getString(R.string.title_photo_collage);
                toolsTop.setTitle(title);
            }
            // The loading dialog shown here is hidden in onPostExecute, after the tools exist.
            AdManager.getInstance().showLoadingDialog(this);
            // The mode's loader runs in doInBackground; onPostExecute then calls initTools and
            // only after that setupCallback. The tool bars and tabs are not created until this
            // task completes and are null before then, which is why hideAllTabs, onBackPressed and
            // several handlers check each one.
            AdManager.getInstance().runInBackground(new TaskListener() {
                @Override
                public void doInBackground(boolean isInBgThread) {

                    if (PhotoEditorActivity.this.editorType == EditorMode.PHOTO_EDITOR) {
                        loadPhotoEditor(extras);
                    } else if (PhotoEditorActivity.this.editorType == EditorMode.PHOTO_COLLAGE) {
                        loadCollageEditor(extras);
                    } else if (PhotoEditorActivity.this.editorType == EditorMode.PHOTO_FRAME) {
                        loadFrameEditor(extras);
                    }

                    Logger.e(TAG, "typePhotoEditor = " + String.valueOf(PhotoEditorActivity.this.editorType));

                    Logger.e(TAG, "totalCollageItemContainer = " + totalCollageItemContainer);
                    Logger.e(TAG, "indexDefineCollage = " + indexDefineCollage);
                }

                @Override
                public void onPostExecute(BackgroundTask backgroundTask) {
                    initTools();
                    if (setupCallback != null) setupCallback.onSetupReady();
                    AdManager.getInstance().hideLoadingDialog();
                    asyncTasks.remove(backgroundTask);
                }

            }, new TaskRegistrar() {
                @Override
                public void onTaskCreated(BackgroundTask backgroundTask) {
                    asyncTasks.add(backgroundTask);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Shows a banner only with a network connection, sizing its container by screen height in dp:
     * 400 dp or less gives 32 dp, above 720 dp gives 90 dp, and anything between gives 50 dp, so a
     * 640 dp tall screen gets a 50 dp banner. Offline the container is hidden. The spinner on the
     * ad loading overlay is started either way.
     */
    private void initAds() {
        if (AdManager.getInstance().isNetworkConnected(this)) {

            float screenHeightDP = ResourceUtil.pxToDp(ScreenUtil.screenHeight, this);
            Logger.e("loadAds", "loadAds screenHeightDP = " + screenHeightDP);

            int bannerHeightDp = 50;
            if (screenHeightDP <= 400)
                bannerHeightDp = 32;
            else if (screenHeightDP > 720)
                bannerHeightDp = 90;

            layoutAds.getLayoutParams().height = (int) ResourceUtil.dpToPx(bannerHeightDp, this);
            AdStore.getInstance().loadBanner(this, layoutAds, sessionTag);
        } else {
            layoutAds.setVisibility(View.GONE);
        }

        ImageView imageViewIconLoading = (ImageView) layoutLoadingAdsPhotoEditor.findViewById(R.id.iconLoadingLoadAdsDefaultPhotoEditor);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anin_rotate_icon_loading_ads_default);
        imageViewIconLoading.startAnimation(animation);
    }

    /**
     * Prepares a full-screen ad for the given action and shows a loading overlay, which takes taps
     * because it gets a click listener whose onClick does nothing. The ad is shown as soon as it
     * loads, and the overlay goes away when the ad closes or fails. Without a network only a toast
     * appears and interstitialAd keeps its previous value.
     */
    public void loadInterstitialAd(final InterstitialAd.AdAction adAction) {
        if (AdManager.getInstance().isNetworkConnected(this)) {
            layoutLoadingAdsPhotoEditor.setVisibility(View.VISIBLE);
            layoutLoadingAdsPhotoEditor.setOnClickListener(this);
            interstitialAd = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
            interstitialAd.listener = new InterstitialAd.InterstitialListener() {

                @Override
                public void onAdLoaded() {
                    interstitialAd.show(adAction);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    layoutLoadingAdsPhotoEditor.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                    layoutLoadingAdsPhotoEditor.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdImpression() {

                }

            };
        } else {
            Toast.makeText(this, R.string.message_not_connect_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frame mode: reads the frame image path and the FrameModel, finishes when the model is
     * absent, and sets the slot counts with resolveFrameSlot. managerCollage is initialised
     * through runWhenReady and the frame is laid out right after, which sizes the zoom, sticker
     * and background views around it. Touch on layoutZoom is turned off in this mode.
     */
    private void loadFrameEditor(Bundle bundle) {
        skipSaveDialog = false;
        setEditorTouchEnabled(false);
        pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
        frameModel = (FrameModel) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        if (frameModel == null) {
            finish();
            return;
        }
        int totalDefineSize = frameModel.getDefines().size();
        if (totalDefineSize < 0) finish();

        // Sets totalCollageItemContainer and indexDefineCollage from the frame's position, before
        // the deferred managerCollage.init reads them.
        resolveFrameSlot();

        tabFrame = new TabFrame(this, mainView, frameModel);

        Logger.e(TAG, "pathFileFrame = " + pathFileFrame);

        // Decoded now and captured by the deferred callback, which shows it right after
        // managerCollage.init.
        final Bitmap frameBitmap = AdManager.getInstance().loadBitmapFromAssets(getAssets(), pathFileFrame);
        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                managerCollage.init(PhotoEditorActivity.this, ScreenUtil.screenWidth, pathList, totalCollageItemContainer, indexDefineCollage, CollageType.PHOTO_FRAME, PhotoEditorActivity.this);
                showFrameBitmap(frameBitmap);
            }
        });
        Logger.e(TAG, "modelFrames = " + frameModel.getDefines().toString());
        Logger.e(TAG, "bitmap.getWidth() = " + frameBitmap.getWidth());
        Logger.e(TAG, "bitmap.getHeight() = " + frameBitmap.getHeight());

    }

    /**
     * Picks the first FrameDefine whose inclusive start to end range holds the frame's position
     * and copies its container count and define index. With ranges 0 to 4 and 5 to 9, position 5
     * matches the second. With no match the activity finishes and the counts keep their previous
     * values.
     */
    private void resolveFrameSlot() {
        int position = frameModel.getPhotoFramePosition();
        final List<FrameDefine> modelFrames = frameModel.getDefines();
        FrameDefine defineMatch = null;
        for (FrameDefine f : modelFrames) {
            if (f.getStart() <= position && position <= f.getEnd()) {
                defineMatch = f;
                break;
            }
        }
        if (defineMatch == null) {
            finish();
            return;
        }
        totalCollageItemContainer = defineMatch.getTotalCollageItemContainer();
        indexDefineCollage = defineMatch.getIndexDefineCollage();
    }

    /**
     * Collage mode. The bundle's grid value sizes TabLayout, while managerCollage.init gets the
     * picked paths with fixed arguments 0 and 1. Removing frameView, creating the background and
     * color tabs and sizing the square canvas are deferred to setupCallback, which onCreate runs
     * after initTools.
     */
    private void loadCollageEditor(Bundle bundle) {
        skipSaveDialog = false;
        setEditorTouchEnabled(false);

        totalCollageItemContainer = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
        indexDefineCollage = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
        pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");


        tabLayout = new TabLayout(this, mainView, totalCollageItemContainer);
        managerCollage.init(this, ScreenUtil.screenWidth, pathList, 0, 1, CollageType.PHOTO_COLLAGE, this);
        tabBorder = new TabBorder(this, mainView);
        int maxBorderProgress;
        int borderProgress = 100;
        // A single photo gets a border maximum of 200 and fit mode, and a blurred copy of the
        // photo, scaled down toward half the screen width, becomes the pending background. Several
        // photos get a maximum of 100 and, later, a white background.
        if (pathList.size() == 1) {
            maxBorderProgress = 200;
            pendingPhotoBitmap = BitmapFactory.decodeFile(pathList.get(0));
            pendingPhotoBitmap = AdManager.getInstance().scaleBitmap(pendingPhotoBitmap, ScreenUtil.screenWidth / 2, ScreenUtil.screenWidth / 2);
            pendingPhotoBitmap = BitmapBlurHelper.blur(pendingPhotoBitmap, 1.0f, 50);
            tabBorder.enableFitMode();
        } else {
            maxBorderProgress = 100;
        }

        // The border control starts at 100 in both cases: mid range with one photo (100 of 200)
        // and the top with several (100 of 100).
        tabBorder.setCurrentValues(managerCollage.getCorner(), managerCollage.getSpace(), borderProgress);
        tabBorder.setMaxValues(managerCollage.getMaxProgressCorner(), managerCollage.getMaxProgressSpace(), maxBorderProgress);

        Logger.e(TAG, "managerCollage.getCorner() = " + managerCollage.getCorner());
        Logger.e(TAG, "managerCollage.getSpace() = " + managerCollage.getSpace());
        Logger.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>");

        // Runs once, after initTools. frameView is removed and nulled, the background and color
        // tabs are built, and the zoom, background and sticker views become a square as wide as
        // the screen, 1080 by 1080 on a 1080 px screen. The single-photo case then applies the
        // blurred pending bitmap and releases the field.
        setupCallback = new SetupCallback() {
            @Override
            public void onSetupReady() {
                mainView.removeView(frameView);
                frameView = null;

                tabBackground = new TabBackground(PhotoEditorActivity.this);
                tabColorPhotoEditor = new TabColorPhotoEditor(PhotoEditorActivity.this);
                Logger.e(TAG, "pathList = " + pathList.toString());

                setLayoutZoomSize(ScreenUtil.screenWidth, ScreenUtil.screenWidth);
                setBackgroundSize(ScreenUtil.screenWidth, ScreenUtil.screenWidth);
                setStickerViewSize(ScreenUtil.screenWidth, ScreenUtil.screenWidth);

                if (pathList.size() == 1) {
                    setBackgroundImage(pendingPhotoBitmap, true);
                    pendingPhotoBitmap = null;
                } else {
                    setBackgroundColor(Color.WHITE);
                }
            }
        };


    }

    /**
     * Single-photo mode: touch zoom is on, the layout counts describe one slot at index 0, and
     * skipSaveDialog stays true until an edit. setupZoomListener wires the pinch callbacks and
     * then loads the photo, so the photo is read only after the listener is in place.
     */
    private void loadPhotoEditor(Bundle bundle) {
        skipSaveDialog = true;
        setEditorTouchEnabled(true);

        totalCollageItemContainer = 1;
        indexDefineCollage = 0;
        pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");

        Logger.e(TAG, "pathFileEditor = " + pathFileEditor);

        setupZoomListener();
    }

    /**
     * requestLayout makes the changed params take effect; setStickerViewSize and setBackgroundSize
     * change params without requesting a layout themselves.
     */
    private void setLayoutZoomSize(int width, int height) {
        layoutZoom.getLayoutParams().width = width;
        layoutZoom.getLayoutParams().height = height;

        layoutZoom.requestLayout();
        layoutZoom.invalidate();
    }

    /**
     * Fits the frame to the screen width keeping its aspect ratio, then, if that is taller than
     * frameView's reported height, fits the height instead. On a 1080 px screen an 800 by 1200
     * frame first becomes 1080 by 1620; with a 1400 px frameView it becomes 933 by 1400 after
     * integer division. The zoom, sticker and background views and managerCollage all take that
     * size, and frameWidth and frameHeight keep it for the filter crop.
     */
    private void showFrameBitmap(Bitmap bitmap) {
        Logger.e("FRAME_VIEW", "SET FRAME");
        frameView.setImageBitmap(bitmap);
        int widthNew = ScreenUtil.screenWidth;
        int heightNew = (bitmap.getHeight() * widthNew) / bitmap.getWidth();
        Logger.e("FRAME_VIEW", "widthNew = " + widthNew);
        Logger.e("FRAME_VIEW", "heightNew = " + heightNew);
        Logger.e("FRAME_VIEW", "frameView.getHeightFrameView() = " + frameView.getHeightFrameView());
        // A reported height of 0 skips this check and leaves the width fit in place.
        if (heightNew > frameView.getHeightFrameView() && frameView.getHeightFrameView() != 0) {
            heightNew = frameView.getHeightFrameView();
            widthNew = (bitmap.getWidth() * heightNew) / bitmap.getHeight();
        }

        Logger.e("FRAME_VIEW", " ");
        Logger.e("FRAME_VIEW", "widthNew = " + widthNew);
        Logger.e("FRAME_VIEW", "heightNew = " + heightNew);
        Logger.e("FRAME_VIEW", " ");
        Logger.e("FRAME_VIEW", " ");
        setLayoutZoomSize(widthNew, heightNew);
        setStickerViewSize(widthNew, heightNew);
        setBackgroundSize(widthNew, heightNew);

        frameWidth = widthNew;
        frameHeight = heightNew;

        applyFilterPreview();
        managerCollage.setCollageSize(widthNew, heightNew);

    }

    /**
     * Builds the tools shared by all modes after the loader has run. toolsMasterBottom must exist
     * before toolsBottom, whose clickable area is set from its layout height. tabFilter comes
     * last; until it exists, applyFilterPreview and loadPhotoBitmap skip the filter preview.
     */
    private void initTools() {
        setupStickerView();

        tabSticker = new TabSticker(this);
        toolsMasterBottom = new ToolsMasterBottom(this);

        toolsBottom = new ToolsBottom(this);
        toolsBottom.setClickAreaHeight(toolsMasterBottom.getLayoutHeight());
        tabFilter = new TabFilter(this, photoFilter);
    }


    /**
     * Connects pinch feedback: the captured scale is handed to stickerView, a finished pinch
     * stores the pan offsets and scale, and touching the photo brings back the bottom photo tools.
     * The photo is loaded only after this wiring.
     */
    private void setupZoomListener() {
        layoutZoom.setListener(new ZoomListener() {
            @Override
            public void onScaleChanged(float newScale) {
                Logger.d(TAG, "SCALE FACTOR X: " + newScale);
            }

            @Override
            public void onScaleCaptured(float scaleCapture) {
                stickerView.setZoomLayoutScale(scaleCapture);
            }

            @Override
            public void onScaleFinished(float currentScale) {
                Logger.d(TAG, "onScaleFinished: " + currentScale);
                zoomDx = layoutZoom.getPrevDx();
                zoomDy = layoutZoom.getPrevDy();
                zoomScale = currentScale;
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onTouchDown() {

                Logger.d(TAG, "onTouchDown");
                showMainPhotoTools(true);
            }

            @Override
            public void onTouchUp() {

            }
        });

        loadPhotoFromPath(pathFileEditor, true);
    }

    private void setEditorTouchEnabled(boolean enabled) {
        layoutZoom.setEnableTouch(enabled);
    }

    /**
     * Returns the photo to its unzoomed state and tells stickerView the scale is 1 again, keeping
     * the two in step. Called before adding stickers, opening filters, flattening stickers and
     * after a photo change.
     */
    private void resetZoomScale() {
        layoutZoom.resetZoom();
        stickerView.setZoomLayoutScale(1.0f);
    }

    /**
     * photoBitmap changes at once, while showing it waits for runWhenReady; once tabFilter exists
     * the overlay is recropped to the new size in the same callback.
     */
    private void loadPhotoBitmap(Bitmap bitmap) {
        Logger.d(TAG, "loadPhotoBitmap");
        photoBitmap = bitmap;
        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                photoMain.setImageBitmap(photoBitmap);
                if (tabFilter != null) {
                    Logger.d(TAG, "LIST FILTER IS SHOW >>>>>");
                    applyFilterPreview();
                }
            }
        });
    }

    /**
     * Crops the current filter image to the area it covers: the photo's pixel size in single-photo
     * mode, frameWidth by frameHeight in frame mode, and a screen-width square in collage mode.
     * Returns early with no filter tab or no current filter image.
     */
    public void applyFilterPreview() {
        if (tabFilter == null) return;
        final int photoWidth = editorType == EditorMode.PHOTO_EDITOR ? photoBitmap.getWidth() : ScreenUtil.screenWidth;
        final int photoHeight = editorType == EditorMode.PHOTO_EDITOR ? photoBitmap.getHeight() : ScreenUtil.screenWidth;
        final int targetWidth = editorType == EditorMode.PHOTO_FRAME ? frameWidth : photoWidth;
        final int targetHeight = editorType == EditorMode.PHOTO_FRAME ? frameHeight : photoHeight;
        Bitmap filterImage = tabFilter.getCurrentBitmap();
        if (filterImage == null) return;

        Logger.e(TAG, "bitmapFilter  [" + filterImage.getWidth() + "][" + filterImage.getHeight() + "]");
        // scale the filter to cover the target area, then crop its center
        float widthNew = targetWidth;
        // Example: a 500 by 500 filter over a 1080 by 720 photo scales to 1080 by 1080, which
        // covers the height, and is cropped from y = 180. Over a 720 by 1080 target the width fit
        // gives only 720 tall, so the height fit makes it 1080 by 1080 and the crop starts at x =
        // 180.
        float heightNew = (filterImage.getHeight() * widthNew) / filterImage.getWidth();
        if (heightNew < targetHeight) {
            heightNew = targetHeight;
            widthNew = (filterImage.getWidth() * heightNew) / filterImage.getHeight();
        }

        Logger.e(TAG, "new  [" + widthNew + "][" + heightNew + "]");
        Bitmap scaledFilter = AdManager.getInstance().scaleBitmap(filterImage, (int) heightNew, (int) widthNew);

        float xPos = (scaledFilter.getWidth() - targetWidth) / 2.0f;
        float yPos = (scaledFilter.getHeight() - targetHeight) / 2.0f;

        Logger.e(TAG, "Position  [" + xPos + "][" + yPos + "]");
        // The offsets are truncated to whole pixels and the crop has exactly the target size.
        Bitmap bitmapFilter = Bitmap.createBitmap(scaledFilter, (int) xPos, (int) yPos, targetWidth, targetHeight);

        Logger.e(TAG, "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
        Logger.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        photoFilter.setImageBitmap(bitmapFilter);
    }


    /**
     * With isReduce, the photo is first rewritten as photo_main.jpg in the app home directory, and
     * that smaller copy becomes the new pathFileEditor. If the downscale runs out of memory or its
     * copy can't be written, the original file is decoded at full size and rotated by EXIF instead.
     */
    private void loadPhotoFromPath(String path, boolean isReduce) {
        if (isReduce) {
            String dir = AppConstants.appImageDir;
            ResourceUtil.createDirectory(dir);
            pathFileEditor = dir + "photo_main.jpg";

            try {
                saveDownscaledJpeg(path, pathFileEditor, 85);
                Bitmap bitmap = BitmapFactory.decodeFile(pathFileEditor);
                if (bitmap != null) {
                    loadPhotoBitmap(bitmap);
                    Logger.d(TAG, "PHOTO IS REDUCE DONE");
                    return;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // This path keeps the original resolution, so memory use follows the source photo; the
        // EXIF rotation matches what saveDownscaledJpeg does for the reduced copy.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = ResourceUtil.rotateByExif(bitmap, path);
        loadPhotoBitmap(bitmap);
        Logger.e(TAG, "FIX ORIGIN SIZE: " + bitmap.getByteCount());
    }

    /**
     * Writes a reduced, EXIF-upright JPEG of inPath to outPath. The fit box is the screen turned
     * sideways: width up to the screen's height and height up to its width, and photos already
     * inside it keep their size. On a 1080 by 1920 screen a 4000 by 3000 photo, ratio 1.33 and
     * below 1.78, gets height 1080 and width 1440. The source is decoded subsampled and then drawn
     * stretched onto a bitmap of exactly that size.
     */
    public void saveDownscaledJpeg(String inPath, String outPath, int jpegQuality) throws OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // obtain size only
        BitmapFactory.decodeFile(inPath, options);
        int h = options.outHeight;
        int w = options.outWidth;
        // Get the dimensions of the device's screen
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float screenWidth = displaymetrics.widthPixels;
        float screenHeight = displaymetrics.heightPixels;
        float ratioBitmap = (float) w / h;
        float ratioMax = screenHeight / screenWidth;
        // setting the decode size
        int finalWidth = w;
        int finalHeight = h;
        // A photo too tall or too wide for the box is fitted by height when its ratio is below the
        // box's, by width when above, and to the whole box when the ratios are equal.
        if (h > screenWidth || w > screenHeight) {
            if (ratioBitmap < ratioMax) {
                finalWidth = (int) (screenWidth / h * w);
                finalHeight = (int) screenWidth;
            } else if (ratioBitmap > ratioMax) {
                finalHeight = (int) (screenHeight / w * h);
                finalWidth = (int) screenHeight;
            } else {
                finalHeight = (int) screenWidth;
                finalWidth = (int) screenHeight;
            }
        }
        // Calculating inSampleSize
        options.inSampleSize = calculateSampleSize(options, finalWidth, finalHeight);
        // Now we are ready to load in the scaled bitmap
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];
        Bitmap sampledSrcBitmap = BitmapFactory.decodeFile(inPath, options);

        Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        // The ratios use the dimensions the second decode reports, so whatever subsampling the
        // decoder applied, the scale brings the sampled bitmap to exactly finalWidth by
        // finalHeight.
        float ratioX = finalWidth / (float) options.outWidth;
        float ratioY = finalHeight / (float) options.outHeight;
        float middleX = finalWidth / 2.0f;
        float middleY = finalHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(scaleMatrix);
        // Drawn centred on the canvas; the scale matrix is pivoted on that same centre, so the
        // stretched image stays centred and fills the bitmap edge to edge.
        canvas.drawBitmap(sampledSrcBitmap, middleX - sampledSrcBitmap.getWidth() / 2, middleY - sampledSrcBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Rotate according to the EXIF orientation of the picked file
        try {
            ExifInterface exifInterface = new ExifInterface(inPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Logger.d(TAG, "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // These orientations mean the stored pixels must be turned 90, 180 and 270 degrees to
            // display upright. Any other value leaves the identity matrix in place.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Logger.d(TAG, "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Logger.d(TAG, "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Logger.d(TAG, "Exif: " + orientation);
            }
            // A 90 or 270 degree turn swaps the sides, so a 1440 by 1080 result becomes 1080 by
            // 1440.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            // When the EXIF data can't be read, the unrotated bitmap is saved.
            e.printStackTrace();
        }

        FileOutputStream fout;
        try {
            // A failure to open or write the file is only logged, and the method returns normally.
            fout = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a decode subsample factor for the target size. It starts at 1 when the source already
     * fits, otherwise at the smaller of the rounded height and width ratios, then raises the
     * factor until the sampled pixel count is at most twice the target area. For a 4000 by 3000
     * source and a 1440 by 1080 target both ratios round to 3, and 12,000,000 / 9 is under
     * 3,110,400, so the result is 3.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            int heightRatio = Math.round((float) height / (float) maxHeight);
            int widthRatio = Math.round((float) width / (float) maxWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        //Determine final sample size based on total pixel count
        float totalPixels = width * height;
        float maxTotalPixels = maxWidth * maxHeight * 2;
        while ((totalPixels / (inSampleSize * inSampleSize)) > maxTotalPixels) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    private void setupStickerView() {
        stickerView.setStickerListener(stickerListener);

        int strokeColor = ResourceUtil.getColor(this, R.color.colorStrokeToolSticker);

        // Icons are 7 percent of the screen width: 75 px on a 1080 px screen, after truncating
        // 75.6.
        int iconDimen = (int) ((ScreenUtil.screenWidth / 100f) * 7f);
        Drawable deleteDrawable = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close), iconDimen, iconDimen);
        StickerIcon deleteIcon = new StickerIcon(deleteDrawable, 0);
        deleteIcon.setIconEvent(new DeleteEvent());

        Drawable zoomDrawable = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale), iconDimen, iconDimen);
        StickerIcon zoomIcon = new StickerIcon(zoomDrawable, 3);
        zoomIcon.setIconEvent(new ScaleEvent());

        Drawable flipDrawable = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip), iconDimen, iconDimen);
        StickerIcon flipIcon = new StickerIcon(flipDrawable, 2);
        flipIcon.setIconEvent(new FlipEvent());

        List<StickerIcon> icons = Arrays.asList(deleteIcon, zoomIcon, flipIcon);


        stickerView.setIcons(icons);
        // The minimum scale width is 1.3 times the delete icon's width, 97.5 with 75 px icons.
        stickerView.setMinScaleWidth(deleteIcon.getIconWidth() * 1.3f);
        stickerView.setBackgroundColor(Color.TRANSPARENT);

        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setStrokeBorderLinePaint(strokeColor);
    }

    /**
     * Precondition: sourceDrawable must be a BitmapDrawable, or the cast throws
     * ClassCastException. The bitmap is resized without filtering to exactly width by height,
     * regardless of its aspect ratio.
     */
    private Drawable scaleDrawable(Drawable sourceDrawable, int width, int height) {
        Bitmap bitmap = ((BitmapDrawable) sourceDrawable).getBitmap();
        return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, false));
    }

    private void setStickerViewSize(int width, int height) {
        stickerView.getLayoutParams().width = width;
        stickerView.getLayoutParams().height = height;
    }

    /**
     * Unless isForceOutLine is set, the bitmap is centred on a transparent canvas 1.5 times its
     * size, so a 200 by 100 image sits at (50, 25) on a 300 by 150 canvas. Text stickers pass true
     * and keep their own bounds. Callers pass 255 as alpha, or 125 for stickers whose path
     * contains "Tattoo".
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addStickerBitmap(Bitmap bitmap, int alpha, boolean isForceOutLine) {
        Bitmap finalBitmap = bitmap;
        if (!isForceOutLine) {
            // pad the bitmap so the sticker border sits outside the image
            int widthNew = (int) (1.5f * bitmap.getWidth());
            int heightNew = (int) (1.5f * bitmap.getHeight());
            finalBitmap = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
            float x = (widthNew / 2f) - (bitmap.getWidth() / 2f);
            float y = (heightNew / 2f) - (bitmap.getHeight() / 2f);
            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawBitmap(bitmap, x, y, null);
        }
        Drawable drawable = ResourceUtil.toDrawable(getResources(), finalBitmap);
        DrawableSticker drawableSticker = new DrawableSticker(drawable).setAlpha(alpha);
        stickerView.addSticker(drawableSticker);
        // The new sticker is shown with its icons and border.
        updateStickerTools(true);
    }

    /**
     * Posted with runOnUiThread so callers on any thread can toggle toolsBottom; true shows the
     * photo tools, false hides them.
     */
    private void showMainPhotoTools(final boolean isVisible) {
        Logger.d(TAG, "showMainPhotoTools: " + isVisible);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    toolsBottom.showTools();
                } else {
                    toolsBottom.hideTools();
                }
            }
        });
    }

    /**
     * Shows or hides the sticker icons and border. In edit mode it stops when no sticker is
     * current, and otherwise reads the current drawable's alpha through the route that matches the
     * SDK level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void updateStickerTools(boolean isEditMode) {
        setStickerIconsVisible(isEditMode);
        if (isEditMode) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker == null) return;

            if (ResourceUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                sticker.getDrawable().getAlpha();
            } else {
                AppUtils.getDrawableAlpha(sticker.getDrawable());
            }

        }
    }

    /**
     * postInvalidate may be called off the UI thread; hiding icons and border before a capture
     * keeps them out of the captured bitmap.
     */
    private void setStickerIconsVisible(boolean isVisible) {
        stickerView.setShowIcons(isVisible);
        stickerView.setShowBorder(isVisible);
        stickerView.postInvalidate();
    }

    /**
     * Back closes the first open panel in this fixed order and clears the bottom selection. Only
     * when no panel is open does it leave. skipSaveDialog is true when nothing needs saving, so it
     * returns to the menu directly; otherwise a confirm-save dialog is shown.
     */
    @Override
    public void onBackPressed() {

        if (tabBackground != null && tabBackground.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabBackground");
        } else if (tabBorder != null && tabBorder.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "borderLayout");

        } else if (tabFrame != null && tabFrame.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabFrame");

        } else if (toolsBottom != null && toolsBottom.closeIfOpen()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "toolsBottom");

        } else if (tabLayout != null && tabLayout.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabLayout");

        } else if (tabFilter != null && tabFilter.hideListIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabFilter");

        } else if (tabSticker != null && tabSticker.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabSticker");

        } else if (tabColorPhotoEditor != null && tabColorPhotoEditor.hideIfShown()) {
            toolsMasterBottom.clearSelection();
            Logger.e("BACK", "tabColorPhotoEditor");

        } else if (skipSaveDialog) {
            returnToMenu();
        } else {
            new ConfirmSaveDialog(this, R.style.AppCompatAlertDialogStyle).show();


        }
    }

    /**
     * Does nothing; it is registered on the ad loading overlay, so a tap there is taken by that
     * view rather than reaching the editor below.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd != null) {
            interstitialAd.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (interstitialAd != null) {
            interstitialAd.pause();
        }
    }

    /**
     * Destroys the interstitial, cancels the tasks still listed in asyncTasks, then releases the
     * color tab's adapter and cancels pending filter and layout loads; the null checks skip tabs
     * never created in this mode.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        for (BackgroundTask task : asyncTasks) {
            if (task != null) task.cancel(true);
        }
        asyncTasks.clear();
        if (tabColorPhotoEditor != null) tabColorPhotoEditor.releaseAdapter();
        if (tabFilter != null) tabFilter.cancelLoad();
        if (tabLayout != null) tabLayout.cancelLoad();
    }

    /**
     * One-shot hook run by onCreate's task after initTools; only loadCollageEditor sets it, so it
     * stays null in the other modes.
     */
    interface SetupCallback {
        void onSetupReady();
    }

    private SetupCallback setupCallback;

    /**
     * Each panel opener expects its tab to exist: tabFrame is created only in frame mode,
     * tabLayout and tabBorder only in collage mode, tabBackground and tabColorPhotoEditor only
     * during collage setup, while tabSticker and tabFilter exist in every mode once initTools has
     * run.
     */
    @Override
    public void onFrameClicked() {
        tabFrame.setLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onStickerClicked() {
        tabSticker.setLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onLayoutClicked() {
        tabLayout.setLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onBorderClicked() {
        tabBorder.setVisibleAnimated(View.VISIBLE);
    }

    @Override
    public void onFilterClicked() {
        resetZoomScale();
        tabFilter.setListVisibility(View.VISIBLE);
    }

    @Override
    public void onShareClicked() {
        savePhoto();
    }

    @Override
    public void onTextClicked() {
        // Request code 1003 brings the result back to onActivityResult, which adds the rendered
        // text as a sticker.
        startActivityForResult(new Intent(this, TextEditorActivity.class), 1003);
    }

    @Override
    public void onBackgroundClicked() {
        tabBackground.setVisibleAnimated(View.VISIBLE);
    }

    @Override
    public void onColorClicked() {
        tabColorPhotoEditor.setTabVisibility(View.VISIBLE);
    }

    /**
     * toolsBottom is null until initTools runs at the end of the loader task, hence the check.
     */
    @Override
    public void onBottomBarMeasured(int height) {
        if (toolsBottom != null) {
            toolsBottom.setClickAreaHeight(height);
        }
    }

    @Override
    public void onChangePhoto() {
        // Action 1 is the only one handlePickResult handles; in single-photo mode the picked image
        // replaces the photo.
        openPhotoPicker(1);
    }

    /**
     * Stores the new scale in zoomScale and layoutZoom and sets it on the view's X axis. The
     * clamping calls pass the old Y, so at a limit only X is corrected.
     */
    private void applyViewScale(View v, float newScale, float currentScaleY) {
        zoomScale = newScale;
        v.setScaleX(newScale);
        v.setScaleY(currentScaleY);
        layoutZoom.setLastScale(newScale);
    }

    /**
     * Steps are 30 ms apart, and zoomRunnable calls this again after each step.
     */
    private void scheduleZoomTick() {
        handler.postDelayed(zoomRunnable, 30L);
    }

    private View getZoomTargetView() {
        return layoutZoom.getZoomView();
    }

    private void releaseZoom() {
        layoutZoom.finishZoom();
    }

    /**
     * In single-photo mode any action except ACTION_UP posts another zoom step, and ACTION_UP
     * removes every pending post of zoomRunnable and ends the zoom through layoutZoom. Other modes
     * hand continuous zoom to managerCollage from press to release. Either way the edit counts as
     * a change.
     */
    @Override
    public void onZoomInTouch(int action) {
        if (editorType == EditorMode.PHOTO_EDITOR) {
            zoomDirection = 1;
            skipSaveDialog = false;
            if (action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(zoomRunnable);
                Logger.d(TAG, "ZOOM IN >> TOUCH UP");
                releaseZoom();
            } else {
                scheduleZoomTick();
            }
        } else {
            skipSaveDialog = false;
            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopZoom();
            } else {
                managerCollage.startZoom(ZoomDirection.ZOOM_IN);
            }
        }
    }

    /**
     * Mirror of onZoomInTouch with direction 0, so each step shrinks the scale down toward 1.0.
     */
    @Override
    public void onZoomOutTouch(int action) {
        if (editorType == EditorMode.PHOTO_EDITOR) {
            zoomDirection = 0;
            skipSaveDialog = false;
            if (action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(zoomRunnable);
                Logger.d(TAG, "ZOOM OUT >> TOUCH UP");
                releaseZoom();
            } else {
                scheduleZoomTick();
            }
        } else {
            skipSaveDialog = false;
            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopZoom();
            } else {
                managerCollage.startZoom(ZoomDirection.ZOOM_OUT);
            }
        }
    }

    /**
     * In single-photo mode only the change flag is set. A collage rotates one step on ACTION_DOWN,
     * while a frame rotates continuously from press to release.
     */
    @Override
    public void onRotateLeft(int action) {
        skipSaveDialog = false;
        if (editorType == EditorMode.PHOTO_EDITOR)
            return;
        if (action == MotionEvent.ACTION_DOWN && editorType == EditorMode.PHOTO_COLLAGE) {
            managerCollage.rotateLeft();

        }
        if (editorType == EditorMode.PHOTO_FRAME) {
            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopRotate();
            } else {
                managerCollage.startRotate(RotateDirection.ROTATE_L);
            }
        }
    }

    /**
     * Same pattern as onRotateLeft; the collage branch returns after its single step on
     * ACTION_DOWN.
     */
    @Override
    public void onRotateRight(int action) {
        skipSaveDialog = false;
        if (editorType == EditorMode.PHOTO_EDITOR)
            return;
        if (action == MotionEvent.ACTION_DOWN && editorType == EditorMode.PHOTO_COLLAGE) {
            managerCollage.rotateRight();
            return;
        }
        if (editorType == EditorMode.PHOTO_FRAME) {
            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopRotate();
            } else {
                managerCollage.startRotate(RotateDirection.ROTATE_R);
            }
        }
    }

    /**
     * A single photo is flipped by applyTransform on a background task; the other modes ask
     * managerCollage to flip.
     */
    @Override
    public synchronized void onFlipVertical() {
        skipSaveDialog = false;
        if (editorType == EditorMode.PHOTO_EDITOR) {
            applyTransform(TransformType.FLIP_V);
        } else {
            managerCollage.flipVertical();
        }
    }

    @Override
    public synchronized void onFlipHorizontal() {
        skipSaveDialog = false;
        if (editorType == EditorMode.PHOTO_EDITOR) {
            applyTransform(TransformType.FLIP_H);
        } else {
            managerCollage.flipHorizontal();
        }
    }

    /**
     * A single photo turns 90 degrees; in the other modes this acts as a right-rotate press with
     * the same action code.
     */
    @Override
    public synchronized void onRotate(int action) {
        skipSaveDialog = false;
        if (editorType == EditorMode.PHOTO_EDITOR) {
            applyTransform(TransformType.ROTATE);
        } else {
            onRotateRight(action);
        }
    }

    /**
     * GONE clears the collage selection in collage mode; any other visibility closes every tab and
     * clears the master tool selection.
     */
    @Override
    public synchronized void onToolsVisibilityChanged(int visibility) {
        Logger.d(TAG, " ======>> OnShowHideLayoutToolsBottom: " + visibility);
        if (visibility == View.GONE) {
            if (managerCollage != null && editorType == EditorMode.PHOTO_COLLAGE) {
                managerCollage.setSelectionVisibility(View.GONE);
                managerCollage.setCollageItemContainerIsSelected(null);
            }
        } else {
            if (toolsMasterBottom != null) {
                hideAllTabs();
                toolsMasterBottom.clearSelection();
            }
        }
    }

    /**
     * Produces a rotated or flipped copy of photoBitmap on a background task and shows it,
     * resetting the zoom first if the photo is enlarged. A 90 degree rotation swaps the sides, so
     * 1200 by 800 becomes 800 by 1200, and positive degrees turn clockwise on screen. Scaling one
     * axis by -1 mirrors the image. onPostExecute swaps the result in and resets the filter
     * overlay to match its new size.
     */
    private void applyTransform(final TransformType transformType) {
        modified = true;
        if (zoomScale > 1) {
            resetZoomScale();
            zoomScale = 0;
        }

        AdManager.getInstance().runInBackground(new TaskListener() {
            private Bitmap transformed;

            @Override
            public void doInBackground(boolean isInBgThread) {
                // The copy is taken in doInBackground; photoBitmap itself changes only when
                // loadPhotoBitmap runs in onPostExecute.
                Bitmap original = photoBitmap.copy(photoBitmap.getConfig(), true);
                Matrix matrix = new Matrix();
                switch (transformType) {
                    case ROTATE:
                        matrix.setRotate(90);
                        break;
                    case FLIP_H:
                        matrix.postScale(-1, 1);
                        break;
                    case FLIP_V:
                        matrix.postScale(1, -1);
                        break;
                }

                transformed = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            }

            @Override
            public void onPostExecute(BackgroundTask backgroundTask) {
                loadPhotoBitmap(transformed);
                onToolsHidden(false);
                asyncTasks.remove(backgroundTask);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask backgroundTask) {
                asyncTasks.add(backgroundTask);
            }
        });
    }

    /**
     * Single photo: flattens the stickers. The sticker view is captured with its icons hidden, and
     * that capture becomes the new photoBitmap and the file behind pathFileEditor; the overlay is
     * then made visible again. resetZoomScale runs right after the work is scheduled. In the other
     * modes only the sticker icons and border are hidden.
     */
    @Override
    public void onSavePhotoRequestedAction() {
        if (editorType == EditorMode.PHOTO_EDITOR) {
            AdManager.getInstance().runWhenReady(new AnimationCallback() {
                @Override
                public void run() {
                    AdManager.getInstance().showLoadingDialog(PhotoEditorActivity.this);

                    AdManager.getInstance().runInBackground(new TaskListener() {
                        @Override
                        public void doInBackground(boolean isInBgThread) {
                            applyStickerToPhoto();
                        }

                        @Override
                        public void onPostExecute(BackgroundTask backgroundTask) {
                            showPhotoFilterOverlay(true);
                            AdManager.getInstance().hideLoadingDialog();
                            asyncTasks.remove(backgroundTask);
                        }
                    }, new TaskRegistrar() {
                        @Override
                        public void onTaskCreated(BackgroundTask backgroundTask) {
                            asyncTasks.add(backgroundTask);
                        }
                    });
                }
            });
            resetZoomScale();
        } else {
            setStickerIconsVisible(false);
        }
    }

    /**
     * Single photo removes the remembered sticker if there is one; the other modes only hide the
     * icons and border.
     */
    @Override
    public void onStickerAction() {
        if (editorType == EditorMode.PHOTO_EDITOR) {
            if (currentSticker != null)
                stickerView.removeSticker(currentSticker);
        } else {
            setStickerIconsVisible(false);
        }
    }

    @Override
    public void handleBack() {
        onBackPressed();
    }

    @Override
    public void onTopBarSave() {
        savePhoto();
    }

    /**
     * Builds the asset path from the list index, so index 3 loads filter/filter3.png.
     */
    @Override
    public void onFilterSelected(int index) {
        String filterPath = "filter/filter" + index + ".png";
        applyFilterBitmap(AdManager.getInstance().loadBitmapFromAssets(getAssets(), filterPath));
    }

    /**
     * Stores the filter in the tab, shows it raw, then replaces it with the centre crop for the
     * current target and counts the change as an edit.
     */
    private void applyFilterBitmap(Bitmap bitmap) {
        tabFilter.setCurrentBitmap(bitmap);
        photoFilter.setImageBitmap(bitmap);
        applyFilterPreview();
        showPhotoFilterOverlay(true);
    }

    /**
     * With keepCurrentFilter false the overlay is replaced by the tab's default bitmap stretched
     * to the photo's pixel size, or to layoutZoom's set size outside single-photo mode;
     * onToolsHidden uses this branch. With true the current overlay stays and the change counts as
     * an edit.
     */
    public void showPhotoFilterOverlay(boolean keepCurrentFilter) {
        if (photoFilter != null && !keepCurrentFilter) {
            Bitmap defaultBitmap;
            if (editorType == EditorMode.PHOTO_EDITOR) {
                int width = photoBitmap.getWidth();
                int height = photoBitmap.getHeight();
                defaultBitmap = Bitmap.createScaledBitmap(tabFilter.getDefaultBitmap(), width, height, true);
            } else {
                int width = layoutZoom.getLayoutParams().width;
                int height = layoutZoom.getLayoutParams().height;
                defaultBitmap = Bitmap.createScaledBitmap(tabFilter.getDefaultBitmap(), width, height, true);
            }
            photoFilter.setImageBitmap(defaultBitmap);
            photoFilter.setVisibility(View.VISIBLE);
        } else {
            skipSaveDialog = false;
            photoFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * saveEditor uses this to choose between capturing the sticker view and writing photoBitmap
     * directly.
     */
    public boolean hasFilterApplied() {
        return tabFilter != null && tabFilter.isFilterApplied();
    }

    /**
     * Loads an image asset with progress and routes it by effect type to the filter, the tiled
     * background or the frame. canLoadEffect stays false until the load succeeds or fails, and a
     * failure shows the load-failed dialog through runWhenReady.
     */
    private void loadEffectImage(String path, final EffectType effectType) {
        canLoadEffect = false;
        loadAssetBitmap(path, new EffectLoadListener() {
            @Override
            public void onLoadStarted(String imageUri) {
                AdManager.getInstance().showProgressDialog(PhotoEditorActivity.this);
            }

            @Override
            public void onLoaded(Bitmap loadedImage) {
                if (effectType == EffectType.FILTER) {
                    applyFilterBitmap(loadedImage);
                } else if (effectType == EffectType.BACKGROUND) {
                    setBackgroundImage(loadedImage, false);
                } else if (effectType == EffectType.FRAME) {
                    showFrameBitmap(loadedImage);
                }
                AdManager.getInstance().hideProgressDialog();
                canLoadEffect = true;
            }

            @Override
            public void onLoadFailed() {
                AdManager.getInstance().hideProgressDialog();
                canLoadEffect = true;
                AdManager.getInstance().runWhenReady(new AnimationCallback() {
                    @Override
                    public void run() {
                        DialogHelper.showLoadFailedDialog(PhotoEditorActivity.this);
                    }
                });
            }

            @Override
            public void onProgress(int percentLoaded) {
                AdManager.getInstance().setProgress(percentLoaded);
            }
        }, effectType);
    }

    /**
     * Bridges the image loader's callbacks to the effect listener. Progress is reported as a
     * percent, so 512 of 2048 gives 25. A cancelled load starts over through loadEffectImage,
     * which shows the progress dialog again.
     */
    private void loadAssetBitmap(final String path, final EffectLoadListener effectLoadListener, final EffectType effectType) {
        effectLoadListener.onLoadStarted(path);
        ImageLoaderHelper.loadImage(this, path, new ImageLoadListener(ImageLoaderHelper.buildOptions(this, path)) {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                effectLoadListener.onLoadFailed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                effectLoadListener.onLoaded(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // load again when cancelled
                loadEffectImage(imageUri, effectType);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                effectLoadListener.onProgress((int) (((float) current / total) * 100));
            }
        });
    }

    /**
     * Only RESULT_OK results are handled: 1002 is the photo picker and 1003 the text editor.
     * isPickingBackground is cleared after every result, a cancel included, so the next collage
     * pick replaces a photo again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1002:
                    handlePickResult(data, pickAction);
                    break;

                case 1003:
                    onTextStickerCreated();
                    break;
                default:
                    break;
            }
        }
        isPickingBackground = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void onTextStickerCreated() {

        // Reads the image the text editor left at the shared temp path; text stickers are added
        // opaque and without the 1.5 times padding.
        Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.tempTextEditorPath);
        if (bitmap != null) {
            addStickerBitmap(bitmap, 255, true);
            resetZoomScale();
            Logger.e(TAG, "createSticker done from text done");
        }
        skipSaveDialog = false;
    }

    @SuppressLint("NewApi")
    private void addStickerFromIntent(Intent data) {
        if (data != null) {
            String stickerPath = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
            Logger.d(TAG, "STICKER PATH >>" + stickerPath);
            int alpha = 255;
            // Paths containing "Tattoo" get alpha 125 instead of 255.
            if (stickerPath.contains("Tattoo")) {
                alpha = 125; //Tattoo sticker alpha
            }
            Logger.d(TAG, "STICKER ALPHA >>" + alpha);
            Bitmap bitmap = BitmapFactory.decodeFile(stickerPath);
            if (bitmap != null) {
                addStickerBitmap(bitmap, alpha, false);
                resetZoomScale();
            }
            skipSaveDialog = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void addStickerFromAsset(String assetsPath) {
        Bitmap bitmap = decodeAssetBitmap(assetsPath);
        Logger.e(TAG, "createSticker bitmap = " + bitmap);
        if (bitmap != null) {
            addStickerBitmap(bitmap, 255, false);
            resetZoomScale();
            Logger.e(TAG, "createSticker done");
        }
        skipSaveDialog = false;
    }

    /**
     * Returns null when the asset can't be opened or decoded; the stream is closed in every case.
     */
    public Bitmap decodeAssetBitmap(String path) {
        AssetManager asset = getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = asset.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // a missing asset yields null
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return bitmap;
    }

    /**
     * Handles action 1 only. Single photo: the filter tab is reset, the new photo is loaded
     * through the downscaling path, and zoom and overlay are reset. Frame: the selected slot takes
     * the photo. Collage: a background pick is decoded, EXIF-rotated, shrunk and blurred on a
     * background task and applied in onPostExecute; otherwise the selected slot takes the photo.
     */
    private void handlePickResult(Intent data, int action) {
        if (action == 1) {

            skipSaveDialog = false;
            Bundle bundle = data.getExtras();
            final String newPhotoPath = bundle.getString("KEY_PATH_IMAGE_RESULT");
            if (editorType == EditorMode.PHOTO_EDITOR) {
                pathFileEditor = newPhotoPath;
                modified = false;

                tabFilter.resetToDefault();
                loadPhotoFromPath(pathFileEditor, true);
                resetZoomScale();
                onToolsHidden(false);

                Logger.d(TAG, "NEW PHOTO LOADED" + pathFileEditor);
            } else if (editorType == EditorMode.PHOTO_FRAME) {
                pathFileFrame = newPhotoPath;
                managerCollage.replaceSelectedPhoto(newPhotoPath);
            } else if (editorType == EditorMode.PHOTO_COLLAGE) {
                Logger.d(TAG, "NEW PHOTO LOADED" + newPhotoPath);
                if (isPickingBackground) {
                    isPickingBackground = false;
                    AdManager.getInstance().showLoadingDialog(this);
                    AdManager.getInstance().runInBackground(new TaskListener() {
                        @Override
                        public void doInBackground(boolean isInBgThread) {
                            pendingPhotoBitmap = BitmapFactory.decodeFile(newPhotoPath);
                            pendingPhotoBitmap = ResourceUtil.rotateByExif(pendingPhotoBitmap, newPhotoPath);
                            pendingPhotoBitmap = AdManager.getInstance().scaleBitmap(pendingPhotoBitmap, ScreenUtil.screenWidth / 2, ScreenUtil.screenWidth / 2);
                            pendingPhotoBitmap = BitmapBlurHelper.blur(pendingPhotoBitmap, 1.0f, 50);
                        }

                        @Override
                        public void onPostExecute(BackgroundTask backgroundTask) {
                            setBackgroundImage(pendingPhotoBitmap, true);
                            AdManager.getInstance().hideLoadingDialog();
                            asyncTasks.remove(backgroundTask);
                        }
                    }, new TaskRegistrar() {
                        @Override
                        public void onTaskCreated(BackgroundTask backgroundTask) {
                            asyncTasks.add(backgroundTask);
                        }
                    });
                } else {
                    managerCollage.replaceSelectedPhoto(newPhotoPath);
                }
            }
        }
    }

    private Bitmap captureStickerView() {
        return AppUtils.captureViewBitmap(stickerView);
    }

    /**
     * Returns null when there are no stickers, so nothing is flattened; otherwise the icons and
     * border are hidden first so they stay out of the capture.
     */
    private Bitmap captureStickerIfVisible() {
        if (stickerView.hasNoSticker()) {
            return null;
        }
        setStickerIconsVisible(false);
        return captureStickerView();
    }

    /**
     * The capture becomes the displayed photo on photoMain's message queue, where the stickers are
     * also refreshed. It is saved as a dot-named temp file in the app image directory, and
     * pathFileEditor is pointed there.
     */
    private void applyStickerToPhoto() {
        final Bitmap finalBitmap = captureStickerIfVisible();
        if (finalBitmap == null) {
            return;
        }
        photoMain.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoBitmap(finalBitmap);
                refreshSticker();
            }
        });
        pathFileEditor = AppConstants.appImageDir + ".tmp_photo_sticker.jpg";
        if (ResourceUtil.saveBitmap(finalBitmap, pathFileEditor)) {
            Logger.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
        }
    }

    /**
     * Touch is blocked while the interstitial shows. It is cleared in onAdClosed, which a failed ad
     * runs too, and which then opens the saved photo.
     */
    private void saveAndRefresh(final String path) {
        // Runs on the UI thread because it is called from the save tasks' doInBackground and
        // changes the window flags.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                AdStore.getInstance().showInterstitial(new FullAdListener() {
                    @Override
                    public void onAdClosed() {
                        openSavedPhoto(path);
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
            }
        });
    }

    /**
     * The file name is image plus the current time in milliseconds under the shared storage root,
     * so repeated saves get separate files. Sticker icons, collage selection, tabs and tool
     * selection are hidden first; then saveEditor or saveCollage, chosen by mode, runs 100 ms
     * later.
     */
    private void savePhoto() {
        final String fileImageName = "image" + System.currentTimeMillis() + ".jpg";
        final String filePath = AppConstants.sdcardRootPath + fileImageName;

        setStickerIconsVisible(false);
        managerCollage.setSelectionVisibility(View.GONE);
        hideAllTabs();
        toolsMasterBottom.clearSelection();

        AdManager.getInstance().runDelayed(new AnimationCallback() {
            @Override
            public void run() {
                if (editorType == EditorMode.PHOTO_EDITOR) {
                    saveEditor(filePath);
                } else {
                    saveCollage(filePath);
                }
            }
        }, 100);

    }

    /**
     * Collage: the border view's X scale is set to 0 while rootCollage is captured so the border
     * is left out, then restored and the border captured alone. In the background step the border
     * is rescaled by its saved scale and by the collage's scale, drawn centred on the root
     * capture, and the sticker layer is drawn over it at the origin. Frame mode captures
     * layoutZoom as one image.
     */
    private void saveCollage(final String filePath) {
        if (editorType == EditorMode.PHOTO_COLLAGE) {
            savedScaleX = managerCollage.getViewBorder().getScaleX();
            savedScaleY = managerCollage.getViewBorder().getScaleY();

            // capture the collage without the border, then the border alone
            managerCollage.getViewBorder().setScaleX(0);
            rootBitmap = AppUtils.captureViewBitmap(rootCollage);
            managerCollage.getViewBorder().setScaleX(savedScaleX);
            borderBitmap = AppUtils.captureViewBitmap(managerCollage.getViewBorder());
        }

        AdManager.getInstance().showLoadingDialog(this);
        AdManager.getInstance().runInBackground(new TaskListener() {
            @Override
            public void doInBackground(boolean isInBgThread) {

                if (editorType == EditorMode.PHOTO_COLLAGE) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(savedScaleX, savedScaleY);
                    float scaleCollage = managerCollage.getScaleX();
                    borderBitmap = Bitmap.createBitmap(borderBitmap, 0, 0, borderBitmap.getWidth(), borderBitmap.getHeight(), matrix, true);
                    borderBitmap = AdManager.getInstance().scaleBitmap(borderBitmap, (int) (borderBitmap.getHeight() * scaleCollage), (int) (borderBitmap.getWidth() * scaleCollage));

                    Bitmap stickerBitmap = AppUtils.captureViewBitmap(stickerView);

                    Canvas canvas = new Canvas(rootBitmap);
                    Paint paint = new Paint();

                    // Centring uses integer division: a 540 by 540 border on a 1080 by 1080 root
                    // is drawn at (270, 270).
                    float x = rootBitmap.getWidth() / 2 - borderBitmap.getWidth() / 2;
                    float y = rootBitmap.getHeight() / 2 - borderBitmap.getHeight() / 2;
                    canvas.drawBitmap(borderBitmap, x, y, paint);
                    canvas.drawBitmap(stickerBitmap, 0, 0, paint);
                } else {
                    rootBitmap = AppUtils.captureViewBitmap(layoutZoom);
                }

                // The interstitial and saved-photo screen follow only a successful write;
                // onPostExecute hides the dialog and calls scanMediaFile on the path either way.
                if (ResourceUtil.saveBitmap(rootBitmap, filePath)) {
                    saveAndRefresh(filePath);
                }
            }

            @Override
            public void onPostExecute(BackgroundTask backgroundTask) {
                AdManager.getInstance().hideLoadingDialog();
                AppUtils.scanMediaFile(PhotoEditorActivity.this, filePath);
                asyncTasks.remove(backgroundTask);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask backgroundTask) {
                asyncTasks.add(backgroundTask);
            }
        });

    }

    /**
     * With a filter or a sticker, the sticker view is captured instead of photoBitmap, so the saved
     * image includes the overlay and stickers. Without either, only the bare photo is written.
     */
    private void saveEditor(final String filePath) {
        AdManager.getInstance().showLoadingDialog(this);
        AdManager.getInstance().runInBackground(new TaskListener() {
            @Override
            public void doInBackground(boolean isInBgThread) {
                if (hasFilterApplied() || !stickerView.hasNoSticker()) {
                    final Bitmap bitmapCrop = captureStickerView();
                    if (ResourceUtil.saveBitmap(bitmapCrop, filePath)) {
                        saveAndRefresh(filePath);
                    }
                } else {
                    if (ResourceUtil.saveBitmap(photoBitmap, filePath)) {
                        saveAndRefresh(filePath);
                    }
                }
            }

            @Override
            public void onPostExecute(BackgroundTask backgroundTask) {
                AdManager.getInstance().hideLoadingDialog();
                AppUtils.scanMediaFile(PhotoEditorActivity.this, filePath);
                asyncTasks.remove(backgroundTask);
            }

        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask backgroundTask) {
                asyncTasks.add(backgroundTask);
            }
        });

    }

    /**
     * Marks nothing as pending so a later back from here skips the save prompt, then opens the
     * viewer with the saved path.
     */
    private void openSavedPhoto(String path) {
        skipSaveDialog = true;
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        startActivity(intent);
    }

    /**
     * changeLayout runs in the background step and refreshCollage runs in onPostExecute, after the
     * dialog is hidden; the index comes from the layout tab.
     */
    @Override
    public void onLayoutSelected(final int index) {
        Logger.e(TAG, "OnItemLayoutClick index = " + index);
        AdManager.getInstance().showLoadingDialog(this);
        AdManager.getInstance().runInBackground(new TaskListener() {
            @Override
            public void doInBackground(boolean isInBgThread) {
                skipSaveDialog = false;
                managerCollage.changeLayout(index);
            }

            @Override
            public void onPostExecute(BackgroundTask backgroundTask) {
                AdManager.getInstance().hideLoadingDialog();
                managerCollage.refreshCollage();
                asyncTasks.remove(backgroundTask);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask backgroundTask) {
                asyncTasks.add(backgroundTask);
            }
        });
    }

    /**
     * Hides the sticker icons and resets the overlay; when isVisible is false the bottom tools
     * come back and the layout and frame panels close.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCollageTouched(boolean isVisible) {
        Logger.d(TAG, "COLLAGE TOUCHED!");
        onToolsHidden(false);
        updateStickerTools(false);
        if (!isVisible) {
            toolsBottom.showTools();
            if (tabLayout != null) {
                tabLayout.setLayoutVisibility(View.GONE);
            }
            if (tabFrame != null) {
                tabFrame.setLayoutVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the photo tools, then opens the picker; the result replaces the selected slot or the
     * single photo depending on mode.
     */
    @Override
    public void onAddPhotoRequested() {
        showMainPhotoTools(false);
        openPhotoPicker(1);
    }

    @Override
    public void onEmptyAction() {
        // Do nothing
    }

    @Override
    public void onExtraAction() {
        // Do nothing
    }

    /**
     * frameView is null after collage setup removes it, and the check keeps alpha changes from
     * reaching it then.
     */
    @Override
    public void setFrameAlpha(float alpha) {
        if (frameView != null) {
            frameView.setAlpha(alpha);
        }
    }

    @Override
    public void resetBottomTools() {
        toolsBottom.resetTools();

    }

    /**
     * Ignored while an effect is loading or when the same frame path is chosen again. Otherwise
     * the frame is shown, its position stored, and the slot resolved again, and managerCollage
     * changes only what differs. Moving from a define with 2 containers to one with 3 calls
     * changeCollageItemCount; the same count with a new define index calls only changeDefineIndex;
     * when both differ, both calls run.
     */
    @Override
    public void onFrameSelected(String framePath, int frameNumber) {
        if (!canLoadEffect) return;
        if (!this.framePath.equals(framePath)) {
            this.framePath = framePath;
            Bitmap bitmap = AdManager.getInstance().loadBitmapFromAssets(getAssets(), this.framePath);

            showFrameBitmap(bitmap);
            frameModel.setPhotoFramePosition(frameNumber);
            int saveIndexDefineCollage = indexDefineCollage;
            int saveTotalCollageItemContainer = totalCollageItemContainer;
            resolveFrameSlot();

            Logger.e("TAG_FRAME", "");
            Logger.e("TAG_FRAME", "saveIndexDefineCollage = " + saveIndexDefineCollage);
            Logger.e("TAG_FRAME", "saveTotalCollageItemContainer = " + saveTotalCollageItemContainer);
            Logger.e("TAG_FRAME", "indexDefineCollage = " + indexDefineCollage);
            Logger.e("TAG_FRAME", "totalCollageItemContainer = " + totalCollageItemContainer);
            Logger.e("TAG_FRAME", "=============================================================");

            if (saveIndexDefineCollage != indexDefineCollage || saveTotalCollageItemContainer != totalCollageItemContainer) {
                if (saveTotalCollageItemContainer != totalCollageItemContainer) {
                    managerCollage.changeCollageItemCount(totalCollageItemContainer, indexDefineCollage);
                }
                if (saveIndexDefineCollage != indexDefineCollage) {
                    managerCollage.changeDefineIndex(indexDefineCollage);
                }
            }
        }
    }

    /**
     * The border tab's three sliders each pass their value straight to managerCollage and count as
     * an edit.
     */
    @Override
    public void onCollageCornerChanged(int corner) {
        skipSaveDialog = false;
        managerCollage.setCorner(corner);
    }

    @Override
    public void onCollageSpaceChanged(int space) {
        skipSaveDialog = false;
        managerCollage.setSpace(space);
    }

    @Override
    public void onCollageBorderChanged(int border) {
        skipSaveDialog = false;
        managerCollage.setBorder(border);
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and throws
     * IllegalArgumentException for anything else.
     */
    public void setBackgroundColorFromHex(String hexColor) {
        skipSaveDialog = false;
        setBackgroundColor(Color.parseColor(hexColor));
    }

    /**
     * Sets the color on both the visible background view and managerCollage's own background,
     * keeping the two in step.
     */
    public void setBackgroundColor(int color) {
        viewBackgroundCollage.setBackgroundColor(color);
        managerCollage.setBackgroundColorCollage(color);
    }

    /**
     * With blurred true the bitmap is scaled to a screen-width square and that one bitmap backs
     * both the view and managerCollage. With false it is tiled across the view, and the tiling is
     * drawn into a new bitmap of the view's current size for managerCollage. That branch needs the
     * view laid out, since createBitmap throws IllegalArgumentException on a zero width or height.
     */
    private void setBackgroundImage(Bitmap bitmap, boolean blurred) {
        skipSaveDialog = false;
        if (blurred) {
            Bitmap bitmapFinal = AdManager.getInstance().scaleBitmap(bitmap, ScreenUtil.screenWidth, ScreenUtil.screenWidth);
            managerCollage.setBackgroundBitmapCollage(bitmapFinal);

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapFinal);
            viewBackgroundCollage.setBackground(drawable);
            Logger.e(TAG, "Blur for background");
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            drawable.setTileModeY(Shader.TileMode.REPEAT);
            viewBackgroundCollage.setBackground(drawable);
            int width = viewBackgroundCollage.getWidth();
            int height = viewBackgroundCollage.getHeight();
            Bitmap bitmapFinal = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapFinal);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            managerCollage.setBackgroundBitmapCollage(bitmapFinal);
        }
    }

    /**
     * Also makes the background visible; the params change without a layout request here.
     */
    private void setBackgroundSize(int width, int height) {
        viewBackgroundCollage.getLayoutParams().width = width;
        viewBackgroundCollage.getLayoutParams().height = height;
        viewBackgroundCollage.setVisibility(View.VISIBLE);
    }

    /**
     * isForce reloads even the current path; otherwise a repeat of backgroundPath is ignored. The
     * asset is applied as a tiled background.
     */
    public void setBackgroundAsset(final String backgroundPath, boolean isForce) {
        if (isForce || !this.backgroundPath.equals(backgroundPath)) {
            this.backgroundPath = backgroundPath;
            Bitmap bitmapFinal = AdManager.getInstance().loadBitmapFromAssets(getAssets(), this.backgroundPath);
            setBackgroundImage(bitmapFinal, false);
        }
    }

    public EditorMode getEditorType() {
        return editorType;
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    /**
     * In single-photo mode the filter overlay goes back to the default bitmap sized to the photo;
     * in the other modes nothing happens.
     */
    private void onToolsHidden(boolean isVisible) {
        if (editorType == EditorMode.PHOTO_EDITOR) {
            showPhotoFilterOverlay(false);
        }
    }

    public void refreshSticker() {
        if (editorType == EditorMode.PHOTO_EDITOR)
            stickerView.refreshStickers();
    }

    /**
     * Closes every panel that exists and resets the master button backgrounds; the null checks
     * cover tabs not created in the current mode or not yet created by initTools.
     */
    public void hideAllTabs() {
        if (tabLayout != null)
            tabLayout.setLayoutVisibility(View.GONE);
        if (tabFrame != null)
            tabFrame.setLayoutVisibility(View.GONE);
        if (tabBorder != null)
            tabBorder.setVisibleAnimated(View.GONE);
        if (tabBackground != null)
            tabBackground.setVisibleAnimated(View.GONE);
        if (tabFilter != null)
            tabFilter.setListVisibility(View.GONE);
        if (tabSticker != null)
            tabSticker.setLayoutVisibility(View.GONE);
        if (toolsMasterBottom != null)
            toolsMasterBottom.resetButtonBackgrounds();
        if (tabColorPhotoEditor != null)
            tabColorPhotoEditor.setTabVisibility(View.GONE);
    }


    // true while a photo is being picked as the blurred collage background
    private boolean isPickingBackground = false;

    /**
     * Marks the next picked photo as the collage background, so handlePickResult blurs it into the
     * background instead of replacing a slot.
     */
    public void openCollagePhotoPicker() {
        isPickingBackground = true;
        openPhotoPicker(1);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back a menu activity already in the task, closing what sits
     * above it, or starts a new one if there is none; this activity then finishes.
     */
    public void returnToMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The picker receives the limits 9 and 2 and the action; pickAction is kept for
     * onActivityResult, which matches request code 1002.
     */
    private void openPhotoPicker(int action) {
        pickAction = action;
        Intent intent = new Intent(this, ChoosePhotoOnDeviceActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        intent.putExtra("KEY_ACTION", pickAction);
        startActivityForResult(intent, 1002);
    }
}
