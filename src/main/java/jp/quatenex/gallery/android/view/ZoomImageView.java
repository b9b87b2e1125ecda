package jp.quatenex.gallery.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The detail screen's image: fitted into the view, zoomed by a double tap about the tapped point
 * (ZoomAnimator), moved by a drag while zoomed; a single tap is reported to the listener.
 */
public class ZoomImageView extends jp.quatenex.toybox.drawablefactory.DImageView {

    private static final float MAX_SCALE = 3.0f;

    public Matrix imageMatrix = new Matrix();
    public PointF startPoint = new PointF();
    private float baseScale = 1.0f;
    private ActionListener singleTapListener;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onAction();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                startPoint.set(e.getX(), e.getY());
                float scale = getScale();
                new ZoomAnimator(ZoomImageView.this, ZoomImageView.this, scale,
                        scale > baseScale * 1.01f ? baseScale : baseScale * 2).start();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                imageMatrix.postTranslate(-dx, -dy);
                constrainMatrix(imageMatrix, ZoomImageView.this);
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setOnSingleTapConfirmedListener(ActionListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** The matrix's scale. */
    public float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Back to the image fitted and centred in the view. */
    public void resetZoom() {
        Drawable d = getDrawable();
        imageMatrix.reset();
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            imageMatrix.postScale(baseScale, baseScale);
            constrainMatrix(imageMatrix, this);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Keeps the scale between the fitted scale and MAX_SCALE times it, centres a side that is
     * smaller than the view and keeps a larger side covering it.
     */
    public void constrainMatrix(Matrix matrix, View view) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float scale = getScale();
        if (scale < baseScale) {
            matrix.postScale(baseScale / scale, baseScale / scale, startPoint.x, startPoint.y);
        } else if (scale > baseScale * MAX_SCALE) {
            matrix.postScale(baseScale * MAX_SCALE / scale, baseScale * MAX_SCALE / scale, startPoint.x, startPoint.y);
        }
        RectF r = imageRect(matrix);
        float dx = r.width() <= view.getWidth() ? (view.getWidth() - r.width()) / 2 - r.left
                : Math.min(0, -r.left) + Math.max(0, view.getWidth() - r.right);
        float dy = r.height() <= view.getHeight() ? (view.getHeight() - r.height()) / 2 - r.top
                : Math.min(0, -r.top) + Math.max(0, view.getHeight() - r.bottom);
        matrix.postTranslate(dx, dy);
    }

    /** True while the zoomed image has more to show on its left. */
    public boolean canScrollLeft() {
        return imageRect(imageMatrix).left < -1;
    }

    /** True while the zoomed image has more to show on its right. */
    public boolean canScrollRight() {
        return imageRect(imageMatrix).right > getWidth() + 1;
    }

    private RectF imageRect(Matrix matrix) {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }
}
