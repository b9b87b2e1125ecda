/*
 * Abstract base holding a float position and size, all zero unless the two-argument constructor
 * sets x and y. Drawing is left to subclasses through draw, which receives a TextSource, a canvas,
 * a paint and coordinates.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Canvas;
import android.text.TextPaint;

abstract class TextDecoration {

    private float x;
    private float y;
    private float width;
    private float height;

    TextDecoration() {
        super();
    }

    TextDecoration(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    public final float getY() {
        return this.y;
    }

    public final float getX() {
        return this.x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    /**
     * Takes x and y as arguments separate from the stored fields, and each subclass decides how
     * the two relate.
     */
    public abstract void draw(TextSource textSource, Canvas canvas, TextPaint textPaint, float x, float y);
}
