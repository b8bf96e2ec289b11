/*
 * Runs the bottom tool bar of the photo editor: flip, rotate, zoom, change-photo and close
 * buttons. A touch listener on each button colours it while pressed and turns the gesture into at
 * most one DOWN and one UP. dispatchToolAction maps these to ToolCallback calls; which calls get
 * which action depends on the button and, for rotate, on the activity's editor mode. Showing and
 * hiding the bar go through AdManager.runWhenReady and report the new visibility to the callback.
 * The activity serves as both the view source and the ToolCallback.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.model.EditorMode;
import com.ZennoRa.App.listener.ToolCallback;
import com.couplephotoframe.coupleframe.R;

/**
 * Handler bottom tool (flip, rotate..)
 */
public class ToolsBottom implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "ToolsBottom";

    @BindView(R.id.layoutToolsClick)
    LinearLayout layoutToolsClick;
    /**
     * Container whose visibility defines whether the tools are open; showTools, hideTools,
     * closeIfOpen and isToolsVisible all set or read it.
     */
    @BindView(R.id.layoutTools)
    RelativeLayout layoutTools;


    @BindView(R.id.btnChangePhoto)
    LinearLayout btnChangePhoto;
    @BindView(R.id.btnFlipV)
    LinearLayout btnFlipV;
    @BindView(R.id.btnFlipH)
    LinearLayout btnFlipH;
    @BindView(R.id.btnZoomIn)
    LinearLayout btnZoomIn;
    @BindView(R.id.btnZoomOut)
    LinearLayout btnZoomOut;
    @BindView(R.id.btnRotate360)
    LinearLayout btnRotate360;


    @BindView(R.id.iconChangePhoto)
    ImageView iconChangePhoto;
    @BindView(R.id.iconFlipV)
    ImageView iconFlipV;
    @BindView(R.id.iconFlipH)
    ImageView iconFlipH;
    @BindView(R.id.iconZoomIn)
    ImageView iconZoomIn;
    @BindView(R.id.iconZoomOut)
    ImageView iconZoomOut;

    @BindView(R.id.btnCloseTool)
    LinearLayout btnCloseTool;

    // Activity
    private PhotoEditorActivity activity;

    /**
     * Set from the activity during setup. Every dispatchToolAction path except close calls it, so
     * it must be non-null before the first touch.
     */
    private ToolCallback toolCallback;

    /**
     * Background colours for a button while pressed and after release.
     */
    private int pressedColor;
    private int releasedColor;


    public ToolsBottom(PhotoEditorActivity activity) {
        this.activity = activity;
        // read color from colors.xml
        pressedColor = ResourceUtil.getColor(activity, R.color.color_press_down_tools_bottom);
        releasedColor = ResourceUtil.getColor(activity, R.color.color_press_up_tools_bottom);
        // setup binds the views from the activity's window decor view, so the activity's layout
        // must already be set when this runs.
        setup();
    }


    // setup event listener
    private void setup() {
        // get resource by id
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        // consume clicks on the tools area so they don't reach views below
        layoutToolsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing
            }
        });

        bindTouchListeners();

        // The activity itself must implement ToolCallback.
        setToolCallback(activity);
    }

    /**
     * Bind event listener after scan all views
     */
    private void bindTouchListeners() {
        // btnCloseTool gets the same touch handling as the tool buttons, though it is left out of
        // showButtons and animateButtonsIn.
        setTouchFeedback(btnChangePhoto);
        setTouchFeedback(btnFlipV);
        setTouchFeedback(btnZoomIn);
        setTouchFeedback(btnZoomOut);
        setTouchFeedback(btnFlipH);
        setTouchFeedback(btnRotate360);
        setTouchFeedback(btnCloseTool);
    }

    //---------------------------------------------------------------
    //
    // Staggered entrance animation of the buttons
    //
    //---------------------------------------------------------------
    public void animateButtonsIn() {
        // Start offsets run from 100 to 200 ms in 20 ms steps, so the buttons start one after
        // another, rotate first and change photo last.
        animateButton(btnRotate360, 100);
        animateButton(btnFlipH, 120);
        animateButton(btnFlipV, 140);
        animateButton(btnZoomIn, 160);
        animateButton(btnZoomOut, 180);
        animateButton(btnChangePhoto, 200);
    }

    private void setTouchFeedback(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {


            // The press state is per view, since each call makes its own listener.
            // pressed/released make sure ACTION_UP is sent at most once per press; a cancel ends the
            // press as a lift does.
            private boolean released = false;
            private boolean pressed = false;
            private Rect bounds;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int id = v.getId();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.d(TAG, "ACTION_DOWN");
                    pressed = true;
                    released = false;
                    // Bounds are in the parent's coordinates, taken from the view's left, top,
                    // right and bottom at press time.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    dispatchToolAction(id, MotionEvent.ACTION_DOWN);
                    v.setBackgroundColor(pressedColor);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && bounds != null && !bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    // User moved outside bounds
                    if (!released && pressed) {
                        // The move test above adds getLeft/getTop to the view-relative event
                        // position so it can be compared with bounds. Example: a view spanning 100
                        // to 300 in its parent, touched at x 250 within it, tests 350 and counts
                        // as outside.
                        pressed = false;
                        released = true;
                        dispatchToolAction(id, MotionEvent.ACTION_UP);
                        Logger.d(TAG, "ACTION_UP 0");
                        v.setBackgroundColor(releasedColor);
                    }
                    // A move outside is left unconsumed; later moves outside do nothing more
                    // because released is already set.
                    return false;
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !released && pressed) {
                    pressed = false;
                    released = true;
                    dispatchToolAction(id, MotionEvent.ACTION_UP);
                    Logger.d(TAG, "ACTION_UP 1");
                    v.setBackgroundColor(releasedColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                    v.setBackgroundColor(releasedColor);

                // Returning true consumes DOWN, which keeps the rest of the gesture coming to this
                // listener. A lift after the press has already ended only restores the colour.
                return true;
            }
        });
    }

    /**
     * Zoom buttons get both DOWN and UP, so the callback sees when a press starts and stops. The
     * other buttons act on UP only, except rotate in collage and frame modes, which also receives
     * DOWN. An editor mode not listed leaves rotate without effect, and an id not listed does
     * nothing.
     */
    public void dispatchToolAction(final int id, final int action) {
        switch (id) {
            case R.id.btnChangePhoto:
                if (action == MotionEvent.ACTION_UP) {
                    toolCallback.onChangePhoto();
                }
                break;
            case R.id.btnFlipV:
                if (action == MotionEvent.ACTION_UP) {
                    toolCallback.onFlipVertical();
                }
                break;
            case R.id.btnFlipH:
                if (action == MotionEvent.ACTION_UP) {
                    toolCallback.onFlipHorizontal();
                }
                break;
            case R.id.btnRotate360:
                if (activity.getEditorType() == EditorMode.PHOTO_EDITOR) {
                    if (action == MotionEvent.ACTION_UP) {
                        toolCallback.onRotate(action);
                    }
                } else if (activity.getEditorType() == EditorMode.PHOTO_COLLAGE) {

                    // collage
                    toolCallback.onRotate(action);
                } else if (activity.getEditorType() == EditorMode.PHOTO_FRAME) {
                    toolCallback.onRotateRight(action);
                }
                break;
            case R.id.btnZoomIn:
                toolCallback.onZoomInTouch(action);
                break;
            case R.id.btnZoomOut:
                toolCallback.onZoomOutTouch(action);
                break;
            case R.id.btnCloseTool:
                if (action == MotionEvent.ACTION_UP) {
                    hideTools();
                }
                break;
        }
    }

    //---------------------------------------------------------------
    //
    // Show or hide
    //
    //---------------------------------------------------------------
    public void showTools() {
        // The buttons, the container and the callback are updated inside the callback handed to
        // AdManager.runWhenReady, not in showTools itself.
        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                showButtons();
                layoutTools.setVisibility(View.VISIBLE);
                toolCallback.onToolsVisibilityChanged(View.VISIBLE);
            }
        });
    }

    /**
     * Only the container is hidden; the buttons keep their visibility, and showButtons sets them
     * visible again on the next show.
     */
    public void hideTools() {
        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                layoutTools.setVisibility(View.GONE);
                toolCallback.onToolsVisibilityChanged(View.GONE);
            }
        });
    }

    private void showButtons() {
        btnChangePhoto.setVisibility(View.VISIBLE);
        btnRotate360.setVisibility(View.VISIBLE);
        btnFlipH.setVisibility(View.VISIBLE);
        btnFlipV.setVisibility(View.VISIBLE);
        btnZoomIn.setVisibility(View.VISIBLE);
        btnZoomOut.setVisibility(View.VISIBLE);
    }

    /**
     * Each call loads a fresh Animation, so every button gets its own start offset in
     * milliseconds.
     */
    private void animateButton(LinearLayout button, int delay) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_show_bottom_to_top_for_tools_bottom);
        animation.setStartOffset(delay);
        button.startAnimation(animation);
    }

    void setIconSize(ImageView imageView, int w, int h) {
        imageView.getLayoutParams().height = h;
        imageView.getLayoutParams().width = w;
    }

    void setIconSquareSize(ImageView imageView, int size) {
        imageView.getLayoutParams().height = size;
        imageView.getLayoutParams().width = size;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * return true if the tools were open and got hidden
     */
    public boolean closeIfOpen() {
        // Since hideTools defers the work to AdManager, layoutTools may still be visible right
        // after this returns true.
        if (layoutTools.getVisibility() == View.VISIBLE) {
            // JUST HIDE
            hideTools();
            Logger.e("TAG", "5");
            return true;
        }

        return false;
    }

    public void setClickAreaHeight(final int height) {
        // A zero height or an unbound view is ignored.
        if (layoutToolsClick == null || height == 0) {
            return;
        }
        layoutToolsClick.getLayoutParams().height = height;
        // Editing the layout params alone does not re-measure the view; requestLayout applies the
        // new height.
        layoutToolsClick.requestLayout();
        layoutToolsClick.invalidate();
    }

    /**
     * Clears a pressed colour left on any tool button.
     */
    public void resetTools() {
        // Covers all seven buttons that get touch feedback, close included.
        for (View button : new View[]{btnChangePhoto, btnFlipV, btnFlipH, btnZoomIn, btnZoomOut, btnRotate360, btnCloseTool}) {
            button.setBackgroundColor(releasedColor);
        }
    }

    public ToolCallback getToolCallback() {
        return toolCallback;
    }

    public void setToolCallback(ToolCallback toolCallback) {
        this.toolCallback = toolCallback;
    }

    public boolean isToolsVisible() {
        // isShown is true only if this container and every ancestor are visible, so a hidden
        // parent makes the tools count as hidden.
        return layoutTools.isShown();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // nothing
    }
}
