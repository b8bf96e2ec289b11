/*
 * Connects a DetailTabStickerAdapter.ViewHolder's two view fields to the views with matching ids
 * in an item view, and clears them again on unbind, following ButterKnife's Unbinder contract.
 */
package com.ZennoRa.App.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class DetailTabStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DetailTabStickerAdapter.ViewHolder target;

    @UiThread
    public DetailTabStickerAdapter$ViewHolder_ViewBinding(DetailTabStickerAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is absent or the view has a different type. The
        // quoted field name is used in that error message.
        viewHolder.iconDetailSticker = Utils.findRequiredViewAsType(view, R.id.iconDetailSticker, "field 'iconDetailSticker'", ImageView.class);
        viewHolder.layoutMainItemDetailSticker = Utils.findRequiredViewAsType(view, R.id.layoutMainItemDetailSticker, "field 'layoutMainItemDetailSticker'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailTabStickerAdapter.ViewHolder viewHolder = this.target;
        // A second unbind throws, because the first one set target to null.
        if(viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.iconDetailSticker = null;
        viewHolder.layoutMainItemDetailSticker = null;
    }
}
