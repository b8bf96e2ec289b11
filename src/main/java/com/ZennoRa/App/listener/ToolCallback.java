package com.ZennoRa.App.listener;

/**
 * The photo tools under the editor (ToolsBottom) and the sticker tool actions. The int arguments are
 * the MotionEvent action of the button's touch.
 */
public interface ToolCallback {
    void onChangePhoto();

    void onFlipVertical();

    void onFlipHorizontal();

    /**
     * The action is the MotionEvent action, e.g. ACTION_DOWN when the button is pressed and
     * ACTION_UP when it is let go.
     */
    void onRotate(int action);

    void onRotateLeft(int action);

    void onRotateRight(int action);

    void onZoomInTouch(int action);

    void onZoomOutTouch(int action);

    /**
     * View.VISIBLE or View.GONE.
     */
    void onToolsVisibilityChanged(int visibility);

    void onSavePhotoRequestedAction();

    void onStickerAction();

    void onEmptyAction();

    void onExtraAction();

    void resetBottomTools();
}
