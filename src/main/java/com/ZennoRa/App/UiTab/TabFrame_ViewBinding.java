/*
 * Fills TabFrame's three bound view fields from a root view and clears them again on unbind;
 * ButterKnife.bind(tabFrame, parent) creates this class for TabFrame.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabFrame_ViewBinding implements Unbinder {
  private TabFrame target;

  @UiThread
  public TabFrame_ViewBinding(TabFrame target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or its view has a different type, and
    // the quoted string names the field in the message.
    target.layoutListFrame = Utils.findRequiredViewAsType(source, R.id.layoutListFrame, "field 'layoutListFrame'", RelativeLayout.class);
    target.loadingListFrame = Utils.findRequiredViewAsType(source, R.id.loadingListFrame, "field 'loadingListFrame'", ProgressBar.class);
    target.recyclerViewListFrame = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewListFrame'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFrame target = this.target;
    // A second unbind throws instead of doing nothing, because target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutListFrame = null;
    target.loadingListFrame = null;
    target.recyclerViewListFrame = null;
  }
}
