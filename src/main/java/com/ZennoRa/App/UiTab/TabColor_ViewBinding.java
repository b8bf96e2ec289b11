/*
 * Binds rootTabColor, containerListColor and btnChooseColorTextEditor of a TabColor target by id
 * from a source view, and sets them back to null in unbind.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabColor_ViewBinding implements Unbinder {
  private TabColor target;

  @UiThread
  public TabColor_ViewBinding(TabColor target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so this constructor
    // never hands the target a null or mistyped view.
    target.rootTabColor = Utils.findRequiredViewAsType(source, R.id.rootTabColor, "field 'rootTabColor'", LinearLayout.class);
    target.containerListColor = Utils.findRequiredViewAsType(source, R.id.containerListColor, "field 'containerListColor'", LinearLayout.class);
    target.btnChooseColorTextEditor = Utils.findRequiredViewAsType(source, R.id.btnChooseColorTextEditor, "field 'btnChooseColorTextEditor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled, any further unbind call hits the check above and throws.
    this.target = null;

    target.rootTabColor = null;
    target.containerListColor = null;
    target.btnChooseColorTextEditor = null;
  }
}
