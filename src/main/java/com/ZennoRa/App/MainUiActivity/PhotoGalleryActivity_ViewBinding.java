/*
 * Assigns PhotoGalleryActivity's two container fields from a root view by resource id, and clears
 * them on unbind. Both lookups are required, so a layout lacking either id, or holding a
 * non-LinearLayout there, fails binding. A second unbind throws IllegalStateException because the
 * target is cleared first.
 */
package com.ZennoRa.App.MainUiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // Searching the decor view requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    this.target = target;

    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", LinearLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.layoutAds = null;
  }
}
