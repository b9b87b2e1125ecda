/*
 * Keeps CacheEntry objects in an LRU map sized by their byte counts, and is the entry point for
 * cached loads. load either reuses the entry for a key or creates, retains and stores a new one,
 * then builds an ImageDrawable for it and submits a decode only on a miss. LoadTask later reports
 * the decoded size and bitmap through updateSize and updateBitmap, which adjust the inherited size
 * total and trim. Removals reported through entryRemoved, and explicit ones made by remove, end in
 * discard on the removed entry.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.widget.ImageView;

import unnamed.LruCache;

/**
 * メモリキャッシュ用のキャッシュマップです。
 * <p>
 * 検索されるたびに新しい{@link ImageDrawable}が{@link ImageDrawableFactory}で生成されます。<br/>
 * また、キャッシュにないキーについてはキャッシュエントリが生成され、
 * ロードに必要なタスクが{@link LoadTaskManager}へ投げられます。
 */
@SuppressWarnings("rawtypes")
public final class DrawableMemoryCache extends LruCache
{
	private static final long serialVersionUID = -4701311756055418994L;

	/**
	 * デフォルトのサイズ（5MB）で{@link DrawableMemoryCache}を初期化します。
	 */
	public DrawableMemoryCache() {
		this(5242880L);
	}
	
	/**
	 * 指定したサイズで{@link DrawableMemoryCache}を初期化します。
	 * @param limitSize サイズの上限（byte）
	 */
	public DrawableMemoryCache(long limitSize) {
		super(limitSize);
	}
	
	/**
	 * キャッシュエントリの大きさを取得します。
	 */
	@Override
	protected final long sizeOf(Object entry) {
		// The byte count can change after insertion, which is why updateSize and updateBitmap
		// subtract and re-add it around each change.
		return ((CacheEntry)entry).getByteCount();
	}
	
