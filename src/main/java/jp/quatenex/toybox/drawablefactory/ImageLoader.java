/*
 * Front end of the loading pipeline. load converts platform options, builds an ImageDrawable,
 * attaches it to the view and starts a decode, either through DrawableMemoryCache or, with no
 * cache, on an uncached entry. Decoding runs in LoadTaskManager, whose tasks report back through
 * updateSize, updateBitmap and onFailure. Those methods update the cache and hand results to
 * CallbackDispatcher, which calls drawables and listeners. release drops a drawable's use of its
 * entry and may ask the cache to remove that entry.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

/**
 * Drawableを管理するためのローダークラスです。<br/>
 * デコードは{@link ImageDecoder}もしくは{@link BitmapSupplier}へ委譲されます。<br/>
 * <br/>
 * 指定されたIDに対応した{@link ImageDrawable}を作成し、指定されたImageViewへ設定します。<br/>
 */
public final class ImageLoader
{
    /**
     * May be null, in which case every load gets its own entry and nothing is cached.
     */
    private final DrawableMemoryCache memoryCache;
    final CallbackDispatcher dispatcher;
    final LoadTaskManager taskManager;
    final ImageDrawableFactory drawableFactory;
    /**
     * Passed to every new CacheEntry and LoadTask; when true, LoadTask may recycle its bitmap on
     * cancel.
     */
    boolean cacheEnabled;

    /**
     * キャッシュサイズを算出します。<br/>
     * 最大ヒープサイズから使用中のメモリ量を引いた数値にtargetRatioを掛けます。<br/>
     * その数値が最大ヒープサイズの30%より大きい場合には、30%へ縮めます。
     * @param targetRatio 空きメモリに対する比率
     * @return 算出されたキャッシュサイズ（byte）
     */
    public static long computeCacheSize(float targetRatio) {
        // Example: max 64 MiB, total 32 MiB and free 16 MiB give 16 MiB in use and 48 MiB of
        // headroom. A ratio of 0.25 yields 12 MiB, under the 19.2 MiB cap, while 0.5 would yield
        // 24 MiB and be cut to 19.2 MiB.
        final Runtime runtime = Runtime.getRuntime();
        final long total = runtime.totalMemory();
        final long free = runtime.freeMemory();
        final long max = runtime.maxMemory();
        final long limit = (long)(max * 0.30f);

        final long withheld = total - free;
        long size = (long)((max - withheld) * targetRatio);
        if (size > limit) {
            size = limit;
        }
        return size;
    }
    
    /**
     * ドロアブルのキーを取得します。
     */
    public static String keyOf(ImageDrawable drawable_) {
        return drawable_.getCacheKey();
    }
    
    /**
     * 指定されたIDでイメージを読み込み、読み込み状態を保持する{@link ImageDrawable}を返します。<br/>
     * @param view 対象となるイメージビュー
     * @param key ロードID
     * @param extra カスタム拡張オブジェクト
     * @param options 拡張デコードオプション
     * @param listener リスナー
     * @return イメージドロアブル
     */
    public final ImageDrawable load(ImageView view, String key, Object extra, BitmapFactory.Options options, LoadListener listener) {
        // Needs a non-null view, since the Context comes from it. A null options object stays
        // null, and LoadTask then creates defaults.
        return loadInternal(view.getContext(), view, key, extra, DecodeOptions.fromBitmapOptions(options), listener);
    }
    
    /**
     * メモリキャッシュを消去します。
     */
    public final void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * 指定された{@link ImageDrawable}を利用しないことを、キャッシュへ伝えます。
     */
    public final void release(ImageDrawable drawable_) {
        if (drawable_ == null)
            return;

        // Checks the entry's state after the drawable drops its bitmap. Only an entry whose
        // acquire returns null is offered to the cache for removal, and the cache still applies
        // its reference-count check.
        drawable_.releaseBitmap();

        final CacheEntry entry = drawable_.getBitmapHolder();
        if (entry.acquire() == null) {
            if (memoryCache == null) {
                entry.unlock();
                return;
            }
            memoryCache.remove(drawable_.getCacheKey(), entry);
        }

        // This balances the acquireBitmap above; the early return with no cache unlocks before
        // returning.
        entry.unlock();
    }
    
    public final void pause() {
        taskManager.pause();
    }

    public final void resume() {
        taskManager.resume();
    }
    
    public final boolean isShutdown() {
        return taskManager.isShutdown();
    }

