/*
 * Declares two constants, ZOOM_IN and ZOOM_OUT, that name a zoom direction.
 */
package com.MyCollage.enums;

public enum ZoomDirection {
    ZOOM_IN, ZOOM_OUT
}
