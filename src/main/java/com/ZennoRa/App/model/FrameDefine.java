package com.ZennoRa.App.model;

import java.io.Serializable;

/**
 * Frames start to end (inclusive) hold totalCollageItemContainer photo cells, laid out by the
 * collage define indexDefineCollage.
 */
public class FrameDefine implements Serializable {
    /**
     * Start and end are frame numbers and both are included, so 1 and 5 cover five frames.
     */
    private int start;
    private int end;
    private int totalCollageItemContainer;
    private int indexDefineCollage;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTotalCollageItemContainer() {
        return totalCollageItemContainer;
    }

    public int getIndexDefineCollage() {
        return indexDefineCollage;
    }
}
