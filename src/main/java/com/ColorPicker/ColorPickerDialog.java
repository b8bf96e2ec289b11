/*
 * Builds its layout in code: a preview strip, one labelled 0–255 slider per channel in A, R, G, B
 * order, and an OK button. The sliders hold the only colour state. getColor packs them, every
 * progress change repaints the preview, and OK passes the packed colour to the listener, if one is
 * set, before dismissing. The alpha row starts hidden and setAlphaSliderVisible shows it again.
 */
package com.ColorPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.couplephotoframe.coupleframe.R;

/**
 * A plain colour picker: alpha, red, green and blue sliders over a preview; OK hands the colour to
 * the listener.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Row labels; index i names the same channel as sliders[i].
     */
    private static final String[] CHANNELS = {"A", "R", "G", "B"};
    /**
     * Alpha, red, green, blue at indices 0 to 3, the order getColor reads them in.
     */
    private final SeekBar[] sliders = new SeekBar[4];
    private final View alphaRow;
    private final View preview;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        // Pixels per dp; at density 2 the 16 dp padding is 32 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        preview = new View(context);
        root.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp));

        // The initial colour split in slider order; 0x80FF0000 gives {128, 255, 0, 0}.
        int[] values = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        View firstRow = null;
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText(CHANNELS[i]);
            row.addView(label, (int) (24 * dp), LinearLayout.LayoutParams.WRAP_CONTENT);
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            // Progress is set before the listener is attached, so this does not repaint the
            // preview; the constructor paints it once at the end.
            sliders[i].setProgress(values[i]);
            sliders[i].setOnSeekBarChangeListener(this);
            // Zero width with weight 1 lets the slider take all the row width left after the 24 dp
            // label.
            row.addView(sliders[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(row);
            if (i == 0) firstRow = row;
        }
        // A hidden alpha row still keeps its slider's value. getColor therefore keeps the initial
        // alpha: a start of 128 stays half transparent.
        alphaRow = firstRow;
        alphaRow.setVisibility(View.GONE);

        Button ok = new Button(context);
        ok.setText(R.string.text_button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onColorChanged(getColor());
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        preview.setBackgroundColor(getColor());
    }

    public int getColor() {
        // Color.argb packs the four 0–255 values into one int, alpha in the top byte.
        return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider change, by the user or by code, repaints the preview with the packed colour.
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
