/*
 * Declares two constants, ROTATE_L and ROTATE_R, that name a rotation direction.
 */
package com.MyCollage.enums;

public enum RotateDirection {
    ROTATE_L, ROTATE_R
}
