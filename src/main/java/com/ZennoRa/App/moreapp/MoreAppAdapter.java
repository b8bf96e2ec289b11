/*
 * Feeds a list view of other apps: it loads the item list once from MoreAppData, which has already
 * dropped installed apps, fixes the row count, and precomputes image sizes scaled to screen width.
 * getView binds each row through a view holder, sizes the star, store and badge images, marks the
 * first three rows as highlighted, and wires the install button to AdManager.openMarket with the
 * row's package name.
 */
package com.ZennoRa.App.moreapp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.couplephotoframe.coupleframe.R;

import java.util.ArrayList;

public class MoreAppAdapter extends BaseAdapter {
    private static final String TAG = "MoreAppAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * items.size() is taken at construction and the list is never reloaded, so an app installed
     * later stays listed until a new adapter is built.
     */
    private int count = 0;
    private ArrayList<MoreAppData.AppItem> items;
    private int googlePlayWidth;
    private int googlePlayHeight;
    private int starWidth;
    private int starHeight;
    private int badgeWidth;
    private int badgeHeight;

    /**
     * Holds the row's subviews in its tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private LinearLayout rootLayout;
        private ImageView icon;
        private TextView title;
        private TextView installButton;
        private ImageView starImage;
        private ImageView googlePlayImage;
        private ImageView hotImage;

        public ViewHolder() {
        }
    }

    public MoreAppAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = MoreAppData.getMoreApps(context);
        count = items.size();

        DisplayMetrics displayMetrics = ResourceUtil.getDisplayMetrics();
        // Sizes are scaled from a 720-pixel-wide reference and keep each image's aspect ratio; on
        // a 1080-pixel-wide screen the store image is 183x39, the stars 225x42 and the badge
        // 63x72.
        googlePlayWidth = (int) (displayMetrics.widthPixels * 122f / 720);
        googlePlayHeight = (int) (googlePlayWidth * 26.0f / 122.0f);

        starWidth = (int) (displayMetrics.widthPixels * 150f / 720);
        starHeight = (int) (starWidth * 28.0f / 150.0f);

        badgeWidth = (int) (displayMetrics.widthPixels * 42f / 720);
        badgeHeight = (int) (badgeWidth * 48.0f / 42.0f);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a holder; recycled convertViews already carry one
        // in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_more_app, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayoutItemMoreApp);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txtTitleItemMoreApp);
            viewHolder.installButton = (TextView) convertView.findViewById(R.id.btnInstall);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iconItemMoreApp);
            viewHolder.starImage = (ImageView) convertView.findViewById(R.id.imageStarItemMoreApp);
            viewHolder.googlePlayImage = (ImageView) convertView.findViewById(R.id.imageGooglePlayItemMoreApp);
            viewHolder.hotImage = (ImageView) convertView.findViewById(R.id.imageHotItemMoreApp);
            convertView.setTag(viewHolder);
        }
        final MoreAppData.AppItem item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The casts assume the star and store images sit in a LinearLayout and the badge in a
        // FrameLayout in item_more_app; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParamsStar = (LinearLayout.LayoutParams) viewHolder.starImage.getLayoutParams();
        layoutParamsStar.width = starWidth;
        layoutParamsStar.height = starHeight;
        viewHolder.starImage.setLayoutParams(layoutParamsStar);

        LinearLayout.LayoutParams layoutParamsGP = (LinearLayout.LayoutParams) viewHolder.googlePlayImage.getLayoutParams();
        layoutParamsGP.width = googlePlayWidth;
        layoutParamsGP.height = googlePlayHeight;
        viewHolder.googlePlayImage.setLayoutParams(layoutParamsGP);

        FrameLayout.LayoutParams layoutParamsHot = (FrameLayout.LayoutParams) viewHolder.hotImage.getLayoutParams();
        layoutParamsHot.width = badgeWidth;
        layoutParamsHot.height = badgeHeight;
        viewHolder.hotImage.setLayoutParams(layoutParamsHot);

        // Rows 0 to 2 get the badge and five stars, later rows four stars; each branch sets both
        // visibility and image, so a recycled row never keeps the previous row's state.
        if (position > 2) {
            viewHolder.hotImage.setVisibility(View.GONE);
            viewHolder.starImage.setImageResource(R.drawable.image_4_star);
        } else {
            viewHolder.hotImage.setVisibility(View.VISIBLE);
            viewHolder.starImage.setImageResource(R.drawable.image_5_star);
        }
        viewHolder.icon.setImageResource(item.getIconRes());
        viewHolder.title.setText(item.getName());
        // The listener is replaced on each bind so it captures this row's item rather than the one
        // the recycled view last showed.
        viewHolder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().openMarket(context, item.getPackageName());
            }
        });
        return convertView;
    }

}
