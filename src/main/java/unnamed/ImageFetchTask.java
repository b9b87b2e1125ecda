/*
 * Loads one image for a target drawable. run checks the disk cache and, on a miss, asks
 * ApiRequestManager to download the image, with this task as the result callback. Both paths end
 * in deliverBitmap, which posts to the main thread to put the bitmap in the memory cache and
 * update the target. ImageLoader submits these tasks to its executor, so run executes off the main
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import jp.quatenex.toybox.drawablefactory.BitmapWrapper;
import jp.quatenex.toybox.drawablefactory.CacheEntry;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;

final class ImageFetchTask implements ResultCallback, Runnable {
    private final String url;
    private final String cacheKey;

    /**
     * The cache key is 'prefix/url' when a prefix is given, or just the url when the prefix is
     * null or empty. For example, prefix 'p' and url 'a.png' give 'p/a.png'.
     */
    public ImageFetchTask(String prefix, String url, ImageDrawable target) {
        this.url = url;
        this.target = target;
        if (TextUtils.isEmpty(prefix)) {
            this.cacheKey = this.url;
        } else {
            this.cacheKey = prefix + "/" + this.url;
        }
    }

    public ImageFetchTask(String url, ImageDrawable target) {
        this((String) null, url, target);
    }

    /**
     * May be null, as it is for prefetch; the image is then only cached and no drawable is
     * updated.
     */
    private final ImageDrawable target;

    @Override
    public void run() {
        Bitmap bmp = ImageLoader.diskCache.get(url);
        if (bmp != null) {
            deliverBitmap(bmp);
        } else {
            // The download is requested with cacheKey, while the disk cache is looked up and
            // filled by url.
            ApiRequestManager.downloadImage(this, cacheKey);
        }
    }

    private void deliverBitmap(final Bitmap bitmap) {

        final ImageDrawable target = this.target;
        final String cacheKey = this.cacheKey;

        ImageLoader.mainHandler.post( // delivery to main thread
                new Runnable() {
                    @Override
                    public void run() {

                        final BitmapWrapper original = BitmapWrapper.wrap(bitmap);

                        // 만들어진 image들을 memory cache에 넣는다.
                        ImageLoader.memoryCache.put(cacheKey, new CacheEntry(original));

                        // target drawable의 화면을 바꿔준다.
                        if (target != null) {
                            target.getBitmapHolder().setImageSource(original);
                            target.onLoadDone(null, target, true);
                        }
                    }
                });
    }

    @Override
    public void onResult(final ActionResult res) {
        // A failed result is dropped: nothing is cached and the target is not updated.
        if (res.isSuccess()) {

            // 다운로드된 오리지널 image를 디스크에 저장한다.
            final Bitmap bitmap = (Bitmap) res.getData();

            // The disk write is skipped if an entry for url already exists.
            if (!ImageLoader.diskCache.contains(url)) {
                ImageLoader.diskCache.put(url, bitmap);
            }

            Logger.info(LogCategory.IMAGE, this, "put url : " + url);

            deliverBitmap(bitmap);
        }
    }
}
