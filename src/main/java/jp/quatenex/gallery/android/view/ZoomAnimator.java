/*
 * Animates a zoom view from its current scale to a target scale in five steps, each one posted to
 * the target view's message queue. Every step works out an absolute scale from the scale at
 * construction, applies the ratio to the zoom view's image matrix around its start point,
 * constrains it and sets it again.
 */
package jp.quatenex.gallery.android.view;

import android.view.View;

public final class ZoomAnimator implements Runnable {

    private final int stepCount;
    final ZoomImageView zoomView;
    private View targetView = null;
    private float startScale = 1, endScale = 1, baseScale = 1, stepSize = 1;
    private int step = 1;
    private boolean zoomingIn = false;
    
    public ZoomAnimator(ZoomImageView zoomViewParam, View targetViewParam, float currentScale, float destScale) {
        this.zoomView = zoomViewParam;
        this.targetView = targetViewParam;
        this.startScale = 1;
        // Scales are kept relative to a start of 1.0; for example, current 1.0 and dest 2.0 give
        // endScale 2.0 and stepSize 0.2.
        this.endScale = destScale / currentScale;
        this.stepCount = 5;
        stepSize = Math.abs(this.startScale - this.endScale) / stepCount;
        if (currentScale < destScale) {
            zoomingIn = true;
        } else {
            zoomingIn = false;
        }
        this.baseScale = zoomViewParam.getScale();
    }

    public final void start() {
        targetView.post(this);
    }

    @Override
    public final void run() {
        float tempScale;
        if (zoomingIn) {
            tempScale = startScale + (stepSize * step);
        } else {
            tempScale = startScale - (stepSize * step);
        }
        // Dividing by the live scale turns the absolute target into an increment for postScale.
        float scale = tempScale * baseScale / zoomView.getScale(); 
        
        zoomView.imageMatrix.postScale(scale, scale, zoomView.startPoint.x, zoomView.startPoint.y);
        zoomView.constrainMatrix(zoomView.imageMatrix, zoomView);
        zoomView.setImageMatrix(zoomView.imageMatrix);
        if (step < stepCount) {
            step++;
            targetView.post(this);
        }

    }

}
