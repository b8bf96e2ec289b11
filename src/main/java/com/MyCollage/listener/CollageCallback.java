package com.MyCollage.listener;

/**
 * How the collage view tells the editor about taps on its cells.
 */
public interface CollageCallback {
    /**
     * A cell holding a photo was tapped; isVisible is true when that cell was already shown as
     * selected before the tap.
     */
    void onCollageTouched(boolean isVisible);

    /**
     * An empty cell was tapped and is now the selected one: it asks for a photo.
     */
    void onAddPhotoRequested();
}
