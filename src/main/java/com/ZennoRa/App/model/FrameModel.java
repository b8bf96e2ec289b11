package com.ZennoRa.App.model;

import java.io.Serializable;
import java.util.List;

/**
 * CollageDefines.collageDefinesJson as Gson reads it, plus the frame the user picked. Intents
 * carry it as a Serializable.
 */
public class FrameModel implements Serializable {
    /**
     * Filled by Gson from the JSON; there is no setter for this or for defines.
     */
    private int totalImage;
    /**
     * Left null by Gson when the JSON has no such key.
     */
    private List<FrameDefine> defines;
    /**
     * The picked frame's number, 1 to totalImage; not part of the JSON.
     */
    private int photoFramePosition;

    public int getTotalImage() {
        return totalImage;
    }

    public List<FrameDefine> getDefines() {
        return defines;
    }

    public int getPhotoFramePosition() {
        return photoFramePosition;
    }

    public void setPhotoFramePosition(int photoFramePosition) {
        this.photoFramePosition = photoFramePosition;
    }
}
