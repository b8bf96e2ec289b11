/*
 * Callbacks for a zoom gesture's scale changes and touch down/up.
 */
package com.StickerView;

public interface ZoomListener {
    void onScaleChanged(float newScale);

    void onScaleCaptured(float scaleCapture);

    void onScaleFinished(float currentScale);

    void onTouchDown();

    void onTouchUp();
}
