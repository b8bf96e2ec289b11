/*
 * Assigns ToolsTop's four view fields from views found by id under source, each one required and
 * cast to its field type. unbind clears the fields again and throws if called a second time.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class ToolsTop_ViewBinding implements Unbinder {
  private ToolsTop target;

  @UiThread
  public ToolsTop_ViewBinding(ToolsTop target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes findRequiredViewAsType throw; the quoted text names
    // the field in that error.
    target.layoutTopBar = Utils.findRequiredViewAsType(source, R.id.layoutTopBar, "field 'layoutTopBar'", RelativeLayout.class);
    target.btnBackTopBar = Utils.findRequiredViewAsType(source, R.id.btnBackTopBar, "field 'btnBackTopBar'", ImageView.class);
    target.btnSaveTopBar = Utils.findRequiredViewAsType(source, R.id.btnSaveTopBar, "field 'btnSaveTopBar'", TextView.class);
    target.txtTitleTopBar = Utils.findRequiredViewAsType(source, R.id.txtTitleTopBar, "field 'txtTitleTopBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsTop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopBar = null;
    target.btnBackTopBar = null;
    target.btnSaveTopBar = null;
    target.txtTitleTopBar = null;
  }
}
