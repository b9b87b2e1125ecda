/*
 * Loads url images into ImageViews, cancelling all loads or one view's.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageLoader2
{
	public void display(String url, ImageView imageView, ImageViewCallback listener);
	public void cancel();
	public void cancelFor(ImageView view);
}