    /**
     * Only a decoder is given to the task manager here; the other constructor gives only a
     * BitmapSupplier.
     */
    protected ImageLoader(ImageDecoder decoder, boolean enableCache, DrawableMemoryCache cache, ExecutorService service, ImageDrawableFactory factory) {
        memoryCache = cache;
        cacheEnabled = enableCache;
        taskManager = new LoadTaskManager(this, decoder, service);
        dispatcher = new CallbackDispatcher(this);
        if (factory == null) {
            drawableFactory = new ImageDrawableFactory();
        } else {
            drawableFactory = factory;
        }
    }
    
    protected ImageLoader(BitmapSupplier supplier, boolean enableCache, DrawableMemoryCache cache, ExecutorService service, ImageDrawableFactory factory) {
        memoryCache = cache;
        cacheEnabled = enableCache;
        taskManager = new LoadTaskManager(this, supplier, service);
        dispatcher = new CallbackDispatcher(this);
        if (factory == null) {
            drawableFactory = new ImageDrawableFactory();
        } else {
            drawableFactory = factory;
        }
    }


    /**
     * メモリキャッシュを取得します。
     */
    final DrawableMemoryCache getMemoryCache() {
        return memoryCache;
    }
    
    /**
     * Synchronized on the loader, so loads from several threads are serialized. Without a cache,
     * each call creates and submits a new entry, even for a repeated key.
     */
    private synchronized ImageDrawable loadInternal(
            final Context context,
            final ImageView view,
            final String key,
            Object extra,
            DecodeOptions options,
            LoadListener listener) {
        ImageDrawable drawable = null;
        try {

            CacheEntry entry = null;
            if (memoryCache == null) {
                // メモリキャッシュが存在しない場合、キャッシュされないエントリを作成します。
                entry = new CacheEntry(this, cacheEnabled);
                drawable = ImageDrawableFactory.create(context, entry, listener);
                drawable.setCacheKey(key);
                if (view != null) {
                    view.setImageDrawable(drawable);
                    drawable.setView(view);
                }

                if (entry.acquire() == null) {
                    dispatcher.addCallback(this, entry, drawable);
                } else {
                    dispatcher.notifySuccess(drawable, listener);
                }

                entry.unlock();
                taskManager.submit(context, key, extra, entry, options, cacheEnabled);
            } else {
                drawable = memoryCache.load(context, view, this, key, extra, options, listener);
            }
        } catch (Exception e) {
            // drawable is null if the failure happened before it was created, which clears the
            // view's image. The listener is called directly here, not through the dispatcher.
            if (view != null) {
                view.setImageDrawable(drawable);
                if (drawable != null) {
                    drawable.setView(view);
                }
            }
            if (listener != null) {
                listener.onLoadError(this, drawable, e);
            }
        }
        return drawable;
    }

    final boolean updateSize(String key, CacheEntry entry, int width, int height) {
        if (memoryCache != null) {
            return memoryCache.updateSize(key, entry, width, height);
        }
        // With no cache there is no size to track, so the task continues.
        return true;
    }

    /**
     * Stores the decoded bitmap and reports the outcome. Success sends a pending notification,
     * which delivers onLoadDone. If storing fails, a live entry gets notifyLoaded and a discarded
     * one gets a CancelException failure.
     */
    final void updateBitmap(String key, CacheEntry entry, BitmapWrapper wrapper) {
        if (memoryCache != null) {
            if (!memoryCache.updateBitmap(key, entry, wrapper)) {
                if (!entry.isDiscarded()) {
                    dispatcher.notifyLoaded(entry);
                } else {
                    dispatcher.notifyCancelled(entry);
                }
                return;
            }
        } else {
            if (!entry.setImageSource(wrapper)) {
                if (entry.isRecyclable() && wrapper != null) {
                    wrapper.recycle();
                }
                // エントリを読み込めなかった
                if (!entry.isDiscarded()) {
                    dispatcher.notifyLoaded(entry);
                } else {
                    dispatcher.notifyCancelled(entry);
                }
                return;
            }
        }

        dispatcher.notifyPending(entry);
    }

    final void onFailure(CacheEntry entry, Exception e) {
        if (memoryCache != null) {
            // Drops the failed entry, so a later load of the key misses and starts a fresh decode.
            memoryCache.removeValue(entry);
        }
        dispatcher.notifyFailed(entry, e);
    }

    @Override
    protected final void finalize()
            throws Throwable {
        // Stops workers and cancels outstanding tasks once the loader itself is finalized.
        taskManager.shutdown();
        super.finalize();
    }
}
