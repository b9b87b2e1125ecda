package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.linecorp.conference.AppConfig;

import jp.quatenex.toybox.drawablefactory.BitmapWrapper;
import jp.quatenex.toybox.drawablefactory.CacheEntry;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;
import jp.quatenex.toybox.drawablefactory.ImageDrawableFactory;

/**
 * ImageLoader's memory cache: loaded images by the key ImageFetchTask stores them under ("prefix/key",
 * or the key alone without a CDN prefix), limited to a total byte size. A miss gives an empty
 * drawable that the fetch task fills in.
 */
final class MemoryImageCache extends LruCache<String, CacheEntry> {
    private static final ImageDrawableFactory drawableFactory = new ImageDrawableFactory();

    static ImageDrawableFactory getDrawableFactory() {
        return drawableFactory;
    }

    MemoryImageCache(Context context, int maxSize) {
        super(maxSize);
    }

    /** Same key as ImageFetchTask builds: the key alone when there is no prefix. */
    private static String toCacheKey(String prefix, String key) {
        return TextUtils.isEmpty(prefix) ? key : prefix + "/" + key;
    }

    @Override
    protected final long sizeOf(CacheEntry entry) {
        final BitmapWrapper bitmap = entry.acquire();
        try {
            return bitmap != null ? bitmap.getByteCount() : 0;
        } finally {
            entry.unlock();
        }
    }

    /** The image of the key, from memory or fetched; the key also names the drawable. */
    final ImageDrawable getDrawable(Resources res, String key, Object tag) {
        return loadDrawable(res, key, key, tag);
    }

    /**
     * The image of url; key names the drawable (null: the url does). A miss starts a fetch that
     * fills the returned drawable; with no url, or no CDN prefix yet for a stored picture, the
     * drawable stays empty.
     */
    final ImageDrawable loadDrawable(Resources res, String key, String url, Object tag) {
        final String prefix = tag instanceof UrlImageTag ? null : AppConfig.getCachedValue();
        CacheEntry entry = TextUtils.isEmpty(url) ? null : get(toCacheKey(prefix, url));
        final boolean miss = entry == null;
        if (miss) {
            entry = new CacheEntry();
        }
        final BaseDrawable drawable = new BaseDrawable(res, entry, null);
        drawable.setDrawableFactory(drawableFactory);
        drawable.setKey(key != null ? key : url);
        drawable.setExtra(tag);

        final boolean fetchable = !TextUtils.isEmpty(url)
                && (tag instanceof UrlImageTag || !TextUtils.isEmpty(prefix));
        if (miss && fetchable && ImageLoader.executor != null) {
            ImageLoader.executor.submit(new ImageFetchTask(prefix, url, drawable));
        }
        return drawable;
    }

    /** The image of the key if it is in memory, else null; nothing is fetched. */
    final ImageDrawable getCachedDrawable(Resources res, String key) {
        if (key == null) {
            return null;
        }
        final CacheEntry entry = get(toCacheKey(AppConfig.getCachedValue(), key));
        if (entry == null) {
            return null;
        }
        final BaseDrawable drawable = new BaseDrawable(res, entry, null);
        drawable.setDrawableFactory(drawableFactory);
        drawable.setKey(key);
        return drawable;
    }

    final void clear() {
        evictAll();
    }
}
