/*
 * Shows the collage frame layouts as rows of grids, one row per number of photo slots, and returns
 * the chosen frame to the caller as an activity result. onCreate sets up the top bar, then loads
 * frames at once if read-storage permission is held, or asks for it. onRequestPermissionsResult
 * loads on grant and otherwise shows a settings or rationale dialog, whose button asks again.
 * showFrameRows parses the frame definitions from a JSON string into frameModel, groups them by
 * slot count and builds a row per group. onPositionSelected stores a position in that model, and
 * onPathPicked ends the activity with the path and the same model.
 */
package com.ZennoRa.App.MainUiActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.AdSize;
import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ToastUtil;
import com.ZennoRa.App.Adapter.PhotoFrameAdapter;
import com.ZennoRa.App.CollageDefines;
import com.ZennoRa.App.UiCustomViewAndroid.CustomGridView;
import com.ZennoRa.App.UiTab.ToolsTop;
import com.ZennoRa.App.Util.AppUtils;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.ActivityCallback;
import com.ZennoRa.App.listener.OnItemPickListener;
import com.ZennoRa.App.model.FrameDefine;
import com.ZennoRa.App.model.FrameModel;
import com.ads.AdStore;
import com.couplephotoframe.coupleframe.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFrameActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        OnItemPickListener, ActivityCallback {

    private static final String TAG = "PhotoFrameActivity";

    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are ignored
     * there.
     */
    private static final int REQUEST_CODE_STORAGE = 1111;

    private ToolsTop toolsTop;

    /**
     * Set by showFrameRows and read by onPositionSelected and returnResult, so those two rely on
     * frames having loaded first.
     */
    private FrameModel frameModel;

    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;

    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;

    /**
     * Time-based key under which the bottom ad is loaded in onCreate and unregistered from AdStore
     * in onDestroy.
     */
    public final String uniqueId = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_frame);

        ButterKnife.bind(this);

        toolsTop = new ToolsTop(this);
        toolsTop.setTopBarCallback(this);
        String title = getResources().getString(R.string.text_title_photo_frames);
        toolsTop.setTitle(title);
        toolsTop.getBtnSaveTopBar().setVisibility(View.GONE);

        // Frames load here only when permission is already held; otherwise loading waits for
        // onRequestPermissionsResult.
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadFrames();
        } else {
            requestStoragePermission();
        }

        if (AdManager.getInstance().shouldShowAds(this)) {
            MenuNative.loadBorderedAd(this, AdSize.HEIGHT_LARGER, layoutAds, uniqueId);
        }
    }

    private void requestStoragePermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadFrames();
            } else {
                // After a denial, false from shouldShowRequestPermissionRationale means the system
                // will no longer show the prompt, so the user is sent to the settings dialog; true
                // means a rationale dialog can come before another request.
                boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!shouldShowRationale) {
                    AppUtils.showPermissionSettingsDialog(this);
                } else {
                    showPermissionRationale();
                }
            }
        }
    }

    private void showPermissionRationale() {
        // The dialog's click calls requestStoragePermission again, which leads back to
        // onRequestPermissionsResult, so the request can repeat until it is granted or permanently
        // denied.
        AppUtils.showPermissionDeniedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();

            }
        });
    }

    private void loadFrames() {
        // Any exception from parsing or row building is shown as a toast instead of closing the
        // screen; the "" + prefix turns a null message into the text "null".
        try {
            showFrameRows();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("" + e.getMessage());
        }
    }

    @SuppressLint("UseSparseArrays")
    private void showFrameRows() {
        if (layoutContainer == null) {
            return;
        }
        // Clearing first means a second load, for example after a later permission grant, replaces
        // the rows instead of adding them twice.
        layoutContainer.removeAllViews();

        // Definitions are parsed from the fixed JSON string into a new FrameModel on every call,
        // replacing any earlier model together with its recorded position.
        frameModel = new Gson().fromJson(CollageDefines.collageDefinesJson, FrameModel.class);

        Logger.d("ModelFrames", "modelFrames = " + frameModel.getTotalImage());
        List<FrameDefine> defineList = frameModel.getDefines();
        // group defines by their number of collage item containers
        final HashMap<Integer, List<FrameDefine>> listHashMap = new HashMap<>();
        for (int i = 0; i < defineList.size(); i++) {
            FrameDefine define = defineList.get(i);
            int totalItemContainer = define.getTotalCollageItemContainer();
            // Get-or-create: the first define with a given slot count starts a new list, and later
            // ones join it. For example, defines with 2, 3 and 2 slots give {2:[first, third],
            // 3:[second]}.
            List<FrameDefine> defineListWithSameContainer = listHashMap.get(totalItemContainer);
            if (defineListWithSameContainer == null) {
                defineListWithSameContainer = new ArrayList<>();
            }
            defineListWithSameContainer.add(define);
            // On the first sighting this stores the new list; for later defines it writes back the
            // same list.
            listHashMap.put(totalItemContainer, defineListWithSameContainer);
        }

        Logger.d("ModelFrames", "listHashMap.size() = " + listHashMap.size());
        // Only slot counts 1 to 8 get rows, in ascending order; defines with any other count are
        // grouped but never shown.
        for (int i = 1; i < 9; i++) {
            final List<FrameDefine> defineListFill = listHashMap.get(i);

            if (defineListFill == null || defineListFill.size() == 0) {
                continue;
            }

            // Each grid cell is one third of the screen width, truncated to int; for example, 1080
            // px gives 360.
            int widthItemView = (int) (ScreenUtil.screenWidth / 3.0F);

            final PhotoFrameAdapter adapter = new PhotoFrameAdapter(this, defineListFill, widthItemView);
            adapter.setListener(this);
            @SuppressLint("InflateParams")
            final LinearLayout row = (LinearLayout) View.inflate(this, R.layout.row_photo_gallery, null);
            CustomGridView gridView = row.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);

            String format = getResources().getString(R.string.text_title_row_photo_frames);
            // The title uses the group's slot count, read from its first define, since all defines
            // in the group share it.
            String title = String.format(format, defineListFill.get(0).getTotalCollageItemContainer());
            final TextView txtTitle = row.findViewById(R.id.titleRow);
            // Only the one-slot row keeps the formatted title as is; every other row gets "s"
            // appended to it.
            if (i == 1) {
                txtTitle.setText(title);
            } else {
                txtTitle.setText(title + "s");
            }

            // after ad
            AdManager.getInstance().runWhenReady(new AnimationCallback() {
                @Override
                public void run() {
                    // The row is built at once but only attached to layoutContainer when AdManager
                    // runs this callback.
                    layoutContainer.addView(row);
                    Logger.d(TAG, "Add row_photo_gallery ");
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ad registered under this screen's uniqueId in onCreate.
        AdStore.getInstance().unregister(uniqueId);
    }

    @Override
    public void handleBack() {
        onBackPressed();
    }

    @Override
    public void onPathPicked(String framePath) {
        // A picked frame path ends the screen immediately with a result.
        returnResult(framePath);
    }

    @Override
    public void onPositionSelected(int position) {
        // Records the chosen index on the shared frameModel, which returnResult then sends back
        // along with the path.
        frameModel.setPhotoFramePosition(position);
    }

    private void returnResult(String framePath) {
        Intent data = new Intent();
        // The receiver must read these extras with the same key strings; putting frameModel into
        // an Intent requires FrameModel to be Serializable or Parcelable.
        data.putExtra("BUNDLE_KEY_FRAME_PATH", framePath);
        data.putExtra("BUNDLE_KEY_FRAME_SELECTED", frameModel);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onDismissed() {

    }

}
