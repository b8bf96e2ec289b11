/*
 * init records the mode and size, decodes the photos and builds one child view per cell beneath
 * the border view. layoutItems then maps the fractional rectangles of the chosen layout onto the
 * collage size, inset by the space. Size, space and layout changes go through layoutItems, while
 * corner, selection and background changes only redraw. The cells and the border read the shared
 * corner, space, selection and background fields in their onDraw. Taps reach the editor through
 * CollageCallback. Zoom and rotate buttons repeat a step on the selected cell through the
 * main-thread handler until stopped.
 */
package com.MyCollage;

/*
 * Layouts per photo count (one thumbnail each in assets/layout/<count>/1.png ... N.png):
 * 1: 2, 2: 3, 3: 3, 4: 3, 5: 2, 6: 2, 7: 2, 8: 2, 9: 2
 */

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.MyCollage.enums.CollageType;
import com.MyCollage.enums.RotateDirection;
import com.MyCollage.enums.ZoomDirection;
import com.MyCollage.listener.CollageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays photos out in cells (collage mode: one per photo; frame mode: empty cells under the frame).
 * Each cell fills itself with its photo (centre-crop), takes pan and pinch, and a tap selects it.
 * The border view on top paints the background in the spaces and round corners around the cells.
 */
public class ManagerCollage extends FrameLayout {

    /**
     * LAYOUTS[count - 1][index - 1]: the cells of a layout as left, top, right, bottom fractions.
     * Layout indices start at 1, as the thumbnails of TabLayout and the frame defines do.
     */
    private static final float[][][] LAYOUTS = {
            {grid(0, 0, 1, 1, 1, 1), grid(.15f, 0, .85f, 1, 1, 1)},
            {grid(0, 0, 1, 1, 2, 1), grid(0, 0, 1, 1, 1, 2), join(grid(0, 0, .6f, 1, 1, 1), grid(.6f, 0, 1, 1, 1, 1))},
            {grid(0, 0, 1, 1, 3, 1), join(grid(0, 0, .5f, 1, 1, 1), grid(.5f, 0, 1, 1, 1, 2)), join(grid(0, 0, 1, .5f, 1, 1), grid(0, .5f, 1, 1, 2, 1))},
            {grid(0, 0, 1, 1, 2, 2), grid(0, 0, 1, 1, 4, 1), join(grid(0, 0, 1, .6f, 1, 1), grid(0, .6f, 1, 1, 3, 1))},
            {join(grid(0, 0, 1, .5f, 2, 1), grid(0, .5f, 1, 1, 3, 1)), join(grid(0, 0, .5f, 1, 1, 1), grid(.5f, 0, 1, 1, 2, 2))},
            {grid(0, 0, 1, 1, 3, 2), grid(0, 0, 1, 1, 2, 3)},
            {join(grid(0, 0, 1, 1 / 3f, 1, 1), grid(0, 1 / 3f, 1, 1, 3, 2)), join(grid(0, 0, 1, .5f, 3, 1), grid(0, .5f, 1, 1, 4, 1))},
            {grid(0, 0, 1, 1, 4, 2), grid(0, 0, 1, 1, 2, 4)},
            {grid(0, 0, 1, 1, 3, 3), join(grid(0, 0, 1, 1 / 3f, 4, 1), grid(0, 1 / 3f, 1, 2 / 3f, 1, 1), grid(0, 2 / 3f, 1, 1, 4, 1))}
    };
    /**
     * Slider maxima the editor reads; spacePx and cornerPx turn the slider values into pixels.
     */
    private static final int MAX_CORNER = 100;
    private static final int MAX_SPACE = 100;
    /**
     * Collage mode starts with 20, which is 2% of the short side; frame mode starts at 0.
     */
    private static final int DEFAULT_SPACE = 20;
    /**
     * One repeat tick scales by 1.05 or by 1/1.05 (about 0.952), so an equal number of zoom-in and
     * zoom-out ticks ends at the same size. Rotation turns 3 degrees per tick.
     */
    private static final float ZOOM_STEP = 1.05f;
    private static final float ROTATE_STEP = 3f;

