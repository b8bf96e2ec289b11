package com.ZennoRa.App.enums;

/**
 * The single-photo editor's transforms: a 90 degree clockwise turn and the two mirrors.
 */
public enum TransformType {
    /**
     * Four ROTATEs bring a photo back to where it started.
     */
    ROTATE, FLIP_H, FLIP_V
}
