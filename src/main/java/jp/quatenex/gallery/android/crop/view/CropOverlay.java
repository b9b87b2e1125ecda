/*
 * Draws a crop rectangle over a view and turns touch input into moving, resizing, rotating and
 * mirroring that rectangle. The crop is kept in image coordinates in cropRectF; getDisplayRect
 * maps it through displayMatrix to screen pixels, and the rounded result is cached in cropRect
 * after every change. rotationMatrix and rotation hold the current rotation about the crop centre,
 * and each hit test and handle position is passed through them. initialize must run before draw,
 * getTouchArea or handleMotion, because the matrix and rectangles stay null until then. A gesture
 * calls getTouchArea once to get an area code, then handleMotion for each move with that code.
 */
package jp.quatenex.gallery.android.crop.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import jp.quatenex.gallery.android.crop.CropState;
import jp.quatenex.gallery.android.crop.ShapeCropRegion;

import unnamed.ColorResourceIds;
import unnamed.DrawableIds;
import unnamed.DimensUtil;

public final class CropOverlay {
    /**
     * Screen-pixel copy of cropRectF, recomputed through getDisplayRect after each change; draw
     * and the handle code read it.
     */
    Rect cropRect;
    /**
     * Crop rectangle in image coordinates; the same object the caller passed to initialize, so
     * edits here change the caller's rectangle too.
     */
    RectF cropRectF;
    public Matrix displayMatrix;
    private Paint maskPaint;
    private RectF viewRectF;
    private int aspectX;
    private int aspectY;
    private float aspectRatio;
    private Drawable horizontalArrowStart;
    private Drawable horizontalArrowEnd;
    private Drawable verticalArrowStart;
    private Drawable verticalArrowEnd;
    private Drawable cornerArrow;
    private Drawable cornerArrowAlt;
    private int mode = CropMode.DEFAULT;
    /**
     * Rotation about the crop centre; points and rectangles go through it before hit tests and
     * handle placement.
     */
    Matrix rotationMatrix = new Matrix();
    /**
     * Zero is a sentinel meaning no angle recorded yet, so the next rotate move only stores its
     * angle.
     */
    private float lastTouchAngle = 0.0f;
    /**
     * Total rotation in degrees; it can grow past 360, so most uses take it modulo 360.
     */
    private float rotation = 0.0f;
    boolean fixAspectRatio = false;
    private boolean enabled = false;
    private boolean rotationEnabled = false;
    /**
     * Distance from crop centre to the rotate handle at the previous step; the next step divides
     * by it to get its scale factor.
     */
    private float lastTouchDistance = 0.0f;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    private final Paint outsidePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint activeOutsidePaint = new Paint();
    private boolean dragging = false;
    private ShapeCropRegion cropState;
    View view;

