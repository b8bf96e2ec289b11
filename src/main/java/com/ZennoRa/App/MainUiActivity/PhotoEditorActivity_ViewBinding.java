/*
 * Looks up each view field of a PhotoEditorActivity by its resource id and assigns it, then clears
 * those fields again on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument one searches any given root view. Each lookup through
 * Utils.findRequiredViewAsType is required, so a layout lacking one of these ids, or holding a
 * view of another type there, fails binding rather than leaving a null field. unbind may run once:
 * it drops the stored target first, and a second call throws IllegalStateException.
 */
package com.ZennoRa.App.MainUiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.MyCollage.ManagerCollage;
import com.ZennoRa.App.UiCustomViewAndroid.FrameView;
import com.StickerView.ScaleImageView;
import com.StickerView.StickerView;
import com.StickerView.ZoomLayout;
import com.couplephotoframe.coupleframe.R;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private PhotoEditorActivity target;

  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target) {
    // Searching the decor view means the activity's content view must already be set, or the
    // required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    target.managerCollage = Utils.findRequiredViewAsType(source, R.id.managerCollage, "field 'managerCollage'", ManagerCollage.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
    target.photoMain = Utils.findRequiredViewAsType(source, R.id.photo_main, "field 'photoMain'", ScaleImageView.class);
    target.photoFilter = Utils.findRequiredViewAsType(source, R.id.photo_filter_overlay, "field 'photoFilter'", ScaleImageView.class);
    target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom_photo, "field 'layoutZoom'", ZoomLayout.class);
    target.layoutRootSticker = Utils.findRequiredViewAsType(source, R.id.root_layout_sticker_view, "field 'layoutRootSticker'", RelativeLayout.class);
    target.rootCollage = Utils.findRequiredViewAsType(source, R.id.root_collage, "field 'rootCollage'", FrameLayout.class);
    target.viewBackgroundCollage = Utils.findRequiredViewAsType(source, R.id.viewBackgroundCollage, "field 'viewBackgroundCollage'", RelativeLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView, "field 'frameView'", FrameView.class);
    target.layoutLoadingAdsPhotoEditor = Utils.findRequiredViewAsType(source, R.id.layoutLoadingAdsPhotoEditor, "field 'layoutLoadingAdsPhotoEditor'", LinearLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what lets the check above catch a repeated
    // call.
    this.target = null;

    // Every bound field is nulled, so the activity no longer references these views after unbind.
    target.managerCollage = null;
    target.mainView = null;
    target.photoMain = null;
    target.photoFilter = null;
    target.layoutZoom = null;
    target.layoutRootSticker = null;
    target.rootCollage = null;
    target.viewBackgroundCollage = null;
    target.stickerView = null;
    target.frameView = null;
    target.layoutLoadingAdsPhotoEditor = null;
    target.layoutAds = null;
  }
}
