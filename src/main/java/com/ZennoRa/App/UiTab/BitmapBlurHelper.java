package com.ZennoRa.App.UiTab;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three passes of a box blur in each direction, close to a Gaussian blur.
 */
public class BitmapBlurHelper {

    /**
     * Returns a new bitmap, the source resized by scale (1.0 keeps its size) and blurred over
     * radius pixels; the source is left as it is. Edge pixels are repeated beyond the borders.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // Math.max keeps at least one pixel when a small scale rounds to 0, e.g. width 3 at scale
        // 0.1 gives 0.3, which rounds to 0.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy keeps the source untouched, since the scaled bitmap can be the source itself at
        // scale 1. It also makes the bitmap mutable for setPixels.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the resized copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            // Each call blurs the rows and writes them transposed, so the second call blurs the
            // columns and turns the picture back.
            blurRows(pixels, buffer, width, height, radius);
            blurRows(buffer, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of every row of src (width x height) over 2 * radius + 1 pixels with a
     * running sum per channel, and writes the result to dst as height x width.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        // For example, radius 2 averages 5 pixels.
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // This seeds the window centred on x = 0, repeating the first pixel for the positions
            // left of it. On a row shorter than the radius the last pixel repeats too.
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                // The shift is unsigned so alpha's top bit does not sign-extend; the other
                // channels are masked instead.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Row y, column x lands at x * height + y, so dst reads as rows that are height
                // pixels wide.
                dst[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                // After x is written the window moves to x + 1: the pixel at x - radius leaves and
                // the one at x + radius + 1 enters, both clamped to the row's ends.
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, width - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
