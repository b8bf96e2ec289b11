package com.ZennoRa.App.listener;

/**
 * The frame tab: a frame picked and the frame's opacity.
 */
public interface FrameSelectListener {
    /**
     * @param framePath   the asset path, e.g. "frame/frame_3.png"
     * @param frameNumber the frame's number, 3 for that path
     */
    void onFrameSelected(String framePath, int frameNumber);

    void setFrameAlpha(float alpha);
}
