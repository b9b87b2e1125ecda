/*
 * Plain holder for a crop view's state: crop rectangle, zoom scale, lock and zoom flags, and the
 * base and supplementary matrices.
 */
package jp.quatenex.gallery.android.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class CropState {
    public RectF cropRect;
    public float scale;
    public boolean locked;
    public Matrix baseMatrix;
    public Matrix suppMatrix;
    public boolean zoomed;
}
