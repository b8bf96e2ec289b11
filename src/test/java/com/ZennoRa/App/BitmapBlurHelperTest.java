package com.ZennoRa.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ZennoRa.App.UiTab.BitmapBlurHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The blur behind the collage's photo background.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapBlurHelperTest {

    /** Left half black, right half white, 200 x 10. */
    private static Bitmap edge() {
        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void sharpEdgeBecomesRampAndFarPixelsStay() {
        Bitmap source = edge();
        // Scale 1.0 keeps the size; the radius is 5 px.
        Bitmap blurred = BitmapBlurHelper.blur(source, 1.0f, 5);

        assertNotSame(source, blurred);
        assertEquals(200, blurred.getWidth());
        // The source bitmap is left unchanged.
        assertEquals(Color.WHITE, source.getPixel(101, 5));
        // Far from the edge, beyond three radii, nothing changes.
        assertEquals(Color.BLACK, blurred.getPixel(10, 5));
        assertEquals(Color.WHITE, blurred.getPixel(190, 5));
        // Across the edge the grey rises step by step, about half-way at the edge.
        int previous = -1;
        // Covers the edge at x = 100 by 15 px on each side.
        for (int x = 85; x < 115; x++) {
            int grey = Color.red(blurred.getPixel(x, 5));
            assertTrue("x=" + x, grey >= previous);
            previous = grey;
        }
        int middle = Color.red(blurred.getPixel(100, 5));
        // Half of 255 is about 128; the range allows for rounding and the kernel's shape.
        assertTrue("middle " + middle, middle > 96 && middle < 160);
        // Opaque input stays opaque.
        assertEquals(255, Color.alpha(blurred.getPixel(100, 5)));
    }

    @Test
    public void flatColourKeepsItsValueAtTheBordersAndScaleResizes() {
        Bitmap flat = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        flat.eraseColor(0xFF2196F3);
        // A radius larger than the picture repeats the edge pixels, so nothing darkens.
        Bitmap blurred = BitmapBlurHelper.blur(flat, 0.5f, 50);

        // Scale 0.5 turns 40 x 30 into 20 x 15.
        assertEquals(20, blurred.getWidth());
        assertEquals(15, blurred.getHeight());
        // The corners are checked, since border pixels are where a blur darkens a picture if it
        // averages in anything beyond the edge.
        assertEquals(0xFF2196F3, blurred.getPixel(0, 0));
        assertEquals(0xFF2196F3, blurred.getPixel(19, 14));
        assertEquals(0xFF2196F3, blurred.getPixel(10, 7));
    }
}
