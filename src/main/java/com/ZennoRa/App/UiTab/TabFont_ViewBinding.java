/*
 * Binds TabFont's root and container layouts by id from a source view and nulls them in unbind.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabFont_ViewBinding implements Unbinder {
    private TabFont target;

    @UiThread
    public TabFont_ViewBinding(TabFont target, View source) {
        this.target = target;

        // A missing id or a view of another type throws here, at bind time.
        target.rootTabFont = Utils.findRequiredViewAsType(source, R.id.rootTabFont, "field 'rootTabFont'", LinearLayout.class);
        target.containerListFont = Utils.findRequiredViewAsType(source, R.id.containerListFont, "field 'containerListFont'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabFont target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, any later unbind throws at the check above.
        this.target = null;

        // Afterwards TabFont's bound fields are null, so setTabVisibility and hideIfShown would
        // meet null views.
        target.rootTabFont = null;
        target.containerListFont = null;
    }
}
