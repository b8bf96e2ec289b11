package com.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One sticker of a StickerView: its drawable placed by a matrix (move, scale, rotate) and a
 * mirror flag. Flipping mirrors the content about its centre and leaves the matrix, so the
 * corners and their icons keep their places.
 */
public abstract class Sticker {
    /**
     * StickerView writes this directly when adding, dragging, zooming and rotating.
     */
    final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract Drawable getDrawable();

    int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // The mirror is applied inside the matrix, about the untransformed centre, so the corners
        // stay where they are.
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        // Bounds stay at intrinsic size; the matrix alone does the scaling.
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
        canvas.restore();
    }

    /** The corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y each). */
    float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /**
     * The point is tested in the sticker's own space, so a rotated sticker is hit only inside its
     * rotated outline.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
