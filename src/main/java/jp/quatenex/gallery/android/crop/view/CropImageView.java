package jp.quatenex.gallery.android.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import jp.quatenex.gallery.android.crop.ShapeCropRegion;

/**
 * The crop screen's image: the picture fitted into the view with the crop overlay on top; a drag
 * moves or resizes the crop frame (CropOverlay.handleMotion).
 */
public class CropImageView extends ImageView {

    private final CropOverlay overlay = new CropOverlay(this);
    private final Matrix baseMatrix = new Matrix();
    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    private boolean ignoreTouch;
    private boolean circleGuide;
    private int touchArea = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CropOverlay getCropOverlay() {
        return overlay;
    }

    public void setIgnoreTouchStatus(boolean ignore) {
        this.ignoreTouch = ignore;
    }

    public void setEnableCircleGuide(boolean enable) {
        this.circleGuide = enable;
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /** Shows the bitmap fitted and centred in the view; with reset the crop frame starts anew. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fit();
        if (reset && overlay.isReady()) {
            resetCropArea();
        }
    }

    /**
     * The largest frame of the aspect ratio that fits in the picture, centred (the whole picture
     * for a free ratio); a circle guide marks a round frame.
     */
    public void resetCropArea() {
        if (bitmap == null) {
            return;
        }
        fit();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float cw = w;
        float ch = h;
        if (aspectX > 0 && aspectY > 0) {
            cw = Math.min(w, h * (float) aspectX / aspectY);
            ch = cw * aspectY / aspectX;
        }
        RectF crop = new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        overlay.initialize(baseMatrix, new Rect(0, 0, w, h), crop, aspectX, aspectY);
        if (circleGuide) {
            Path circle = new Path();
            circle.addCircle(50, 50, 50, Path.Direction.CW);
            overlay.setCropState(new ShapeCropRegion(circle));
        }
        invalidate();
    }

    private void fit() {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        setImageMatrix(baseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            resetCropArea();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay.isReady()) {
            overlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ignoreTouch || !overlay.isReady()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = overlay.getTouchArea(event.getX(), event.getY());
                overlay.startDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                overlay.handleMotion(touchArea, event.getX(), event.getY(), lastX, lastY);
                break;
            default:
                overlay.stopDrag();
                overlay.setMode(CropMode.DEFAULT);
                touchArea = 1;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
