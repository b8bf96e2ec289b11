/*
 * BaseAdapter that lists typefaces: every font under the "fonts" asset folder, optionally followed
 * by font files added later. Each row shows its 1-based index and either the preview text or the
 * text it already holds, drawn in that row's typeface. Clicking a row applies the typeface to the
 * preview EditText when one was given, then passes it to the FontListener.
 */
package com.ZennoRa.App.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.util.Logger;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.listener.FontListener;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ListFontAdapter extends BaseAdapter {
    private static final String TAG = "ListFontAdapter";
    private Context context;
    /**
     * Set only by the first constructor. Otherwise it is null, and clicks only notify the
     * listener.
     */
    private EditText previewEditText;
    private ArrayList<Typeface> fonts;
    private FontListener fontSelectListener;
    /**
     * Set only by the second constructor or by setPreviewText. Null or empty means rows keep
     * whatever text they already hold.
     */
    private String previewText;

    public ListFontAdapter(Context context, EditText previewEditText, FontListener listener) {
        this.context = context;
        this.previewEditText = previewEditText;
        this.fontSelectListener = listener;
        fonts = new ArrayList<>();
        reloadAssetFonts();
    }

    public ListFontAdapter(Context context, String previewTxt, FontListener listener) {
        this.context = context;
        this.fontSelectListener = listener;
        previewText = previewTxt;
        fonts = new ArrayList<>();
        reloadAssetFonts();
    }

    public void setPreviewText(String previewTxt) {
        previewText = previewTxt;
        notifyDataSetChanged();
    }

    public String getPreviewText() {
        return previewText;
    }

    public void addFontFiles(File[] listFile) {
        // Rebuilds the asset fonts first, so repeated calls do not pile up file fonts from earlier
        // calls. File fonts always come after asset fonts.
        reloadAssetFonts();
        for (File file : listFile) {
            Typeface type = Typeface.createFromFile(file.getAbsolutePath());
            fonts.add(type);
        }
        notifyDataSetChanged();
    }

    public void reloadAssetFonts() {
        // Replaces the list rather than clearing it, and does not notify. Callers other than
        // addFontFiles must call notifyDataSetChanged themselves.
        fonts = new ArrayList<>();
        try {
            String[] fontList = context.getAssets().list("fonts");
            for(String font : fontList){
                // Asset paths are relative to the assets root, so names returned by list("fonts")
                // need the "fonts/" prefix.
                Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                fonts.add(type);
                Logger.e(TAG, "FONT NAME: " + font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_row_type, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final Typeface type = fonts.get(pos);
        holder.txtContent.setTypeface(type);
        // With empty preview text the row keeps its previous text. On a recycled view, that is
        // whatever was last set there.
        if(!TextUtils.isEmpty(previewText)){
            holder.txtContent.setText(previewText);
        }
        // The index is 1-based with a trailing dot, so position 0 shows "1.".
        holder.txtIndex.setText(String.valueOf(pos + 1) + AppConstants.dot);

        // Each bind installs a new click listener that captures this row's typeface, replacing the
        // one from the view's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(previewEditText != null) {
                    previewEditText.setTypeface(type);
                }
                if(fontSelectListener != null){
                    fontSelectListener.onFontSelected(type);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.txt_name)
        TextView txtContent;
        @BindView(R.id.txtStt)
        TextView txtIndex;
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
