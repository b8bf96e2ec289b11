package com.ZennoRa.App.enums;

/**
 * Where a loaded effect image goes in the editor.
 */
public enum EffectType {
    /**
     * ordinal() and values() follow the order of these constants.
     */
    FILTER, BACKGROUND, FRAME
}
