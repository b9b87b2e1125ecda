package unnamed;

import android.widget.ImageView;

/**
 * Receives the url tied to a view.
 */
public interface ImageUrlSetter
{
	public void setUrl(ImageView view, String url);
}
