/*
 * A static image loading layer built on a memory cache that hands out drawables, a disk cache of
 * bitmaps, and a fixed thread pool that runs ImageFetchTask. Results come back to the main thread
 * through mainHandler. init must run before the load methods, which do nothing while initialized
 * is false; release tears everything down and allows a later init. The singleton instance owns
 * pendingUrls, which holds keys that prefetch could not start because no prefix was available yet;
 * flushPending later turns them into fetch tasks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.linecorp.conference.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.quatenex.toybox.drawablefactory.BitmapWrapper;
import jp.quatenex.toybox.drawablefactory.CacheEntry;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;

public class ImageLoader {
    private ImageLoader() {

    }

    /**
     * Checked by the load methods. It is set only by init and cleared by release.
     */
    private static boolean initialized = false;
    private static volatile ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Package-visible so ImageFetchTask can read the caches, the handler and the executor
     * directly. All of them are null before init.
     */
    static MemoryImageCache memoryCache;
    static DiskImageCache diskCache;
    protected static Handler mainHandler;
    static Resources resources;

    static ExecutorService executor;

    /**
     * Synchronized and idempotent: a second call while initialized keeps the existing caches and
     * pool.
     */
    public synchronized static void init(Context ctx) {
        if (!initialized) {
            diskCache = new DiskImageCache(ctx);

            final Runtime runtime = Runtime.getRuntime();
            final long totalMemory = runtime.totalMemory();
            final long freeMemory = runtime.freeMemory();
            final long maxMemory = runtime.maxMemory();

            // 30% of the max heap, but no more than 70% of the heap still available
            long maxCacheSize = (long) (maxMemory * 0.3f);
            long availCacheSize = (long) ((maxMemory - (totalMemory - freeMemory)) * 0.7f);
            // The smaller of the two limits wins. For example, with a 256 MB maximum heap and 100
            // MB in use, the cap is 76.8 MB and the available share is 0.7 × 156 = 109.2 MB, so
            // about 76.8 MB is used.
            long cacheSize = availCacheSize <= maxCacheSize ? availCacheSize : maxCacheSize;

            // The size is narrowed to int, which holds while the chosen size stays below
            // Integer.MAX_VALUE bytes.
            memoryCache = new MemoryImageCache(ctx, (int) cacheSize);
            mainHandler = new Handler(ctx.getMainLooper());
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            resources = ctx.getResources();

            initialized = true;
        }
    }

    public static void release() {

        if (memoryCache != null) {
            memoryCache = null;
        }

        if (mainHandler != null) {
            mainHandler = null;
        }

        // Shutdown is staged: stop accepting tasks, wait up to 10 seconds, then interrupt running
        // tasks and wait up to 10 more seconds. If tasks are still running after that, only a
        // warning is logged.
        if (executor != null) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                    if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                        Logger.warn(LogCategory.IMAGE, ImageLoader.getInstance(), "Pool is still running");
                    }
                }
            } catch (InterruptedException ie) {
                executor.shutdownNow();
                // Restores the interrupt flag so the caller still sees the interruption.
                Thread.currentThread().interrupt();
            }
            executor = null;
        }

        // diskCache and resources keep their references, but the load methods stay no-ops until
        // init runs again.
        initialized = false;
    }

    // No caching
    public static void loadFromFile(String file, ImageView target) {
        // Decodes on the calling thread and bypasses both caches and the initialized check. A file
        // that fails to decode gives an entry wrapping null.
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        CacheEntry entry = new CacheEntry(bitmap != null ? BitmapWrapper.wrap(bitmap) : null);
        BaseDrawable drawable = new BaseDrawable(resources, entry, null);
        drawable.setDrawableFactory(MemoryImageCache.getDrawableFactory());

        if (target != null) {
            target.setImageDrawable(drawable);
        }
    }

    public static void loadCached(String chatId, ImageView target) {
        if (initialized) {
            ChatRoom room = CacheManager.getInstance().getChat(chatId);
            // Nothing happens if CacheManager has no chat for this id.
            if (room != null) {
                final String url = room.getStatus();

                ImageDrawable drawable = null;
                CachedImageTag tag = new CachedImageTag(chatId);

                // The room status is the cache key unless it is empty or the literal text 'null';
                // in that case the chat id itself is used.
                if (TextUtils.isEmpty(url) || TextUtils.equals(url, "null")) {
                    drawable = memoryCache.getDrawable(resources, chatId, tag);
                } else {
                    drawable = memoryCache.getDrawable(resources, url, tag);
                }

                if (target != null) {
                    target.setImageDrawable(drawable);
                }
            }
        }
    }

    public static void loadUrl(String url, ImageView target) {
        if (initialized) {
            UrlImageTag tag = new UrlImageTag(url);
            ImageDrawable drawable = memoryCache.loadDrawable(resources, (String) null, url, tag);
            if (target != null) {
                target.setImageDrawable(drawable);
            }
        }
    }

    public static void loadLocal(String key, ImageView target) {
        if (initialized) {
            // Only the memory cache is read and no fetch is started. On a miss, the view keeps its
            // previous image.
            ImageDrawable drawable = memoryCache.getCachedDrawable(resources, key);
            if (target != null && drawable != null) {
                target.setImageDrawable(drawable);
            }
        }
    }

    public static void loadProfileImage(String mid, ImageView target) {
        if (initialized) {

            ProfileImageTag tag = new ProfileImageTag(mid);

            String url = null;
            // For the signed-in user, the session's profile URL is tried first. Otherwise the
            // contact's icon URL is used, replaced by getNickname when the contact is a
            // DetailedChatInfo.
            if (TextUtils.equals(mid, Session.getInstance().getMid())) {
                url = Session.getInstance().getProfileImageUrl();
            }
            if (TextUtils.isEmpty(url)) {
                ChatInfo contact = CacheManager.getInstance().getContact(mid);
                if (contact != null) {
                    url = contact.getIconUrl();
                }

                if (contact instanceof DetailedChatInfo) {
                    url = ((DetailedChatInfo) contact).getNickname() ;
                }
            }

            ImageDrawable drawable = memoryCache.loadDrawable(resources, mid, url, tag);
            if (target != null) {
                target.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Removes the key from both caches. A null key, or a call before init, is ignored.
     */
    public static void evict(final String key) {
        if (initialized) {
            if (key != null) {
                memoryCache.remove(key);
                diskCache.remove(key);
            }
        }
    }

    // Caution : This method NEVER do asynch task
    public static Bitmap getBitmap(final String key) {
        // Reads the disk cache synchronously on the calling thread. Returns null when not
        // initialized or when the key is null.
        if (initialized && key != null) {
            return diskCache.get(key);
        } else {
            return null;
        }
    }

    /**
     * Maps each key that prefetch received to a target drawable, which prefetch sets to null.
     * Guarded by synchronizing on the map itself, in both prefetch and flushPending.
     */
    HashMap pendingUrls = new HashMap();

    /**
     * Uses the current prefix to turn every pending key into a fetch. Each key is read as a mid
     * and resolved to an image key through CacheManager. The map is emptied at the end, so keys
     * that could not be resolved are dropped, not retried.
     */
    public final void flushPending() {
        synchronized (pendingUrls) {
            Set keys = pendingUrls.keySet();
            String prefix = AppConfig.getCachedValue();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                final String mid = (String) it.next();
                if (mid != null) {
                    ChatInfo contact = CacheManager.getInstance().getContact(mid);
                    String key = null;
                    // A DetailedChatInfo contact supplies getNickname as the key; otherwise the
                    // chat room's status is used.
                    if (contact instanceof DetailedChatInfo) {
                        key = ((DetailedChatInfo) contact).getNickname();
                    } else {
                        ChatRoom  room = CacheManager.getInstance().getChat(mid);
                        if (room != null) {
                            key = room.getStatus();
                        }
                    }

                    if (key != null) {
                        ImageDrawable target =(ImageDrawable) pendingUrls.get(mid);
                        ImageFetchTask task = new ImageFetchTask(prefix, key, target);
                        // After release, executor is null and the task is skipped without notice.
                        if (executor != null) {
                            executor.submit(task);
                        }
                    }
                }
            }

            // Clearing happens inside the lock, so a racing prefetch either lands before and is
            // flushed now, or lands after and waits for the next flush.
            pendingUrls.clear();
        }
    }


    public static void prefetch(final String key) {

        if (initialized) {
            ImageLoader instance = ImageLoader.getInstance();
            HashMap pendingUrls = instance.pendingUrls;
            boolean deferred = false;
            String prefix;
            synchronized (pendingUrls) {
                prefix = AppConfig.getCachedValue();
                // With no prefix yet, the key is parked with a null target. The prefix is read
                // under the same lock that flushPending holds.
                if (TextUtils.isEmpty(prefix)) {
                    // no prefix yet: keep the key until flushPending()
                    pendingUrls.put(key, null);
                    deferred = true;
                }
            }
            // The task is submitted outside the lock. The executor is read without
            // synchronization.
            if (!deferred) {
                ImageFetchTask task = new ImageFetchTask(prefix, key, null);
                if (executor != null) {
                    executor.submit(task);
                }
            }
        }
    }

    /**
     * Clears only the memory cache; disk entries stay.
     */
    public static void clearMemoryCache() {
        if (initialized) {
            memoryCache.clear();
        }
    }
}
