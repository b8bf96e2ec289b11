/*
 * Fills a TabSticker's view fields from a view hierarchy and later clears them. The constructor
 * looks up each required view by id in source and casts it to the field's type, so it must run
 * once that hierarchy holds all six ids. unbind drops the target and nulls the same six fields so
 * the views can be released.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabSticker_ViewBinding implements Unbinder {
  private TabSticker target;

  @UiThread
  public TabSticker_ViewBinding(TabSticker target, View source) {
    this.target = target;

    target.layoutMainTabSticker = Utils.findRequiredViewAsType(source, R.id.layoutMainTabSticker, "field 'layoutMainTabSticker'", RelativeLayout.class);
    target.recycleListCategorySticker = Utils.findRequiredViewAsType(source, R.id.recycleListCategorySticker, "field 'recycleListCategorySticker'", RecyclerView.class);
    target.btnDoneTabSticker = Utils.findRequiredViewAsType(source, R.id.btnDoneTabSticker, "field 'btnDoneTabSticker'", ImageView.class);
    // The grid field is looked up under the listSticker id, not an id matching its own name.
    target.gridViewDetailSticker = Utils.findRequiredViewAsType(source, R.id.listSticker, "field 'gridViewDetailSticker'", GridView.class);
    target.layoutWatchAdToUnlock = Utils.findRequiredViewAsType(source, R.id.layoutWatchAdToUnlock, "field 'layoutWatchAdToUnlock'", FrameLayout.class);
    target.btnWatchAdToUnlockForSticker = Utils.findRequiredViewAsType(source, R.id.btnWatchAdToUnlockForSticker, "field 'btnWatchAdToUnlockForSticker'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSticker target = this.target;
    // The first unbind leaves the held target null, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMainTabSticker = null;
    target.recycleListCategorySticker = null;
    target.btnDoneTabSticker = null;
    target.gridViewDetailSticker = null;
    target.layoutWatchAdToUnlock = null;
    target.btnWatchAdToUnlockForSticker = null;
  }
}