	/**
	 * LRUキャッシュのMapへエントリを追加します。
	 * @param key キャッシュを使用するためのキー
	 * @param entry 対象のエントリ
	 * @return 同じキーのエントリ
	 */
	@Override
	public final Object put(Object key, Object entry) {
		return putEntry((String)key, (CacheEntry)entry);
	}
	
	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldEntry, Object currentEntry) {
		notifyEntryRemoved(evicted, (String)key, (CacheEntry) oldEntry, (CacheEntry) currentEntry);
	}

	/**
	 * エントリを追加します。エントリの参照を追加した後に実際のLRUキャッシュへ保存を行います。
	 * @param key キャッシュを使用するためのキー
	 * @param entry 対象のエントリ
	 * @return 同じキーのエントリ
	 */
	private synchronized CacheEntry putEntry(String key, CacheEntry entry) {
		// Retains before inserting, so the entry's reference count includes the cache from the
		// moment the entry is visible in the map.
		entry.retain();
		return (CacheEntry) super.put(key, entry);
	}

	/**
	 * すべてのキャッシュエントリを削除します。
	 */
	@Override
	public final void evictAll() {
		super.evictAll();
	}

	/**
	 * エントリの削除をリスナーに通知します。
	 * @param evicted 自動削除フラグ
	 * @param key キー
	 * @param oldEntry 古いエントリ
	 * @param currentEntry 現在のエントリ
	 */
	private void notifyEntryRemoved(boolean evicted, String key, CacheEntry oldEntry, CacheEntry currentEntry) {
		super.entryRemoved(evicted, key, oldEntry, currentEntry);
		// Every path that drops an entry ends here, so discard sees both evictions and explicit
		// removals.
		oldEntry.discard(evicted);
	}

	/**
	 * キャッシュエントリを削除します。
	 * 参照数が1でない場合は削除せずにnullを返します。
	 */
	final CacheEntry remove(String key, CacheEntry entry) {
		CacheEntry removedEntry = null;
		if (key != null && entry != null) {
			synchronized (this) {
				// Locks the entry so its reference count cannot change between the check and the
				// map removal; the finally block unlocks it even on the early return.
				entry.acquire();
				try {
					if (entry.getRefCount() != 1) {
						return null;
					}
					
					// 削除
					removedEntry = (CacheEntry) map.remove(key);
					
					if (removedEntry != null) {
						// Works on the inherited map and size directly, subtracting the size
						// recorded for this key so the running total matches the map.
						size -= safeSizeOf(key, removedEntry);
					}
				} finally {
					entry.unlock();
				}
			}
			
			if (removedEntry != null) {
				// Runs after the synchronized block ends, so discard is called without holding the
				// cache lock.
				notifyEntryRemoved(false, key, removedEntry, null);
			}
		}
		return removedEntry;
	}
	
	/**
	 * キャッシュのエントリサイズを変更します。
	 */
	final synchronized boolean updateSize(String key, CacheEntry entry, int width, int height) {
		if (!containsKey(key)) {
			return false;
		}
		
		// The size is swapped while the entry is in the map. trimToSize may then evict other
		// entries, or this one, if the new total exceeds the limit.
		size -= entry.getByteCount();
		entry.setSize(width, height);
		size += entry.getByteCount();
		trimToSize(maxSize);
		return true;
	}
	
	/**
	 * エントリのビットマップを更新します。
	 */
	final synchronized boolean updateBitmap(String key, CacheEntry entry, BitmapWrapper bitmap) {
		if (!containsKey(key)) {
			return false;
		}

		// If setBitmap fails, the subtracted size is added back before returning.
		size -= entry.getByteCount();
		if (!entry.setImageSource(bitmap)) {
			if (entry.isRecyclable() && bitmap != null) {
				bitmap.recycle();
			}
			size += entry.getByteCount();
			// エントリを読み込めなかった
			return false;
		}
		
		size += entry.getByteCount();
		trimToSize(maxSize);
		return true;
	}

	/**
	 * ロードを行います。
	 * @param context コンテキスト
	 * @param view 対象のImageView
	 * @param loader ローダー
	 * @param key キャッシュキー
	 * @param extra 拡張パラメータ
	 * @param options デコードオプション
	 * @param listener リスナー
	 * @return ロード状態を表すドロアブル
	 */
    final synchronized ImageDrawable load(
			Context context,
			ImageView view,
			ImageLoader loader,
			String key,
			Object extra,
			DecodeOptions options,
			LoadListener listener) {
		CacheEntry entry = null;
		boolean needResolve;
		ImageDrawable drawable;
		try {
            // Example: the first load of a key misses, so a new entry is stored and a task is
            // submitted at the end. A second load of that key before decoding finishes hits the
            // same entry, registers a pending callback and submits nothing.
            entry = (CacheEntry) get(key);
            needResolve = (entry == null);
            if (needResolve) {
                entry = new CacheEntry(loader, loader.cacheEnabled);
                putEntry(key, entry);
            }
        } catch (Exception e) {
            // On failure a drawable is still returned, built on a fresh uncached entry when none
            // was obtained, and the error is reported through the dispatcher.
            drawable = ImageDrawableFactory.create(context, entry == null ? new CacheEntry(loader, loader.cacheEnabled) : entry, listener);
            drawable.setCacheKey(key);
            if (view != null) {
                view.setImageDrawable(drawable);
                drawable.setView(view);
            }

            loader.dispatcher.notifyError(drawable, e, listener);
            return drawable;
        }

        drawable = ImageDrawableFactory.create(context, entry, listener);
        drawable.setCacheKey(key);
        if (view != null) {
            view.setImageDrawable(drawable);
            drawable.setView(view);
        }
        
        // A null result means the entry has no image yet, so the drawable waits for the
        // dispatcher's notification; otherwise success is reported right away.
        if (entry.acquire() == null) {
            loader.dispatcher.addCallback(loader, entry, drawable);
        } else {
            loader.dispatcher.notifySuccess(drawable, listener);
        }
        
        entry.unlock();
        
        if (needResolve) {
            loader.taskManager.submit(context, key, extra, entry, options, loader.cacheEnabled);
        }
		return drawable;
	}
}