    /**
     * Posts both the cell building from other threads and the repeat ticks to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cell i takes rectangle i of the current layout.
     */
    private final List<CollageItemContainer> items = new ArrayList<CollageItemContainer>();
    private final View viewBorder;
    private CollageCallback callback;
    private CollageType type;
    /**
     * Counted from 1; layoutItems subtracts 1 to index LAYOUTS.
     */
    private int layoutIndex = 1;
    private int collageWidth;
    private int collageHeight;
    private int corner = 0;
    private int space = 0;
    /**
     * 0 means no colour: the border view draws nothing unless a bitmap or a non-zero colour is
     * set.
     */
    private int backgroundColor = 0;
    /**
     * Takes precedence over the colour when set; setting a colour clears it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Cleared on every rebuild until the next tap; the methods that act on it expect a cell to
     * have been tapped.
     */
    private CollageItemContainer selected;
    private boolean selectionVisible = false;
    /**
     * Non-null while a zoom or rotate repeat runs, which also makes a second start do nothing.
     */
    private Runnable repeatRunnable;

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewBorder = new BorderView(context);
        // Added first; cells are inserted at its index, so it stays the last child and draws above
        // every cell.
        addView(viewBorder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Collage mode: a cell for each path, in the layout for that many photos. Frame mode: count
     * empty cells in layout defineIndex. May run off the main thread: the photos are decoded here
     * and the cells are built on the main thread.
     */
    public void init(Activity activity, int width, ArrayList<String> paths, int count, int defineIndex, CollageType type, CollageCallback callback) {
        this.callback = callback;
        this.type = type;
        layoutIndex = defineIndex;
        collageWidth = width;
        // init always starts with a square collage; setCollageSize can change the height later.
        collageHeight = width;
        space = type == CollageType.PHOTO_COLLAGE ? DEFAULT_SPACE : 0;
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if (type == CollageType.PHOTO_COLLAGE) {
            // Photos are decoded on the calling thread. collageWidth is set above first because
            // decode sizes the sample by it.
            for (String path : paths) bitmaps.add(decode(path));
        } else {
            // Null bitmaps give empty cells that draw a plus sign and request a photo when tapped.
            for (int i = 0; i < count; i++) bitmaps.add(null);
        }
        // Child views may only be changed on the main thread, so the building is moved there.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                buildItems(bitmaps);
            }
        });
    }

    public void setCollageSize(int width, int height) {
        collageWidth = width;
        collageHeight = height;
        // Also rewrites this view's layout params to the new size.
        layoutItems();
    }

    /**
     * Takes the layout index only (it may run off the main thread); refreshCollage applies it.
     */
    public void changeLayout(int index) {
        layoutIndex = index;
    }

    public void refreshCollage() {
        layoutItems();
    }

    /**
     * A new cell count for the frame: the photos of the first cells stay.
     */
    public void changeCollageItemCount(int count, int defineIndex) {
        layoutIndex = defineIndex;
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Going from 3 filled cells to 5 keeps the three photos and adds two empty cells. Going to
        // 2 drops the third photo.
        for (int i = 0; i < count; i++) bitmaps.add(i < items.size() ? items.get(i).bitmap : null);
        buildItems(bitmaps);
    }

    public void changeDefineIndex(int defineIndex) {
        layoutIndex = defineIndex;
        layoutItems();
    }

    public void replaceSelectedPhoto(String path) {
        // setBitmap resets the user matrix, so the new photo starts centre-cropped. The decode
        // runs on the calling thread.
        selected.setBitmap(decode(path));
    }

    public void setSelectionVisibility(int visibility) {
        // Any visibility other than VISIBLE hides the outline.
        selectionVisible = visibility == View.VISIBLE;
        invalidateItems();
    }

    public void setCollageItemContainerIsSelected(CollageItemContainer item) {
        selected = item;
        invalidateItems();
    }

    public void startZoom(ZoomDirection direction) {
        // A pure scale step with no rotation.
        startRepeat(direction == ZoomDirection.ZOOM_IN ? ZOOM_STEP : 1 / ZOOM_STEP, 0);
    }

    public void stopZoom() {
        stopRepeat();
    }

    public void startRotate(RotateDirection direction) {
        // Negative degrees turn the photo counter-clockwise on screen and positive ones clockwise.
        startRepeat(1, direction == RotateDirection.ROTATE_L ? -ROTATE_STEP : ROTATE_STEP);
    }

    public void stopRotate() {
        stopRepeat();
    }

    public void rotateLeft() {
        // A quarter turn about the cell centre, added to the user's transform.
        selected.transform(1, 1, -90);
    }

    public void rotateRight() {
        selected.transform(1, 1, 90);
    }

    public void flipHorizontal() {
        // A scale of -1 on x mirrors the photo about the cell's vertical centre line.
        selected.transform(-1, 1, 0);
    }

    public void flipVertical() {
        selected.transform(1, -1, 0);
    }

    public int getCorner() {
        return corner;
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidateItems();
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
        layoutItems();
    }

    /**
     * The border is the background shown around the whole collage: 100 is none (scale 1), lower
     * shrinks the collage, higher (a single photo's slider goes to 200) enlarges it. The border
     * view takes the inverse scale, so it still covers the collage's whole area.
     */
    public void setBorder(int border) {
        // Border 0 gives scale 0.5, 60 gives 0.8, and 200 gives 1.5.
        float scale = 0.5f + border / 200f;
        setScaleX(scale);
        setScaleY(scale);
        // The border view is a child, so the collage's scale applies to it too. The inverse makes
        // its net scale 1: at 0.8 it takes 1.25.
        viewBorder.setScaleX(1 / scale);
        viewBorder.setScaleY(1 / scale);
        viewBorder.invalidate();
    }

    public int getMaxProgressCorner() {
        return MAX_CORNER;
    }

    public int getMaxProgressSpace() {
        return MAX_SPACE;
    }

    public void setBackgroundColorCollage(int color) {
        backgroundColor = color;
        backgroundBitmap = null;
        viewBorder.invalidate();
    }

    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        viewBorder.invalidate();
    }

    public View getViewBorder() {
        return viewBorder;
    }

    private void buildItems(List<Bitmap> bitmaps) {
        // Only cells are removed; the border view stays.
        for (CollageItemContainer item : items) removeView(item);
        items.clear();
        // The old selection is no longer a child, so it is dropped.
        selected = null;
        for (Bitmap bitmap : bitmaps) {
            CollageItemContainer item = new CollageItemContainer(getContext());
            item.bitmap = bitmap;
            items.add(item);
            // Inserting just below the border keeps the cells in build order and the border on
            // top.
            addView(item, indexOfChild(viewBorder));
        }
        layoutItems();
    }

    /**
     * Places the cells of the current layout in the collage size, with the space between cells
     * and around them.
     */
    private void layoutItems() {
        // The params are changed in place; the requestLayout below applies them.
        getLayoutParams().width = collageWidth;
        getLayoutParams().height = collageHeight;
        // The cell count must be 1 to 9, and layoutIndex 1 to the number of layouts listed for
        // that count. Any other value throws ArrayIndexOutOfBoundsException.
        float[] rects = LAYOUTS[items.size() - 1][layoutIndex - 1];
        float s = spacePx();
        for (int i = 0; i < items.size(); i++) {
            // The area is inset by s/2 on each side and each cell edge moves in by s/2 more, so
            // the outer margin and the gap between cells both equal s. With width 1000 and s 20,
            // the cell 0..0.5 spans 20..490 and the next cell starts at 510.
            float l = s / 2 + rects[i * 4] * (collageWidth - s) + s / 2;
            float t = s / 2 + rects[i * 4 + 1] * (collageHeight - s) + s / 2;
            float r = s / 2 + rects[i * 4 + 2] * (collageWidth - s) - s / 2;
            float b = s / 2 + rects[i * 4 + 3] * (collageHeight - s) - s / 2;
            // Rounding each edge before subtracting keeps neighbouring cells' edges in step, with
            // no one-pixel drift.
            LayoutParams params = new LayoutParams(Math.round(r) - Math.round(l), Math.round(b) - Math.round(t));
            params.leftMargin = Math.round(l);
            params.topMargin = Math.round(t);
            items.get(i).setLayoutParams(params);
        }
        requestLayout();
        invalidateItems();
    }

    private void invalidateItems() {
        for (CollageItemContainer item : items) item.invalidate();
        viewBorder.invalidate();
    }

    private float spacePx() {
        // Space is per mille of the short side: 20 on a 1000 px collage is 20 px, and the maximum
        // 100 is 100 px.
        return space * Math.min(collageWidth, collageHeight) / 1000f;
    }

    private float cornerPx() {
        // The corner is measured against the whole collage's short side: 100 on 1000 px gives a
        // 250 px radius.
        return corner * Math.min(collageWidth, collageHeight) / 400f;
    }

    /**
     * In frame mode the editor keeps the selection when its tools close, so a tap on a filled cell
     * is always reported as not yet selected there, and brings the tools back.
     */
    private void onItemTapped(CollageItemContainer item) {
        boolean wasVisible = selectionVisible && selected == item && type == CollageType.PHOTO_COLLAGE;
        selected = item;
        selectionVisible = true;
        invalidateItems();
        // An empty cell asks for a photo. The selection has already moved to it, so
        // replaceSelectedPhoto fills this cell.
        if (item.bitmap == null) {
            callback.onAddPhotoRequested();
        } else {
            callback.onCollageTouched(wasVisible);
        }
    }

    /**
     * Applies one step to the selected photo now and again every 30 ms until stopped; a repeated
     * start while running is ignored.
     */
    private void startRepeat(final float scale, final float degrees) {
        if (repeatRunnable != null) return;
        repeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Needs a selected cell; each tick adds on top of the last, so the effect grows
                // while the button is held.
                selected.transform(scale, scale, degrees);
                // The tick re-posts itself every 30 ms; stopRepeat removes the pending post.
                handler.postDelayed(this, 30);
            }
        };
        // The first step runs at once instead of after 30 ms.
        repeatRunnable.run();
    }

    private void stopRepeat() {
        handler.removeCallbacks(repeatRunnable);
        // Clearing it lets the next start begin a new repeat.
        repeatRunnable = null;
    }

    /**
     * Decodes a photo reduced by powers of two while its short side stays at least the collage
     * width.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000x3000 photo and width 700, 3000/2 = 1500 ≥ 700 gives 2, 3000/4 = 750 ≥ 700
        // gives 4, and 3000/8 = 375 stops it, so the decode is 1000x750. An unreadable file
        // reports -1, which leaves the sample at 1.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= collageWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so the cells exist when init returns; from any
        // other thread they appear after the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Splits a rectangle into cols×rows cells, row by row and left to right, four floats per cell.
     * grid(0,0,1,1,2,1) gives {0,0,.5,1, .5,0,1,1}.
     */
    private static float[] grid(float left, float top, float right, float bottom, int cols, int rows) {
        float[] cells = new float[cols * rows * 4];
        int k = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[k++] = left + (right - left) * col / cols;
                cells[k++] = top + (bottom - top) * row / rows;
                cells[k++] = left + (right - left) * (col + 1) / cols;
                cells[k++] = top + (bottom - top) * (row + 1) / rows;
            }
        }
        return cells;
    }

    /**
     * Concatenates the parts in order, so cell numbers run through the first part and then the
     * next.
     */
    private static float[] join(float[]... parts) {
        int length = 0;
        for (float[] part : parts) length += part.length;
        float[] cells = new float[length];
        int k = 0;
        for (float[] part : parts) {
            System.arraycopy(part, 0, cells, k, part.length);
            k += part.length;
        }
        return cells;
    }

    /**
     * One cell: its photo centre-cropped into it (base), then the user's pan, pinch, zoom, rotate
     * and flip (user), clipped to the rounded corner.
     */
    public class CollageItemContainer extends View {
        /**
         * Null makes an empty cell.
         */
        private Bitmap bitmap;
        /**
         * base maps the bitmap into the cell. user holds the gestures and steps in view
         * coordinates and is applied after base, so a new cell size recomputes base without losing
         * them.
         */
        private final Matrix base = new Matrix();
        private final Matrix user = new Matrix();
        /**
         * Reused on every draw instead of allocating a new matrix.
         */
        private final Matrix drawMatrix = new Matrix();
        private final Path clip = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Movement within this distance is not a pan, so a slightly shaky tap still counts as a
         * tap.
         */
        private final int touchSlop;
        private float lastX;
        private float lastY;
        private float lastDistance;
        /**
         * Set by any pan or second finger; ACTION_UP then does not count as a tap.
         */
        private boolean moved;

        CollageItemContainer(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Drops the previous photo's gestures.
            user.reset();
            fitBase();
            invalidate();
        }

        void transform(float scaleX, float scaleY, float degrees) {
            // Both steps pivot on the cell centre and are posted, so they apply after everything
            // already in user.
            user.postScale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
            user.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
            invalidate();
        }

        private void fitBase() {
            // Empty cells have no bitmap to fit.
            if (bitmap == null) return;
            // The larger factor makes the photo cover the cell. For a 400x300 cell and a 1000x500
            // photo, max(0.4, 0.6) = 0.6 gives 600x300, shifted x by (400-600)/2 = -100, so the
            // sides are cropped equally.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            base.setScale(scale, scale);
            base.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Also runs on the first layout, when the size changes from 0. A fit made before that
            // would use width 0.
            fitBase();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The same radius as the border view's holes, so photo corners and background corners
            // meet.
            float radius = cornerPx();
            clip.reset();
            clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            if (bitmap == null) {
                // An empty cell: grey with a plus sign.
                canvas.drawColor(Color.LTGRAY);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(Math.min(getWidth(), getHeight()) / 20f);
                float cx = getWidth() / 2f, cy = getHeight() / 2f, arm = Math.min(getWidth(), getHeight()) / 6f;
                canvas.drawLine(cx - arm, cy, cx + arm, cy, paint);
                canvas.drawLine(cx, cy - arm, cx, cy + arm, paint);
            } else {
                drawMatrix.set(base);
                // base is applied first, then the user's transform on top.
                drawMatrix.postConcat(user);
                canvas.drawBitmap(bitmap, drawMatrix, paint);
            }
            // The clip ends before the outline is drawn, so the outline is not cut at the rounded
            // corners.
            canvas.restore();
            if (selectionVisible && selected == this) {
                paint.setColor(Color.CYAN);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                // An inset of half the stroke width keeps the 4 px stroke inside the view.
                canvas.drawRoundRect(2, 2, getWidth() - 2, getHeight() - 2, radius, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger starts a pinch, and marking the gesture as moved keeps it
                    // from ending as a tap.
                    lastDistance = distance(event);
                    moved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        float d = distance(event);
                        // Incremental: a distance going from 200 to 220 scales by 1.1 about the
                        // fingers' midpoint, and 220 becomes the new base.
                        float scale = d / lastDistance;
                        user.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        lastDistance = d;
                        invalidate();
                    } else if (moved || Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop) {
                        // Once past the slop, panning follows the finger continuously. The first
                        // step includes the distance moved within the slop.
                        user.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = true;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Pan goes on with the finger that stays.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(stays);
                    lastY = event.getY(stays);
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a touch without a pan or a pinch selects the cell.
                    if (!moved) onItemTapped(this);
                    break;
            }
            // Every event is consumed so this cell keeps receiving the rest of the gesture.
            return true;
        }

        private float distance(MotionEvent event) {
            // Only the first two pointers are measured.
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
    }

    /**
     * Paints the background colour or bitmap everywhere outside the cells' rounded rectangles,
     * which it places as the collage's scale shows them within its own inverse scale.
     */
    private class BorderView extends View {
        private final Path path = new Path();
        private final Matrix cellsMatrix = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With no bitmap and a colour of 0, nothing is drawn and whatever lies behind shows
            // through.
            if (backgroundBitmap == null && backgroundColor == 0) return;
            float radius = cornerPx();
            path.reset();
            // With even-odd fill, the full-view rectangle and the cell holes leave only the area
            // outside the cells to be painted.
            path.setFillType(Path.FillType.EVEN_ODD);
            for (CollageItemContainer item : items) {
                // Cell positions are in the collage's unscaled coordinates.
                path.addRoundRect(item.getLeft(), item.getTop(), item.getRight(), item.getBottom(), radius, radius, Path.Direction.CW);
            }
            // The collage's scale about the centre moves the holes to where the cells appear. At
            // scale 0.8 on a 1000 px collage, a cell edge at 0 lands at 100.
            cellsMatrix.setScale(ManagerCollage.this.getScaleX(), ManagerCollage.this.getScaleY(), getWidth() / 2f, getHeight() / 2f);
            path.transform(cellsMatrix);
            // The outer rectangle covers the whole view.
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            canvas.save();
            canvas.clipPath(path);
            if (backgroundBitmap != null) {
                // The background bitmap is stretched to the view's full size, without keeping its
                // aspect ratio.
                canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            } else {
                canvas.drawColor(backgroundColor);
            }
            canvas.restore();
        }
    }
}
