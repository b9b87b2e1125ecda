package unnamed;

import android.content.res.Resources;

import jp.quatenex.toybox.drawablefactory.CacheEntry;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;
import jp.quatenex.toybox.drawablefactory.ImageDrawableFactory;
import jp.quatenex.toybox.drawablefactory.LoadListener;

/**
 * The drawable that ImageLoader hands to image views: an ImageDrawable over one cache entry,
 * keyed by the name the image was asked for.
 */
public class BaseDrawable extends ImageDrawable {
    private ImageDrawableFactory drawableFactory;

    public BaseDrawable(Resources res, CacheEntry entry, LoadListener listener) {
        super(res, entry, listener);
    }

    public final void setDrawableFactory(ImageDrawableFactory drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    public final void setKey(String key) {
        setCacheKey(key);
    }
}
