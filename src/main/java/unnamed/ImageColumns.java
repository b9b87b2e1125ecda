/*
 * Column names for the notification_image table; the projection reads only the stored image bytes.
 */
package unnamed;

import android.provider.BaseColumns;

final class ImageColumns implements BaseColumns {
    public static final String _IMAGE_URL = "image_url";
	public static final String _IMAGE_DATA = "image_data";
    public static final String[] IMAGE_PROJECTION = { _IMAGE_DATA };
}
