package com.CustomLib;

/**
 * Heights, in dp, that the screens ask of a banner or a native ad.
 */
public enum AdSize {
    /**
     * The name gives the height; HEIGHT_LARGER is 150 dp.
     */
    HEIGHT_50DP(50),
    HEIGHT_100DP(100),
    HEIGHT_LARGER(150);

    private final int value;

    AdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
