/*
 * Receives image-load events for one PhotoDetailFragment. It marks the fragment's image as loaded,
 * turns each result into view changes or an error type, and passes every event on to an optional
 * delegate. On failure, the exception class and HTTP status choose the error type. A
 * DownloadStateException gets one retry through showImage; if it fails again, the cached file is
 * deleted and the failure reported. After each done or error result, a ChatPhotoDetailActivity
 * host is told the item key and the outcome.
 */
package jp.quatenex.gallery.android.fragment;

import android.view.View;

import java.io.File;
import java.net.URI;

import jp.quatenex.gallery.android.activity.ChatPhotoDetailActivity;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;
import jp.quatenex.toybox.drawablefactory.ImageLoader;
import jp.quatenex.toybox.drawablefactory.LoadListener;

import unnamed.CacheWriteException;
import unnamed.DownloadStateException;
import unnamed.ErrorReporter;
import unnamed.HttpStatusException;
import unnamed.ServerErrorException;

public final class PhotoDetailImageListener implements LoadListener
{
    final PhotoDetailFragment fragment;
    /**
     * May be null; every callback checks it before forwarding.
     */
    final LoadListener delegate;

    public PhotoDetailImageListener(final PhotoDetailFragment fragment, final LoadListener delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public final void onLoadStart(final ImageLoader imageLoader, final ImageDrawable imageDrawable) {
        // Set even on start, so isImageLoaded reports true once loading has begun, not only when
        // it has finished.
        this.fragment.imageLoaded = true;
        if (this.delegate != null) {
            this.delegate.onLoadStart(imageLoader, imageDrawable);
        }
    }

    @Override
    public final void onLoadDone(final ImageLoader imageLoader, final ImageDrawable imageDrawable, final boolean fromCache) {
        this.fragment.imageLoaded = true;
        this.handleResult(imageDrawable, true, null);
        if (this.delegate != null) {
            this.delegate.onLoadDone(imageLoader, imageDrawable, fromCache);
        }
    }

    @Override
    public final void onLoadError(final ImageLoader imageLoader, final ImageDrawable imageDrawable, final Exception ex) {
        this.fragment.imageLoaded = true;
        this.handleResult(imageDrawable, false, ex);
        if (this.delegate != null) {
            this.delegate.onLoadError(imageLoader, imageDrawable, ex);
        }
        // handleResult has already set retryPending on a first DownloadStateException, so this
        // reloads once. After a second failure handleResult clears the flag and this branch is
        // skipped. Any other error also clears the flag.
        if (this.fragment.retryPending && ex instanceof DownloadStateException) {
            this.fragment.showImage();
        }
        else {
            this.fragment.retryPending = false;
        }
    }

    @Override
    public final void onLoadSuccess(final ImageLoader imageLoader, final ImageDrawable imageDrawable) {
        if (this.delegate != null) {
            this.delegate.onLoadSuccess(imageLoader, imageDrawable);
        }
    }

    private void handleResult(final ImageDrawable imageDrawable, final boolean success, final Exception ex) {
        String url = null;
        String key = null;
        String serverMessageId = null;
        if (!success) {
            // 404 and 403 map to type 2, 401 maps to type 1 after notifying AccessManager, and 500
            // or above maps to type 5. Any other status, such as 400, changes no view.
            if (ex != null && ex instanceof HttpStatusException) {
                final int statusCode = ((HttpStatusException)ex).statusCode;
                if (statusCode == 404 || statusCode == 403) {
                    this.fragment.showError(2);
                }
                if (statusCode == 401) {
                    AccessManager.handleUnauthorized();
                    this.fragment.showError(1);
                }
                if (statusCode >= 500) {
                    this.fragment.showError(5);
                }
            }
            else if (ex != null && ex instanceof ServerErrorException) {
                this.fragment.showError(4);
            }
            else if (ex instanceof CacheWriteException) {
                this.fragment.showError(6);
            }
            else if (ex instanceof DownloadStateException) {
                // The first failure schedules one retry; a second one deletes the cached file and reports it
                if (this.fragment.retryPending) {
                    try {
                        // The loader key is read as a file URI. Any failure while parsing or
                        // deleting is ignored, so the error is still shown and reported.
                        key = ImageLoader.keyOf(imageDrawable);
                        final File file = new File(URI.create(key));
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }
                    catch (Exception ex2) {}
                    this.fragment.retryPending = false;
                    this.fragment.showError(5);
                    if (this.fragment.item != null) {
                        url = this.fragment.item.downloadUrl;
                        serverMessageId = this.fragment.item.serverMsgId;
                    }
                    else {
                        url = null;
                    }
                    ErrorReporter.report(new Exception("Decoding fail and delete wrong image file."), "ChatPhotoDetailFragment",
                            "serverMsgId : " + serverMessageId + " url : " + url + " key : " + key,
                            "ChatPhotoDetailFragment.handleResult()");
                }
                else {
                    this.fragment.retryPending = true;
                }
            }
            else {
                this.fragment.showError(1);
            }
        }
        else {
            // On success only the full image stays visible.
            this.fragment.imageView.setVisibility(View.VISIBLE);
            this.fragment.preloadView.setVisibility(View.GONE);
            this.fragment.progressView.setVisibility(View.GONE);
            this.fragment.loadingProgress.setVisibility(View.GONE);
        }
        // The host is notified on both success and failure, with the fragment's key, so it can
        // refresh the current page.
        if (this.fragment.getActivity() instanceof ChatPhotoDetailActivity) {
            ((ChatPhotoDetailActivity)this.fragment.getActivity()).refreshCurrentFragment(this.fragment.itemKey, success);
        }
    }
}
