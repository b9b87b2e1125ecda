/*
 * Callback contract for load progress; the dispatcher's runnables call these methods with the
 * loader and the affected drawable.
 */
package jp.quatenex.toybox.drawablefactory;

public interface LoadListener {
    public abstract void onLoadStart(ImageLoader loader, ImageDrawable drawable_);

    public abstract void onLoadError(ImageLoader loader, ImageDrawable drawable_, Exception e);

    public abstract void onLoadDone(ImageLoader loader, ImageDrawable drawable_, boolean synchronously);

    public abstract void onLoadSuccess(ImageLoader loader, ImageDrawable drawable_);
}
