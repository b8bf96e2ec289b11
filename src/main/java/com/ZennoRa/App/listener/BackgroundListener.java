package com.ZennoRa.App.listener;

/**
 * The editor's collage background, as the background tab sets it.
 */
public interface BackgroundListener {
    /**
     * An asset path such as "background/background2.png", tiled as a pattern.
     */
    void setBackgroundAsset(String backgroundPath, boolean isForce);

    /**
     * A palette entry, "#" followed by six hex digits.
     */
    void setBackgroundColorFromHex(String hexColor);

    /**
     * Picks a photo that becomes the blurred background.
     */
    void openCollagePhotoPicker();
}
