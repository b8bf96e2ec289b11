/*
 * Declares two constants, PHOTO_COLLAGE and PHOTO_FRAME, that name collage kinds.
 */
package com.MyCollage.enums;

public enum CollageType {
    PHOTO_COLLAGE, PHOTO_FRAME
}
