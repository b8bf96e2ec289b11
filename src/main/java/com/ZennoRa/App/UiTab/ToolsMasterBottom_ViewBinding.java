/*
 * Connects ToolsMasterBottom's view fields to views under a given root, and releases them later.
 * The constructor looks up each id under source and assigns the view, cast to the field's type.
 * unbind sets every field back to null and can be called only once. ButterKnife.bind in
 * ToolsMasterBottom is the call that reaches this class.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class ToolsMasterBottom_ViewBinding implements Unbinder {
  private ToolsMasterBottom target;

  /**
   * Must run on the main thread, as the annotation marks, because it reads views.
   */
  @UiThread
  public ToolsMasterBottom_ViewBinding(ToolsMasterBottom target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted text names the field in that error. So the root, all nine buttons, the
    // icons and the text view must exist in the layout.
    target.layoutToolsMaster = Utils.findRequiredViewAsType(source, R.id.layoutToolsMaster, "field 'layoutToolsMaster'", LinearLayout.class);
    target.btnFrame = Utils.findRequiredViewAsType(source, R.id.btnFrame, "field 'btnFrame'", LinearLayout.class);
    target.btnSticker = Utils.findRequiredViewAsType(source, R.id.btnSticker, "field 'btnSticker'", LinearLayout.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", LinearLayout.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btnText, "field 'btnText'", LinearLayout.class);
    target.btnBackground = Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'btnBackground'", LinearLayout.class);
    target.btnColor = Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'btnColor'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", LinearLayout.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
    target.btnBorder = Utils.findRequiredViewAsType(source, R.id.btnBorder, "field 'btnBorder'", LinearLayout.class);
    target.iconFrame = Utils.findRequiredViewAsType(source, R.id.iconFrame, "field 'iconFrame'", ImageView.class);
    target.iconSticker = Utils.findRequiredViewAsType(source, R.id.iconSticker, "field 'iconSticker'", ImageView.class);
    target.iconFilter = Utils.findRequiredViewAsType(source, R.id.iconFilter, "field 'iconFilter'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.iconText, "field 'iconText'", ImageView.class);
    target.iconBackground = Utils.findRequiredViewAsType(source, R.id.iconBackground, "field 'iconBackground'", ImageView.class);
    target.iconColor = Utils.findRequiredViewAsType(source, R.id.iconColor, "field 'iconColor'", ImageView.class);
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.iconShare, "field 'iconShare'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'iconLayout'", ImageView.class);
    target.txtSticker = Utils.findRequiredViewAsType(source, R.id.txtSticker, "field 'txtSticker'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToolsMasterBottom target = this.target;
    // target is cleared before the fields, so a second call fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fields are nulled, the views can be collected even while ToolsMasterBottom lives
    // on. From then on, its methods that touch views would throw NullPointerException.
    target.layoutToolsMaster = null;
    target.btnFrame = null;
    target.btnSticker = null;
    target.btnFilter = null;
    target.btnText = null;
    target.btnBackground = null;
    target.btnColor = null;
    target.btnShare = null;
    target.btnLayout = null;
    target.btnBorder = null;
    target.iconFrame = null;
    target.iconSticker = null;
    target.iconFilter = null;
    target.iconText = null;
    target.iconBackground = null;
    target.iconColor = null;
    target.iconShare = null;
    target.iconLayout = null;
    target.txtSticker = null;
  }
}
