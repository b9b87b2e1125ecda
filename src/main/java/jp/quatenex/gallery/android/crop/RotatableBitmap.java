/*
 * Pairs a bitmap with a rotation in degrees and reports the display size and matrix needed to draw
 * it rotated. The rotation is not normalized, and the setters replace fields without recycling the
 * old bitmap.
 */
package jp.quatenex.gallery.android.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatableBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final boolean isEmpty() {
        // A recycled bitmap also counts as empty.
        return (this.bitmap == null ? true : this.bitmap.isRecycled());
    }


    /**
     * Moves the bitmap's center to the origin, rotates it, then moves it to the center of the
     * rotated display size. For example, 400x300 at 90 degrees translates by (-200,-150), rotates,
     * and translates by (150,200). A rotation of 0 gives the identity matrix.
     */
    public final Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation != 0) {
            int offsetX = -(this.bitmap.getWidth() / 2);
            int offsetY = -(this.bitmap.getHeight() / 2);
            matrix.preTranslate(offsetX, offsetY);
            matrix.postRotate((float) this.rotation);
            matrix.postTranslate((float) (getDisplayWidth() / 2), (float) (getDisplayHeight() / 2));
        }
        return matrix;
    }

    /**
     * True when rotation/90 is odd, as for 90, 270 and -90, and false for 180. Integer division
     * makes 45 give 0, so 45 counts as no quarter turn.
     */
    private boolean isQuarterTurn() {
        return (this.rotation / 90) % 2 != 0;
    }

    public final int getDisplayHeight() {
        if (isQuarterTurn()) {
            return this.bitmap.getWidth();
        }
        return this.bitmap.getHeight();
    }

    public final int getDisplayWidth() {
        if (isQuarterTurn()) {
            return this.bitmap.getHeight();
        }
        return this.bitmap.getWidth();
    }


}
