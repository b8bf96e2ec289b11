/*
 * Fills a TabStyle's eleven view fields from a view hierarchy and later clears them. Each required
 * view is looked up by id in source and cast to the field's type. unbind releases the target and
 * nulls the same eleven fields. TabStyle binds through ButterKnife.bind(this, activity), so the
 * source is that activity's view tree, which must contain every id here.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabStyle_ViewBinding implements Unbinder {
  private TabStyle target;

  @UiThread
  public TabStyle_ViewBinding(TabStyle target, View source) {
    // The target is kept only so unbind can find the fields to clear.
    this.target = target;

    // rootTabStyle is the panel whose visibility TabStyle switches in setRootVisibility and checks
    // in closeIfOpen.
    target.rootTabStyle = Utils.findRequiredViewAsType(source, R.id.rootTabStyle, "field 'rootTabStyle'", LinearLayout.class);
    // Each lookup needs the id present in source and the view to be of the given class. The quoted
    // field name goes into the error raised when either fails.
    target.btnNormalTabStyle = Utils.findRequiredViewAsType(source, R.id.btnNormalTabStyle, "field 'btnNormalTabStyle'", ToggleButton.class);
    target.btnBoldTabStyle = Utils.findRequiredViewAsType(source, R.id.btnBoldTabStyle, "field 'btnBoldTabStyle'", ToggleButton.class);
    target.btnItalicTabStyle = Utils.findRequiredViewAsType(source, R.id.btnItalicTabStyle, "field 'btnItalicTabStyle'", ToggleButton.class);
    target.btnUnderlineTabStyle = Utils.findRequiredViewAsType(source, R.id.btnUnderlineTabStyle, "field 'btnUnderlineTabStyle'", ToggleButton.class);
    target.btnStrikeThroughTabStyle = Utils.findRequiredViewAsType(source, R.id.btnStrikeThroughTabStyle, "field 'btnStrikeThroughTabStyle'", ToggleButton.class);
    target.layoutNormalTabStyle = Utils.findRequiredViewAsType(source, R.id.layoutNormalTabStyle, "field 'layoutNormalTabStyle'", LinearLayout.class);
    target.layoutBoldTabStyle = Utils.findRequiredViewAsType(source, R.id.layoutBoldTabStyle, "field 'layoutBoldTabStyle'", LinearLayout.class);
    target.layoutItalicTabStyle = Utils.findRequiredViewAsType(source, R.id.layoutItalicTabStyle, "field 'layoutItalicTabStyle'", LinearLayout.class);
    target.layoutUnderlineTabStyle = Utils.findRequiredViewAsType(source, R.id.layoutUnderlineTabStyle, "field 'layoutUnderlineTabStyle'", LinearLayout.class);
    target.layoutStrikeThroughTabStyle = Utils.findRequiredViewAsType(source, R.id.layoutStrikeThroughTabStyle, "field 'layoutStrikeThroughTabStyle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabStyle target = this.target;
    // A second unbind throws, since the first has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootTabStyle = null;
    target.btnNormalTabStyle = null;
    target.btnBoldTabStyle = null;
    target.btnItalicTabStyle = null;
    target.btnUnderlineTabStyle = null;
    target.btnStrikeThroughTabStyle = null;
    target.layoutNormalTabStyle = null;
    target.layoutBoldTabStyle = null;
    target.layoutItalicTabStyle = null;
    target.layoutUnderlineTabStyle = null;
    target.layoutStrikeThroughTabStyle = null;
  }
}