    /**
     * Layer type 1 is the software layer type, where Canvas.clipPath is available.
     */
    public CropOverlay(View view) {
        this.cropState = new ShapeCropRegion();
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(1, null);
        }
        this.view = view;
    }

    /**
     * The normal path clips the crop shape out of the canvas and fills the rest of the view; if
     * clipPath throws, the catch block builds the same mask from a rotated clipRect plus a bitmap.
     */
    protected final void draw(Canvas canvas) {
        Path path;
        canvas.save();
        Path rectPath = new Path();
        Rect rect = new Rect();
        this.view.getDrawingRect(rect);
        // Border outline starts from the screen rect and is then rotated, so it matches the
        // rotated handles.
        rectPath.addRect(new RectF(this.cropRect), Path.Direction.CW);
        this.borderPaint.setColor(this.dragging ? -12761520 : this.view.getResources().getColor(ColorResourceIds.camera_crop_rectangle_line_color));
        rectPath.transform(this.rotationMatrix);
        try {
            path = rectPath;
            // With a shape set, the hole takes the shape's outline instead of the plain rectangle.
            if (this.enabled && this.cropState.hasArea()) {
                path = new Path(this.cropState.path);
                RectF rectF = new RectF();
                path.computeBounds(rectF, false);
                Matrix matrix = new Matrix();
                // Order matters: mirror about the path's own centre, stretch to the crop size,
                // rotate, then move onto the crop centre. For a 200x150 shape and a 400x300 crop
                // the stretch is 2 on both axes.
                matrix.preScale(this.flipHorizontal ? -1.0f : 1.0f, this.flipVertical ? -1.0f : 1.0f, rectF.centerX(), rectF.centerY());
                matrix.postScale((float) this.cropRect.width() / this.cropState.width, (float) this.cropRect.height() / this.cropState.height, rectF.centerX(), rectF.centerY());
                matrix.postRotate(this.rotation % 360.0f, rectF.centerX(), rectF.centerY());
                matrix.postTranslate(this.cropRect.centerX() - rectF.centerX(), this.cropRect.centerY() - rectF.centerY());
                path.transform(matrix);
            }
            // DIFFERENCE keeps everything outside the hole, so the fill at the end shades only the
            // area around the crop.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } catch (UnsupportedOperationException ex) {
            // clipPath is not supported here, so the mask is drawn through an offscreen bitmap instead
            canvas.save();
            canvas.rotate(this.rotation % 360.0f, this.cropRect.centerX(), this.cropRect.centerY());
            canvas.clipRect(this.cropRect, Region.Op.DIFFERENCE);
            RectF viewBounds = new RectF(rect);
            this.rotationMatrix.mapRect(viewBounds);
            canvas.drawRect(viewBounds, this.dragging ? this.activeOutsidePaint : this.outsidePaint);
            canvas.restore();
            canvas.drawPath(rectPath, this.borderPaint);
            if (this.enabled && this.cropState.hasArea()) {
                if (this.maskPaint == null) {
                    this.maskPaint = new Paint();
                }
                // The shape mask is drawn at a fixed 320x320 and then stretched into cropRect, so
                // its detail does not depend on the crop size.
                Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                Path shapePath = new Path(this.cropState.path);
                RectF shapeBounds = new RectF();
                shapePath.computeBounds(shapeBounds, false);
                Matrix matrix = new Matrix();
                // Scales the shape's reference size to the bitmap; a width of 160 gives a factor
                // of 2 so the outline fills the 320-pixel bitmap.
                matrix.postScale((float) bitmap.getWidth() / this.cropState.width, (float) bitmap.getHeight() / this.cropState.height, shapeBounds.centerX(), shapeBounds.centerY());
                matrix.postTranslate((bitmap.getWidth() / 2.0f) - shapeBounds.centerX(), (bitmap.getHeight() / 2.0f) - shapeBounds.centerY());
                shapePath.transform(matrix);
                bitmapCanvas.drawColor(this.dragging ? -12761520 : -1306318801);
                this.maskPaint.reset();
                // DST_OUT clears the bitmap wherever the shape is drawn, leaving a shaded square
                // with a transparent cut-out.
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                this.maskPaint.setAntiAlias(true);
                bitmapCanvas.drawPath(shapePath, this.maskPaint);
                canvas.save();
                canvas.rotate(this.rotation % 360.0f, this.cropRect.centerX(), this.cropRect.centerY());
                // Rotation and mirroring are applied to the canvas here, since the bitmap itself
                // was drawn unrotated and unmirrored.
                canvas.scale(this.flipHorizontal ? -1.0f : 1.0f, this.flipVertical ? -1.0f : 1.0f, this.cropRect.centerX(), this.cropRect.centerY());
                this.maskPaint.reset();
                this.maskPaint.setFilterBitmap(true);
                this.maskPaint.setAntiAlias(true);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), this.cropRect, this.maskPaint);
                // The bitmap is built on every draw and freed at once.
                bitmap.recycle();
                canvas.restore();
            }
            this.drawHandles(canvas);
            // Matches the save at the start of draw; the early return skips the normal-path code
            // below.
            canvas.restore();
            return;
        }
        // The clip set above is still active, so this fill covers only the area outside the crop.
        canvas.drawRect(rect, this.dragging ? this.activeOutsidePaint : this.outsidePaint);
        // Clip is removed before the border and handles, so they can draw over the crop edge.
        canvas.restore();
        canvas.drawPath(rectPath, this.borderPaint);
        this.drawHandles(canvas);
    }

    /**
     * Handles are hidden while dragging. Handle positions use unrotated crop coordinates;
     * drawHandleRotated maps each one through the rotation.
     */
    private void drawHandles(Canvas canvas) {
        if (this.dragging) {
            return;
        }
        // Right and bottom are widened by one pixel so handles on those edges sit on the outermost
        // drawn pixel.
        Rect rect = new Rect(this.cropRect.left, this.cropRect.top, this.cropRect.right + 1, this.cropRect.bottom + 1);
        if (this.enabled && this.rotationEnabled) {
            // Crop centre, used for the handles placed midway along a side.
            final Point point = new Point(Math.round(this.cropRect.left + (this.cropRect.right - this.cropRect.left) / 2), Math.round(this.cropRect.top + (this.cropRect.bottom - this.cropRect.top) / 2));
            // In rotation mode a mirrored axis moves its side handle to the opposite edge,
            // matching the side getTouchArea tests.
            if (this.mode == CropMode.HORIZONTAL_ALT) {
                this.drawHandleAt(this.horizontalArrowEnd, canvas, this.flipHorizontal ? rect.right : rect.left, point.y, (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicWidth() / 2), (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicHeight() / 2));
                this.drawHandleAt(this.verticalArrowStart, canvas, point.x, this.flipVertical ? rect.top : rect.bottom, (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicWidth() / 2), (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicHeight() / 2));
                this.drawHandle(this.cornerArrow, canvas, rect.left, rect.top, rect.right, rect.bottom);
            } else if (this.mode == CropMode.VERTICAL_ALT) {
                this.drawHandleAt(this.horizontalArrowStart, canvas, this.flipHorizontal ? rect.right : rect.left, point.y, (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicWidth() / 2), (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicHeight() / 2));
                this.drawHandleAt(this.verticalArrowEnd, canvas, point.x, this.flipVertical ? rect.top : rect.bottom, (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicWidth() / 2), (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicHeight() / 2));
                this.drawHandle(this.cornerArrow, canvas, rect.left, rect.top, rect.right, rect.bottom);
            } else if (this.mode == CropMode.ROTATE_ALT) {
                this.drawArrows(canvas, rect, point);
                this.drawHandle(this.cornerArrowAlt, canvas, rect.left, rect.top, rect.right, rect.bottom);
            } else {
                this.drawArrows(canvas, rect, point);
                this.drawHandle(this.cornerArrow, canvas, rect.left, rect.top, rect.right, rect.bottom);
            }
        } else if (this.mode == CropMode.CORNER_ALT) {
            this.drawHandleAt(this.horizontalArrowEnd, canvas, rect.right, rect.bottom, (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicWidth() / 2), (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.verticalArrowEnd, canvas, rect.left, rect.bottom, (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicWidth() / 2), (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.verticalArrowEnd, canvas, rect.right, rect.top, (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicWidth() / 2), (this.verticalArrowEnd == null) ? 0 : (this.verticalArrowEnd.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.horizontalArrowEnd, canvas, rect.left, rect.top, (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicWidth() / 2), (this.horizontalArrowEnd == null) ? 0 : (this.horizontalArrowEnd.getIntrinsicHeight() / 2));
        } else {
            this.drawHandleAt(this.horizontalArrowStart, canvas, rect.right, rect.bottom, (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicWidth() / 2), (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.verticalArrowStart, canvas, rect.left, rect.bottom, (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicWidth() / 2), (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.verticalArrowStart, canvas, rect.right, rect.top, (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicWidth() / 2), (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicHeight() / 2));
            this.drawHandleAt(this.horizontalArrowStart, canvas, rect.left, rect.top, (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicWidth() / 2), (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicHeight() / 2));
        }
    }

    /**
     * Draws the side handle and the bottom handle, moved to the opposite edge when that axis is
     * mirrored.
     */
    private void drawArrows(Canvas canvas, Rect rect, Point point) {
        this.drawHandleAt(this.horizontalArrowStart, canvas, this.flipHorizontal ? rect.right : rect.left, point.y, (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicWidth() / 2), (this.horizontalArrowStart == null) ? 0 : (this.horizontalArrowStart.getIntrinsicHeight() / 2));
        this.drawHandleAt(this.verticalArrowStart, canvas, point.x, this.flipVertical ? rect.top : rect.bottom, (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicWidth() / 2), (this.verticalArrowStart == null) ? 0 : (this.verticalArrowStart.getIntrinsicHeight() / 2));
    }

    /**
     * Chooses the corner for the rotate handle from the flip flags, matching the corner
     * getTouchArea tests; a single-axis flip also turns the icon 90 degrees.
     */
    private void drawHandle(Drawable drawable, Canvas canvas, int left, int top, int right, int bottom) {
        final int halfWidth = (drawable == null) ? 0 : (drawable.getIntrinsicWidth() / 2);
        final int halfHeight = (drawable == null) ? 0 : (drawable.getIntrinsicHeight() / 2);
        if (this.flipHorizontal && !this.flipVertical) {
            this.drawHandleRotated(drawable, canvas, left, top, halfWidth, halfHeight, 90.0f);
            return;
        }
        if (!this.flipHorizontal && this.flipVertical) {
            this.drawHandleRotated(drawable, canvas, right, bottom, halfWidth, halfHeight, 90.0f);
            return;
        }
        if (this.flipHorizontal && this.flipVertical) {
            this.drawHandleAt(drawable, canvas, left, bottom, halfWidth, halfHeight);
            return;
        }
        this.drawHandleAt(drawable, canvas, right, top, halfWidth, halfHeight);
    }

    private void drawHandleAt(Drawable drawable, Canvas canvas, int x, int y, int halfWidth, int halfHeight) {
        this.drawHandleRotated(drawable, canvas, x, y, halfWidth, halfHeight, 0.0f);
    }

    /**
     * Maps the anchor through rotationMatrix, then rotates the canvas about that point so the icon
     * follows the crop rotation. With no drawable, a 40x40 square outline is drawn instead.
     */
    private void drawHandleRotated(Drawable drawable, Canvas canvas, int x, int y, int halfWidth, int halfHeight, float extraRotation) {
        final float[] point = {(float) x, (float) y};
        this.rotationMatrix.mapPoints(point);
        x = (int) point[0];
        y = (int) point[1];
        canvas.save();
        canvas.rotate(this.rotation + extraRotation, (float) x, (float) y);
        if (drawable != null) {
            drawable.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
            drawable.draw(canvas);
        }
        else {
            canvas.drawRect(new Rect(x - 20, y - 20, x + 20, y + 20), this.borderPaint);
        }
        canvas.restore();
    }

    /**
     * Redraws only when the mode really changes.
     */
    public final void setMode(final int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.view.invalidate();
        }
    }

    /**
     * Undoes the rotation on the touch point about the display-rect centre, so an axis-aligned
     * contains test matches the rotated crop.
     */
    public final boolean isInsideCrop(final float x, final float y) {
        final Rect displayRect = this.getDisplayRect();
        final float[] point = {x, y};
        final Matrix matrix = new Matrix();
        matrix.postRotate(-(this.rotation % 360.0f), (float) displayRect.centerX(), (float) displayRect.centerY());
        matrix.mapPoints(point);
        return displayRect.contains((int) point[0], (int) point[1]);
    }

    /**
     * Returns a code: 1 for none, 8 for the inside, 16 for the rotate corner, 2 and 4 for the side
     * handles in rotation mode, and 32, 64, 128, 256 for the four corners otherwise. Later matches
     * overwrite earlier ones, so where zones overlap the last test wins.
     */
    public final int getTouchArea(final float x, final float y) {
        int area;
        if (this.enabled && this.rotationEnabled) {
            final Rect displayRect = this.getDisplayRect();
            // The rotate corner follows the flips: top-right by default, top-left when mirrored
            // horizontally, bottom-right when mirrored vertically, bottom-left when both are.
            final float[] corner = {displayRect.right, displayRect.top};
            if (this.flipHorizontal && !this.flipVertical) {
                corner[0] = displayRect.left;
                corner[1] = displayRect.top;
            }
            else if (!this.flipHorizontal && this.flipVertical) {
                corner[0] = displayRect.right;
                corner[1] = displayRect.bottom;
            }
            else if (this.flipHorizontal && this.flipVertical) {
                corner[0] = displayRect.left;
                corner[1] = displayRect.bottom;
            }
            int nearCorner = 0;
            if (this.isNearPoint(x, y, corner[0], corner[1])) {
                nearCorner = 1;
                // Stores the starting distance here so the first rotate move in handleMotion has a
                // divisor.
                this.lastTouchDistance = distance(new Point(displayRect.centerX(), displayRect.centerY()), new Point((int) corner[0], (int) corner[1]));
            }
            int rotatedArea;
            if (nearCorner != 0) {
                rotatedArea = 16;
            }
            else {
                rotatedArea = 1;
            }
            final int centerX = (displayRect.right - displayRect.left) / 2 + displayRect.left;
            final int centerY = (displayRect.bottom - displayRect.top) / 2 + displayRect.top;
            float sideX;
            if (this.flipHorizontal) {
                sideX = displayRect.right;
            }
            else {
                sideX = displayRect.left;
            }
            final float[] sidePoint = {sideX, (float) centerY};
            if (this.isNearPoint(x, y, sidePoint[0], sidePoint[1])) {
                rotatedArea = 2;
            }
            float sideY;
            if (this.flipVertical) {
                sideY = displayRect.top;
            }
            else {
                sideY = displayRect.bottom;
            }
            final float[] bottomPoint = { centerX, sideY };
            if (this.isNearPoint(x, y, bottomPoint[0], bottomPoint[1])) {
                rotatedArea = 4;
            }
            // The inside test un-rotates the touch point, and it runs only when no handle was hit.
            final float[] touchPoint = { x, y };
            final Matrix matrix = new Matrix();
            matrix.postRotate(-(this.rotation % 360.0f), displayRect.centerX(), (float) displayRect.centerY());
            matrix.mapPoints(touchPoint);
            area = rotatedArea;
            if (rotatedArea == 1) {
                if (displayRect.contains((int) touchPoint[0], (int) touchPoint[1])) {
                    area = 8;
                }
            }
        }
        else {
            final Rect displayRect = this.getDisplayRect();
            int cornerArea;
            if (this.isNearPoint(x, y, displayRect.left, displayRect.top)) {
                cornerArea = 32;
            }
            else {
                cornerArea = 1;
            }
            if (this.isNearPoint(x, y, displayRect.right, displayRect.top)) {
                cornerArea = 64;
            }
            if (this.isNearPoint(x, y, displayRect.left, displayRect.bottom)) {
                cornerArea = 128;
            }
            area = cornerArea;
            if (this.isNearPoint(x, y, displayRect.right, displayRect.bottom)) {
                area = 256;
            }
            if (area == 1) {
                if (displayRect.contains((int) x, (int) y)) {
                    area = 8;
                }
            }
        }
        return area;
    }

    /**
     * Hit box is a 100x100 square around the rotated target: for target (200, 300), a touch at
     * (240, 260) matches and one at (260, 300) does not.
     */
    private boolean isNearPoint(final float x, final float y, final float targetX, final float targetY) {
        final float[] target = {targetX, targetY};
        this.rotationMatrix.mapPoints(target);
        return target[0] - 50.0f <= x && target[0] + 50.0f >= x && target[1] - 50.0f <= y && target[1] + 50.0f >= y;
    }

    /**
     * Code 1 does nothing, 8 moves, 16 scales and rotates, and other codes resize, either
     * symmetrically along the rotated axes or from a corner. Touches below the view's height are
     * ignored.
     */
    final void handleMotion(final int touchArea, final float x, final float y, final float lastX, final float lastY) {
        if (!(y > this.view.getHeight())) {
            float dx = x - lastX;
            float dy = y - lastY;
            final Rect displayRect = this.getDisplayRect();
            if (touchArea == 1) {
                return;
            }
            if (touchArea == 8) {
                // Screen deltas become image deltas: with cropRectF 1000 wide and the display rect
                // 500 wide, a 10-pixel move shifts the crop by 20.
                dx = this.cropRectF.width() / displayRect.width() * dx;
                dy *= this.cropRectF.height() / displayRect.height();
                Rect rect;
                // The old on-screen bounds are saved before the move, so the area the crop leaves
                // is repainted too.
                if (this.enabled && this.rotationEnabled) {
                    final RectF rectF = new RectF(this.cropRect);
                    this.rotationMatrix.mapRect(rectF);
                    rect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
                }
                else {
                    rect = new Rect(this.cropRect);
                }
                this.cropRectF.offset(dx, dy);
                // Only the unrotated crop is pushed back inside viewRectF; the first offset fixes
                // the left and top edges, the second the right and bottom.
                if (!this.enabled || !this.rotationEnabled) {
                    this.cropRectF.offset(Math.max(0.0f, this.viewRectF.left - this.cropRectF.left), Math.max(0.0f, this.viewRectF.top - this.cropRectF.top));
                    this.cropRectF.offset(Math.min(0.0f, this.viewRectF.right - this.cropRectF.right), Math.min(0.0f, this.viewRectF.bottom - this.cropRectF.bottom));
                }
                this.cropRect = this.getDisplayRect();
                if (this.enabled && this.rotationEnabled) {
                    this.rotationMatrix.reset();
                    // Rotation is rebuilt about the moved centre, or the crop would keep turning
                    // around its old position.
                    this.rotationMatrix.postRotate(this.rotation % 360.0f, this.cropRect.centerX(), this.cropRect.centerY());
                    final RectF movedRectF = new RectF(this.cropRect);
                    this.rotationMatrix.mapRect(movedRectF);
                    rect.union(new Rect(Math.round(movedRectF.left), Math.round(movedRectF.top), Math.round(movedRectF.right), Math.round(movedRectF.bottom)));
                }
                else {
                    rect.union(this.cropRect);
                }
                // The redraw area is grown 67dp on each side so handles drawn past the crop edge
                // are cleared and redrawn.
                rect.inset(DimensUtil.dpToPx(-67.0f), DimensUtil.dpToPx(-67.0f));
                this.view.invalidate(rect);
                this.lastTouchAngle = 0.0f;
                return;
            }
            if (touchArea == 16) {
                if (!this.enabled && !this.rotationEnabled) {
                    return;
                }
                final Point center = new Point(displayRect.centerX(), displayRect.centerY());
                final Point touch = new Point((int) x, (int) y);
                final float currentDistance = distance(center, touch);
                final Matrix matrix = new Matrix();
                // Scales about the crop centre by the change in touch distance: from 100 to 120
                // pixels grows the crop by 1.2.
                matrix.postScale(currentDistance / this.lastTouchDistance, currentDistance / this.lastTouchDistance, this.cropRectF.centerX(), this.cropRectF.centerY());
                matrix.mapRect(this.cropRectF);
                this.cropRect = this.getDisplayRect();
                this.lastTouchDistance = currentDistance;
                final float angle = (float) Math.toDegrees(Math.atan2(touch.y - center.y, touch.x - center.x));
                // The first move after a reset only records the angle, so the crop does not jump
                // to the finger's absolute angle.
                if (this.lastTouchAngle != 0.0f) {
                    final float angleDelta = angle - this.lastTouchAngle;
                    final float[] pivot = {this.cropRect.centerX(), this.cropRect.centerY()};
                    this.rotationMatrix.mapPoints(pivot);
                    // Pivot is the crop centre mapped through the current rotation, so the extra
                    // turn happens about the centre on screen.
                    this.rotationMatrix.postRotate(angleDelta, pivot[0], pivot[1]);
                    this.rotation += angleDelta;
                }
                this.lastTouchAngle = angle;
                this.view.invalidate();
                return;
            }
            if (this.enabled && this.rotationEnabled) {
                final float[] current = { x, y };
                final float[] previous = { lastX, lastY };
                // Both points are un-rotated about the crop centre so the deltas follow the crop's
                // own axes; bits 2 and 4 choose which axis may change.
                final Matrix unrotate = new Matrix();
                unrotate.postRotate(-(this.rotation % 360.0f), (float) this.cropRect.centerX(), (float) this.cropRect.centerY());
                unrotate.mapPoints(current);
                unrotate.mapPoints(previous);
                float deltaX = current[0] - previous[0];
                float deltaY = current[1] - previous[1];
                if ((touchArea & 0x2) == 0x0) {
                    deltaX = 0.0f;
                }
                if ((touchArea & 0x4) == 0x0) {
                    deltaY = 0.0f;
                }
                if (displayRect.width() > 0) {
                    deltaX *= this.cropRectF.width() / displayRect.width();
                }
                if (displayRect.height() > 0) {
                    deltaY *= this.cropRectF.height() / displayRect.height();
                }
                // Both edges move in opposite directions: dragging the side handle 10 units right
                // moves the leading edge 10 inward and the trailing edge 10 outward. With left
                // 100, right 300 and deltaX 120, start becomes 220 and end 180.
                final float signedDeltaX = deltaX * ((touchArea & 0x2) != 0x0 ? -1 : 1);
                final RectF resized = new RectF(this.cropRectF);
                float startX;
                if (!this.flipHorizontal) {
                    startX = resized.left - signedDeltaX;
                }
                else {
                    startX = resized.right - signedDeltaX;
                }
                float endX;
                if (!this.flipHorizontal) {
                    endX = signedDeltaX + resized.right;
                }
                else {
                    endX = signedDeltaX + resized.left;
                }
                float newLeft;
                float newRight;
                // When the edges cross, the flip flag turns on and the values are swapped so the
                // rectangle stays ordered; in the example the crop becomes 180 to 220, mirrored.
                if (startX > endX) {
                    this.flipHorizontal = true;
                    newLeft = endX;
                    newRight = startX;
                }
                else {
                    this.flipHorizontal = false;
                    newRight = endX;
                    newLeft = startX;
                }
                float startY;
                if (!this.flipVertical) {
                    startY = resized.top - deltaY;
                }
                else {
                    startY = resized.bottom - deltaY;
                }
                float endY;
                if (!this.flipVertical) {
                    endY = deltaY + resized.bottom;
                }
                else {
                    endY = deltaY + resized.top;
                }
                float newTop;
                float newBottom;
                if (startY > endY) {
                    this.flipVertical = true;
                    newTop = endY;
                    newBottom = startY;
                }
                else {
                    this.flipVertical = false;
                    newTop = startY;
                    newBottom = endY;
                }
                resized.set(newLeft, newTop, newRight, newBottom);
                this.cropRectF.set(resized);
                this.cropRect = this.getDisplayRect();
                this.view.invalidate();
                // The ratio is taken again from the new shape, so a later fixed-aspect resize
                // keeps it.
                this.aspectRatio = this.cropRectF.width() / this.cropRectF.height();
                return;
            }
            if (displayRect.width() > 0) {
                dx *= this.cropRectF.width() / displayRect.width();
            }
            if (displayRect.height() > 0) {
                dy *= this.cropRectF.height() / displayRect.height();
            }
            // Mask 0xA0 matches codes 32 and 128 and mask 0x60 matches 32 and 64, so the x or y
            // delta is negated for those corners. Each corner then grows or shrinks by the same
            // amount on both sides.
            float growX = dx * (((touchArea & 0xA0) != 0x0) ? -1 : 1);
            float growY = dy * (((touchArea & 0x60) != 0x0) ? -1 : 1);
            if (this.fixAspectRatio) {
                // With a fixed ratio, the axis that moved more sets the other: growX 20 at ratio 2
                // gives growY 10.
                if (growX != 0.0f && Math.abs(growX) >= Math.abs(growY)) {
                    growY = growX / this.aspectRatio;
                }
                else if (growY != 0.0f && Math.abs(growY) > Math.abs(growX)) {
                    growX = this.aspectRatio * growY;
                }
            }
            final RectF current = new RectF(this.cropRectF);
            final float[] grow = {growX, growY};
            // Growth is capped so the crop, growing on both sides, never gets wider or taller than
            // viewRectF.
            if (grow[0] > 0.0f && current.width() + 2.0f * grow[0] > this.viewRectF.width()) {
                grow[0] = (this.viewRectF.width() - current.width()) / 2.0f;
                if (this.fixAspectRatio) {
                    grow[1] = grow[0] / this.aspectRatio;
                }
            }
            if (grow[1] > 0.0f && current.height() + 2.0f * grow[1] > this.viewRectF.height()) {
                grow[1] = (this.viewRectF.height() - current.height()) / 2.0f;
                if (this.fixAspectRatio) {
                    grow[0] = this.aspectRatio * grow[1];
                }
            }
            final float insetX = grow[0];
            final float insetY = grow[1];
            final RectF resized = new RectF(current);
            resized.inset(-insetX, -insetY);
            final float width = this.viewRectF.width();
            final float height = this.viewRectF.height();
            final float scaleX = width / this.aspectX;
            final float scaleY = height / this.aspectY;
            float maxSize;
            // maxSize is the largest aspectX:aspectY width that fits the view; with a view
            // 1000x400 and a 16:9 aspect the height limits it to 711.
            if (height < scaleX * this.aspectY) {
                maxSize = (int) (this.aspectX * scaleY);
            }
            else {
                maxSize = width;
            }
            // Minimum width is 150 scaled down for tall crops; an aspect ratio of 0.5 gives 75,
            // and with a fixed ratio the minimum height becomes 75 / 0.5 = 150.
            float min = Math.min(150.0f * Math.min(this.aspectRatio, 1.0f), maxSize);
            if (resized.width() < min) {
                resized.inset(-(min - resized.width()) / 2.0f, 0.0f);
            }
            if (this.fixAspectRatio) {
                min /= this.aspectRatio;
            }
            if (resized.height() < min) {
                resized.inset(0.0f, -(min - resized.height()) / 2.0f);
            }
            // After resizing, the rectangle is shifted, not shrunk, to get back inside viewRectF.
            if (resized.left < this.viewRectF.left) {
                resized.offset(this.viewRectF.left - resized.left, 0.0f);
            }
            else if (resized.right > this.viewRectF.right) {
                resized.offset(-(resized.right - this.viewRectF.right), 0.0f);
            }
            if (resized.top < this.viewRectF.top) {
                resized.offset(0.0f, this.viewRectF.top - resized.top);
            }
            else if (resized.bottom > this.viewRectF.bottom) {
                resized.offset(0.0f, -(resized.bottom - this.viewRectF.bottom));
            }
            current.set(resized);
            this.cropRectF.set(current);
            this.cropRect = this.getDisplayRect();
            this.view.invalidate();
        }
    }

    /**
     * Makes the next rotate move record a fresh start angle.
     */
    public final void resetTouchAngle() {
        this.lastTouchAngle = 0.0f;
    }

    public final void resetRotation() {
        this.rotationMatrix.reset();
        this.rotation = 0.0f;
    }

    private static float distance(final Point point, final Point other) {
        final float dx = point.x - other.x;
        final float dy = point.y - other.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public final void resetFlip() {
        this.flipHorizontal = false;
        this.flipVertical = false;
    }

    /**
     * Values are truncated to whole image pixels; a zero width or height is widened by one pixel
     * on each side so it is never empty.
     */
    public final Rect getCropBounds() {
        final Rect rect = new Rect((int) this.cropRectF.left, (int) this.cropRectF.top, (int) this.cropRectF.right, (int) this.cropRectF.bottom);
        if (rect.width() == 0) {
            --rect.left;
            ++rect.right;
        }
        if (rect.height() == 0) {
            --rect.top;
            ++rect.bottom;
        }
        return rect;
    }

    /**
     * The saved scale value becomes the rotation angle and the zoomed and locked flags become the
     * horizontal and vertical flips; cropRect is then derived again from the restored matrix.
     */
    public final void restoreState(final CropState cropState) {
        this.displayMatrix.set(cropState.baseMatrix);
        this.rotationMatrix.set(cropState.suppMatrix);
        this.cropRectF.set(cropState.cropRect);
        this.rotation = cropState.scale;
        this.flipHorizontal = cropState.zoomed;
        this.flipVertical = cropState.locked;
        this.cropRect = this.getDisplayRect();
        this.view.invalidate();
    }

    /**
     * Maps cropRectF to screen pixels through displayMatrix and rounds each edge; it ignores
     * rotation, which callers apply separately.
     */
    private Rect getDisplayRect() {
        final RectF rectF = new RectF(this.cropRectF.left, this.cropRectF.top, this.cropRectF.right, this.cropRectF.bottom);
        this.displayMatrix.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    /**
     * Dragging starts only in the default mode and only when the touch, un-rotated, falls outside
     * the crop; it switches the shading colour and hides the handles.
     */
    public final void startDrag(final float x, final float y) {
        if (this.enabled) {
            final Rect displayRect = this.getDisplayRect();
            final float[] point = {x, y};
            final Matrix matrix = new Matrix();
            matrix.postRotate(-(this.rotation % 360.0f), (float) displayRect.centerX(), (float) displayRect.centerY());
            matrix.mapPoints(point);
            if (this.mode == CropMode.DEFAULT && !displayRect.contains((int) point[0], (int) point[1])) {
                this.dragging = true;
                this.view.invalidate();
            }
        }
    }

    public final void stopDrag() {
        if (this.dragging && this.enabled) {
            this.dragging = false;
            this.view.invalidate();
        }
    }

    /**
     * Rebuilds rotationMatrix about the current crop centre from the stored angle; after reset the
     * identity map leaves the pivot unchanged.
     */
    public final void syncRotation() {
        this.cropRect = this.getDisplayRect();
        this.rotationMatrix.reset();
        final float[] pivot = {this.cropRect.centerX(), this.cropRect.centerY()};
        this.rotationMatrix.mapPoints(pivot);
        this.rotationMatrix.postRotate(this.rotation % 360.0f, pivot[0], pivot[1]);
    }

    /**
     * Aspect values of zero in either dimension mean a free ratio; the starting ratio still comes
     * from the rectangle's shape, not from aspectX and aspectY.
     */
    public final void initialize(final Matrix matrix, final Rect rect, final RectF rectF, final int aspectX, final int aspectY) {
        final boolean fixed = aspectX != 0 && aspectY != 0;
        // The display matrix is copied, so later changes to the caller's matrix do not move the
        // overlay.
        this.displayMatrix = new Matrix(matrix);
        this.cropRectF = rectF;
        this.viewRectF = new RectF(rect);
        this.fixAspectRatio = fixed;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.aspectRatio = rectF.width() / rectF.height();
        this.cropRect = this.getDisplayRect();
        this.outsidePaint.setColor(-1306318801);
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.activeOutsidePaint.setColor(-12761520);
        // Rotation stays off and the mode returns to default on each initialize.
        this.enabled = true;
        this.rotationEnabled = false;
        this.mode = CropMode.DEFAULT;
        final Resources resources = this.view.getResources();
        this.horizontalArrowStart = resources.getDrawable(DrawableIds.gallery_ic_arrow01);
        this.horizontalArrowEnd = resources.getDrawable(DrawableIds.gallery_ic_arrow01);
        this.verticalArrowStart = resources.getDrawable(DrawableIds.gallery_ic_arrow02);
        this.verticalArrowEnd = resources.getDrawable(DrawableIds.gallery_ic_arrow02);
        this.cornerArrow = resources.getDrawable(DrawableIds.gallery_ic_arrow02);
        this.cornerArrowAlt = resources.getDrawable(DrawableIds.gallery_ic_arrow02);
    }

    /**
     * True once initialize has set the display matrix, crop rectangle and view bounds.
     */
    public final boolean isReady() {
        return this.displayMatrix != null && this.cropRectF != null && this.viewRectF != null;
    }

    /**
     * A shape set before initialize is ignored.
     */
    public final void setCropState(final ShapeCropRegion cropState) {
        if (this.enabled) {
            this.cropState = cropState;
            this.view.invalidate();
        }
    }
}
