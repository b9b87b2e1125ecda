/*
 * Single callback that receives an ImageView together with a url string.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageUrlSetter
{
	public void onPreReserved(ImageView view, String url);
}
