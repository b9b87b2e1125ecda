/*
 * Fetches one image into an ImageFileStore under a cache key fixed at construction to the first
 * url. execute returns false if cancelled, otherwise fetch returns true at once for an existing
 * entry, throws FileNotFoundException when the store is disabled, and sends urls containing an
 * http scheme to downloadHttp and all other strings to decodeToCache. Both paths write a randomly
 * named .tmp file in the store directory and hand it to commit, which deletes it when cancelled
 * and otherwise renames it to the key's path. A 301 or 302 response re-enters fetch with the
 * Location url, with visitedUrls ending loops; IO errors whose message contains "no space" become
 * FileNotFoundException.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.line.android.common.AppContextProvider;
import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class ImageDownloader implements DownloadJob {

	/**
	 * Thumbnail edge in pixels (160dp at this display's density), used as both the decode bound
	 * and, squared, the pixel limit.
	 */
	private static final int thumbnailSize = DimensUtil.dpToPx(160.f);
    static final Logger2 log = new Logger2("ImageDownloader");

    private ImageFileStore cache;
    private Cancelable cancelSignal;
    private String url;

    private String cacheKey;
    private HttpRequestDecorator requestModifier = null;
	private DisplayOptions listener;
    /**
     * Every url requested while following redirects for this job; a Location already in the set is
     * not fetched again.
     */
    private final Set<String> visitedUrls = new HashSet<String>();

    private ImageDownloader(final String url, final ImageFileStore cache, final Cancelable cancelSignal, DisplayOptions listener) {
        this.url = url;
        this.cache = cache;
        this.cancelSignal = cancelSignal;
        // The key stays this first url even when a redirect passes a different url to fetch, so
        // the final image is stored under it.
        this.cacheKey = url;
        this.listener = listener;
    }

    public ImageDownloader(final String url, final ImageFileStore cache, final Cancelable cancelSignal, DisplayOptions listener, HttpRequestDecorator requestModifier) {
        this(url, cache, cancelSignal, listener);
        this.requestModifier = requestModifier;
    }

    @Override
    public final boolean execute() {
        // Cancellation is checked only here before starting; later it is handled by
        // EndOnCancelInputStream and by commit.
        return cancelSignal.isCancelled() ? false : fetch(url);
    }

    /**
     * Lombok's SneakyThrows lets the checked FileNotFoundException leave fetch, and so execute,
     * without a throws clause.
     */
    @SneakyThrows
    private boolean fetch(String url) {
        NativeBridge.checkNotNull(cache);
        NativeBridge.checkNotNull(cancelSignal);

        if (cache.exists(cacheKey)) {
            return true;
        }
        if (!cache.isEnabled()) {
            throw new FileNotFoundException();
        }

        if (ImageLog.isDebugEnabled()) {
            ImageLog.debug(String.format("ImageDownloaderHelper.download(%s) BEGIN", cancelSignal.toString()));
        }
        try {
            // Uses contains rather than a prefix test, so any string holding either scheme goes
            // the HTTP route.
            final boolean isHttp = url.contains("https://") || url.contains("http://");
            return (isHttp) ? downloadHttp(url) : decodeToCache(url);

        } finally {
            if (ImageLog.isDebugEnabled()) {
                ImageLog.debug(String.format("ImageDownloaderHelper.download(%s, %s) END",
                        cancelSignal.toString(), url));
            }
        }
    }

    private boolean decodeToCache(String url) throws FileNotFoundException {
        final File dir = new File(cache.getDirectory());
        Bitmap bitmap = null;
        File tmpFile = null;
        FileOutputStream tos = null;
        Bitmap rotatedBitmap = null;
        float rotation = 0;
        int mediaId = 0;
        try {
            // Parts: [0] uri, [2] media type, [3] media id, [4] rotation, [5] file path
            String[] spUri = url.split("~/.");
            // File uris and uris with "/images" are decoded from the file path below; any other
            // uri takes the media store thumbnail route by media id.
            boolean isLocalImageUri = spUri[0].contains("/images") || spUri[0].contains("file:/");
            int type = Integer.parseInt(spUri[2]);
            String filePath = null;
            Random rnd = new SecureRandom();
            // The temp file exists from here on, so every failing path below has to delete it.
            tmpFile = new File(dir, Math.abs(rnd.nextLong()) + ".tmp");
            tos = new FileOutputStream(tmpFile, false);
            // File uris take the path from the uri itself and leave mediaId at zero; other uris
            // take id, rotation and path from parts 3, 4 and 5.
            if ( spUri[0].contains("file:/")) {
                File file = new File(new URI(spUri[0]));
                filePath = file.getAbsolutePath();
                if(spUri[4]!=null)
                    rotation = Float.parseFloat(spUri[4]);
                else
                    rotation = 0;
            }else{
                mediaId = Integer.parseInt(spUri[3]);
                rotation = Float.parseFloat(spUri[4]);
                filePath = spUri[5];
            }
            try {
                String lowerFilePath = filePath.toLowerCase();

                // A type 0 JPEG first tries a byte-array decode at thumbnail size; if that gives
                // no bitmap, the branches below decide by location and type.
                if ((type == 0) && (lowerFilePath.contains(".jpg") || lowerFilePath.contains(".jpeg"))) {
                    int thumbnailSize = this.thumbnailSize;
                    byte[] srcBytes = ImageBytesReader.readBytes(new File(filePath), thumbnailSize);
                    if (srcBytes != null) {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = BitmapUtils.calculateOptionsSampleSize(options, thumbnailSize, thumbnailSize * thumbnailSize);
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeByteArray(srcBytes, 0, srcBytes.length, options);
                    }
                }

                if(bitmap==null) {
                    if (isLocalImageUri) {
                        if( type ==2 ) {
                            File file = new File(filePath);
                            Application context = AppContextProvider.getApplication();
                            // Byte limit chosen by heap: 8388608 or 4194304 with a large heap
                            // depending on density, else 1228800 when memory is low and 3276800
                            // otherwise; a sample size of zero or less leaves bitmap null.
                            final int MAX_IMAGE_SIZE_BYTE = MemoryClass.isLargeHeapEnabled(context)
                                    ? (MemoryClass.isHighDensity(context) ? 8388608 : 4194304)
                                    : (MemoryClass.isCurrentLowMemory() ? 1228800 : 3276800);
                            int sampleSize = BitmapUtils.calculateSampleSize(file, MAX_IMAGE_SIZE_BYTE);
                            if (sampleSize > 0) {
                                bitmap = ImageDecoder.decodeBitmap(file, sampleSize);
                            }
                        }else{
                            File file = new File(filePath);
                            int sampleSize = BitmapUtils.calculateFileSampleSize(file, thumbnailSize,
                                    thumbnailSize * thumbnailSize);
                            bitmap = BitmapUtils2.decodeScaled(file, sampleSize);
                        }
                    }else{
                        // Type 2 asks for the larger MINI_KIND thumbnail, every other type for
                        // MICRO_KIND.
                        if( type ==2 ) {
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(GalleryManager.getContext().getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                        }else{
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(GalleryManager.getContext().getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        }
                    }
                }
            } catch (OutOfMemoryError oom) {
                // After an OutOfMemoryError the method carries on; a null bitmap then makes the
                // unrotated compress throw, and its catch deletes the temp file and returns false.
                recycleAll(bitmap, rotatedBitmap);
                oom.printStackTrace();
            }
            // Rotation is truncated to whole degrees; the source is recycled only when rotate
            // returned a different bitmap, and both branches write JPEG at quality 90.
            if (rotation != 0) {
                try {
                    rotatedBitmap = BitmapTransforms.rotate(bitmap, (int)rotation);
                    if (bitmap != rotatedBitmap) {
                        recycleAll(bitmap);
                    }
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, tos);
                    rotatedBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    tmpFile.delete();
                    return false;
                } catch (OutOfMemoryError oom) {
                    recycleAll(bitmap, rotatedBitmap);
                    oom.printStackTrace();
                    tmpFile.delete();
                    return false;
                }
            }else{
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, tos);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    tmpFile.delete();
                    return false;
                } catch (OutOfMemoryError oom) {
                    recycleAll(bitmap, rotatedBitmap);
                    oom.printStackTrace();
                    tmpFile.delete();
                    return false;
                }
            }
            // Flushed here and closed in the finally block, so the file is complete before commit
            // renames it.
            tos.flush();

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            ImageLog.error("file not found exception " + url, e);
            // A FileNotFoundException is passed on to the caller unchanged, while every other
            // exception deletes the temp file below.
            throw e;
        } catch (final Exception e) {
            e.printStackTrace();
            ImageLog.error("Error while retrieving bitmap from " + url, e);
            if (tmpFile != null) {
                tmpFile.delete();
            }
            // Out of storage space is reported as a missing file
            if (isNoSpaceError(e)) {
                throw new FileNotFoundException();
            }
            return false;
        } finally {
            if (tos != null) {
                try {
                    tos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful compress and flush.
        return commit(tmpFile);
    }

    /**
     * Skips null and already recycled bitmaps, so it can take both references after a partial
     * failure.
     */
    private static void recycleAll(final Bitmap... b) {
        for (Bitmap bmp : b) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /** @return true if success */
    private boolean downloadHttp(final String url) throws FileNotFoundException {
        File tmpFile = null;
        HttpGet get = null;

        try {
            // An unparsable url makes HttpGet throw IllegalArgumentException, which is reported as
            // plain failure.
            get = new HttpGet(url);
        } catch (final IllegalArgumentException e) {
            ImageLog.error("IllegalArgumentException from " + url, e);
            return false;
        }

        if (requestModifier != null) {
            requestModifier.decorate(get);
        }

        final File dir = new File(cache.getDirectory());
        // The pooled client is released in the finally block on every exit, including returns from
        // inside the switch and the redirect recursion.
        final PooledHttpClient httpClient = PooledHttpClient.obtain(HttpSettings.DEFAULT);
        try {
            final HttpResponse response = httpClient.execute(get);
            final int status = response.getStatusLine().getStatusCode();
            // 200 continues to the body and 403 or 404 leave by an ErrorCodeException; for other
            // codes a Content-Type without "image/" throws CodedException, otherwise
            // handleErrorResponse decides.
            switch (status) {
                case HttpStatus.SC_OK:
                    break;
                case HttpStatus.SC_FORBIDDEN:
                case HttpStatus.SC_NOT_FOUND:
                    throw new ErrorCodeException(status);
                default:
                {
                    for (Header header : response.getAllHeaders()) {
                        final String name = header.getName();
                        final String value = header.getValue();
                        if (name != null && name.toLowerCase().equals("content-type") && value != null) {
                            if (!value.contains("image/")) {
                                throw new CodedException(status);
                            }
                        }
                    }
                    return handleErrorResponse(url, response, status);
                }
            }

            final HttpEntity entity = response.getEntity();
            // No entity means no temp file was made, so nothing has to be cleaned up.
            if (entity == null) {
                return false;
            }

            tmpFile = saveEntity(dir, entity);

        } catch (final FileNotFoundException e) {
            // The request is aborted on both failure paths before the exception is rethrown or
            // mapped.
            get.abort();
            ImageLog.error("file not found exception " + url, e);
            throw e;
        } catch (final Exception e) {
            get.abort();
            ImageLog.error("Error while retrieving bitmap from " + url, e);
            // Out of storage space is reported as a missing file
            if (isNoSpaceError(e)) {
                throw new FileNotFoundException();
            }
            return false;
        } finally {
            httpClient.release();
        }
        return commit(tmpFile);
    }

    /**
     * Reading through EndOnCancelInputStream lets cancellation interrupt a long transfer; a
     * partial file is deleted when reading fails.
     */
    private File saveEntity(final File dir, final HttpEntity entity) throws IOException {
        File tmpFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            is = entity.getContent();
            bis = new BufferedInputStream(new EndOnCancelInputStream(is, cancelSignal));
            Random rnd = new SecureRandom();
            // Named like the decode path's temp file: a random long with its sign removed and a
            // .tmp suffix.
            tmpFile = new File(dir, Math.abs(rnd.nextLong()) + ".tmp");
            fos = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1024 * 8];
            int read = 0;

            // Copies in 8 KiB chunks until the stream reports -1.
            while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, read);
            }

        } catch (IOException e) {
            // A partial file is deleted and the error rethrown; closeAll in the finally block
            // still runs.
            if (tmpFile != null) tmpFile.delete();
            throw e;
        } finally {
            closeAll(entity, is, bis, fos);
        }
        return tmpFile;
    }

    private static boolean isNoSpaceError(Exception e) {
        // Case-insensitive match anywhere in the message, e.g. "write failed: ENOSPC (No space
        // left on device)"; exceptions other than IOException never match.
        return e instanceof IOException && e.getMessage() != null && e.getMessage().matches("(?i).*no space.*");
    }

    private boolean handleErrorResponse(final String url, final HttpResponse response, final int status) throws IOException {
        boolean success = false;
        try {
            // Only 301 and 302 are handled; every other status falls through to the warning and
            // returns false.
            switch (status) {
                case HttpStatus.SC_MOVED_PERMANENTLY:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                    final Header[] headers = response.getHeaders("Location");
                    // A redirect restarts fetch with the Location url while keeping the original
                    // cacheKey, so the target is stored under the first url. A Location already
                    // requested is not followed again.
                    visitedUrls.add(url);
                    // Set.add returns false for a url already present, which stops a redirect
                    // loop.
                    if (headers.length > 0 && visitedUrls.add(headers[0].getValue())) {
                        ImageLog.debug("status SC_MOVED_PERMANENTLY. retry download:" + headers[0].getValue());
                        // Returns whatever the nested fetch returns, which checks the cache under
                        // the original key first; the finally block consumes this response only
                        // after that nested fetch finishes.
                        return fetch(headers[0].getValue());
                    }
                    break;
            }
        } finally {
            // The body is consumed whether or not the redirect was followed.
            if (response.getEntity() != null) response.getEntity().consumeContent();
        }
        ImageLog.warn("Error " + status + " while retrieving bitmap from " + url);
        return success;
    }

    /** @return true if success */
    private boolean commit(final File tmpFile) {
        boolean success = false;
        if (tmpFile != null) {
            // A cancelled job deletes the finished temp file and reports false, even though the
            // download completed.
            if (cancelSignal.isCancelled()) {
                if (ImageLog.isDebugEnabled()) {
                    ImageLog.debug(String.format("ImageDownloaderHelper.download(%s, %s, %s) cancelled",
                            cancelSignal.toString(), cache.getDirectory(), url));
                }
                tmpFile.delete();
            } else {
                // Reports success whenever the job was not cancelled and a temp file exists; the
                // outcome of renameTo is not inspected.
                tmpFile.renameTo(new File(cache.getFilePath(cacheKey)));
                cache.remove(cacheKey);
                success = true;
            }
        }
        return success;
    }

    /**
     * Errors closing the output and buffered streams are only logged, while errors from is.close
     * and consumeContent propagate to saveEntity's caller.
     */
    private static void closeAll(final HttpEntity entity, final InputStream is, final BufferedInputStream bis, final FileOutputStream fos) throws IOException {
        if (fos != null) {
            try {
                fos.close();
            } catch (final IOException e) {
                log.error(e);
            }
        }
        if (bis != null) {
            try {
                bis.close();
            } catch (final IOException e) {
                log.error(e);
            }
        }
        if (is != null) {
            is.close();
        }
        entity.consumeContent();
    }
}
