/*
 * Shows one chat image as a page in a swipable viewer. newInstance packs position, item and chat
 * type into the fragment's arguments. onCreate reads them back and registers the fragment with the
 * hosting activity when that activity is a swipable container. onActivityCreated obtains an image
 * loader from the service locator and calls showImage, which either loads the full image directly
 * or first shows a scaled local thumbnail and a byte-progress panel while the full image
 * downloads. PhotoDetailImageListener reports the outcome through the package-visible view fields,
 * imageLoaded and retryPending, and showError replaces all image views with the fail view.
 */
package jp.quatenex.gallery.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.interfaces.IFragmentSwipable;
import android.support.v4.interfaces.IFragmentSwipableContainer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Map;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.view.ActionListener;
import jp.quatenex.gallery.android.view.ZoomImageView;
import jp.quatenex.gallery.android.view.ZoomThumbImageView;
import jp.quatenex.line.android.common.AppContextProvider;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.toybox.drawablefactory.LoadListener;

import unnamed.BitmapUtils2;
import unnamed.EntryStats;
import unnamed.EntryVisitor;
import unnamed.ImageViewerLoader;
import unnamed.LayoutIds;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.ViewIds;

public final class PhotoDetailFragment extends Fragment implements IFragmentSwipable
{
    ChatImageItem item;
    ZoomImageView imageView;
    ZoomThumbImageView preloadView;
    PhotoDetailFailView failView;
    PhotoDetailProgressView progressView;
    ProgressBar loadingProgress;
    /**
     * Set once a local thumbnail file is found; resetProgress then hides the loading text.
     */
    boolean localFileReady;
    /**
     * Set by PhotoDetailImageListener on start, done or error, and read through isImageLoaded.
     */
    boolean imageLoaded;
    /**
     * Cleared in onCreate. PhotoDetailImageListener sets it after a first DownloadStateException
     * so that showImage runs once more.
     */
    boolean retryPending;
    private ImageViewerLoader viewerLoader;
    private int position;
    private int chatType;
    /**
     * Taken from the item's cache info in showImage, and used to drop the loader callback when the
     * view is destroyed.
     */
    String itemKey;
    /**
     * Forwarded as the delegate of each PhotoDetailImageListener, which null-checks it before
     * every call.
     */
    LoadListener loader;
    private BeanContainer services = ServiceLocatorHolder.getInstance();

    /**
     * The values go into a Bundle so the framework can recreate the fragment with them; onCreate
     * reads back the same three keys.
     */
    public static PhotoDetailFragment newInstance(final int position, final ChatImageItem item, final int chatType) {
        final Bundle bundle = new Bundle();
        bundle.putInt("key_id", position);
        bundle.putParcelable("key_item", item);
        bundle.putInt("key_chatType", chatType);
        final PhotoDetailFragment fragment = new PhotoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null when there is no activity or it is not a swipable container, so every caller
     * checks for null.
     */
    final IFragmentSwipableContainer getContainer() {
        final FragmentActivity activity = this.getActivity();
        if (activity instanceof IFragmentSwipableContainer) {
            return (IFragmentSwipableContainer)activity;
        }
        return null;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // GalleryManager is initialized with the application context only if nothing has set it
        // yet.
        if (GalleryManager.getContext() == null) {
            GalleryManager.initialize(this.getActivity().getApplicationContext());
        }
        final Bundle arguments = this.getArguments();
        if (arguments == null) {
            // newInstance always sets arguments, so a fragment created any other way fails here.
            throw new IllegalArgumentException("no arguments!!");
        }
        this.position = arguments.getInt("key_id");
        this.item = (ChatImageItem)arguments.getParcelable("key_item");
        // Defaults to -1 when the key is absent; canShowImage treats -1 like any type other than
        // 3.
        this.chatType = arguments.getInt("key_chatType", -1);
        this.retryPending = false;
        // Registering by position lets the container find this page later.
        if (this.getContainer() != null) {
            this.getContainer().registerFragment(this.position, this);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(LayoutIds.gallery_screen_image_end_chat_room_fragment, viewGroup, false);
        this.imageView = (ZoomImageView)inflate.findViewById(ViewIds.zoom_image_view);
        this.preloadView = (ZoomThumbImageView)inflate.findViewById(ViewIds.preload_imageview);
        this.failView = (PhotoDetailFailView)inflate.findViewById(ViewIds.load_fail);
        this.loadingProgress = (ProgressBar)inflate.findViewById(ViewIds.image_loading_progress);
        this.progressView = (PhotoDetailProgressView)inflate.findViewById(ViewIds.progress_layout);
        return inflate;
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The loader is fetched only once, and a failed lookup is swallowed, leaving the field
        // null.
        if (this.viewerLoader == null) {
            try {
                this.viewerLoader = services.getBean(ImageViewerLoader.class);
            }
            catch (Exception ex) {}
        }
        // showImage must run after onCreateView, because it toggles the visibility of the views
        // found there.
        this.showImage();
        this.imageView.setOnSingleTapConfirmedListener(new ActionListener() {
            @Override
            public final void onAction() {
                if (getContainer() != null) {
                    getContainer().toggleMode();
                }
            }
        });
        // Returns false so the touch is not consumed. The detector only watches for a confirmed
        // single tap, which toggles the container mode while the fail view covers the image.
        this.failView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                PhotoDetailFragment.this.gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
    }

    /**
     * Takes one of three paths. An item with an image file loads straight into the zoom view with
     * only a spinner. Otherwise, if canShowImage allows it, a thumbnail preview and byte progress
     * are shown during the load; if not, error type 3 is shown. Missing cache info shows activity
     * dialog 1 instead.
     */
    public final void showImage() {
        if (this.item != null) {
            // The pair's first element serves as both the cache key and the URL, and the second as
            // the request headers.
            final Pair pair = this.item.getCacheInfo();
            if (pair != null) {
                itemKey = (String) pair.first;
                final String url = (String) pair.first;
                final Map headers = (Map) pair.second;
                // A new listener is made on each call and tied to this fragment, so a retry
                // started from onLoadError reports back here.
                final PhotoDetailImageListener photoDetailImageListener = new PhotoDetailImageListener(this, this.loader);

                if (this.item.hasImageFile()) {
                    this.preloadView.setVisibility(View.GONE);
                    this.progressView.setVisibility(View.GONE);
                    this.loadingProgress.setVisibility(View.VISIBLE);
                    // No progress listener is passed on this path, since only the spinner is
                    // visible.
                    this.viewerLoader.loadImage(this.imageView, url, headers, photoDetailImageListener, null);
                } else {
                    if (this.canShowImage()) {
                        // The thumbnail file is looked up once and cached on the item
                        if (this.item.thumbnailFile == null) {
                            this.item.thumbnailFile = this.item.getFile(true);
                        }
                        if (this.item.thumbnailFile != null && this.item.thumbnailFile.exists()) {
                            this.localFileReady = true;
                            this.preloadView.setVisibility(View.VISIBLE);

                            final int[] sample = BitmapUtils2.getImageDimensions(this.item.thumbnailFile);
                            final Context context = AppContextProvider.getContext();
                            // The thumbnail is scaled so its width matches the screen. When
                            // resources report no width, the window manager's display metrics are
                            // used instead.
                            int xResolution = context.getResources().getDisplayMetrics().widthPixels;
                            if (xResolution <= 0) {
                                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                xResolution = displayMetrics.widthPixels;
                            }
                            float scale = 0.0F;
                            // Example: a 1080 px screen and a 360x240 thumbnail give scale 3.0 and
                            // a preview of 1080x720. A zero thumbnail width keeps scale at 0,
                            // giving a 0x0 size rather than a division by zero.
                            if (sample[0] != 0) {
                                scale = (float) xResolution / sample[0];
                            }
                            this.preloadView.setOriginalWidth((int)(sample[0] * scale));
                            this.preloadView.setOriginalHeight((int)(scale * sample[1]));
                            this.viewerLoader.preloadImage(this.preloadView, this.item.getThumbnailUri());
                        }
                        // Progress is reset before the full load so that a retry starts again at 0
                        // bytes.
                        this.resetProgress();
                        this.progressView.setVisibility(View.VISIBLE);
                        this.loadingProgress.setVisibility(View.GONE);
                        this.viewerLoader.loadImage(this.imageView, url, headers, photoDetailImageListener, this.progressListener);
                        return;
                    }

                    this.showError(3);
                }
            } else {
                this.getActivity().showDialog(1);
            }
        }
    }

    /**
     * Only chat type 3 is restricted: it needs a non-empty access key from AccessManager, and any
     * exception while fetching the key counts as empty. Every other type, including -1, passes.
     */
    private boolean canShowImage() {
        if (this.chatType == 3) {
            String accessKey = "";
            try {
                final AccessInfo provider = AccessManager.getInstance();
                final String chatId = this.item.chatId;
                accessKey = provider.getAccessKey();
            }
            catch (Exception ex) {}
            if (TextUtils.isEmpty(accessKey)) {
                return false;
            }
        }
        return true;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public final void onDestroyView() {
        // Clearing progress and removing the loader callback for itemKey stops later load events
        // from reaching views that are being torn down.
        this.resetProgress();
        if (this.viewerLoader != null) {
            this.viewerLoader.removeCallback(this.itemKey);
        }
        super.onDestroyView();
    }

    /**
     * Posts its work to the UI thread, since showImage can reach it from a loader callback during
     * a retry. It does nothing once the fragment has no activity.
     */
    private void resetProgress()
    {
        if( getActivity() != null )
        {
            getActivity().runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    final PhotoDetailProgressView view = progressView;
                    final boolean hideLoadingText = localFileReady;
                    if( view.progressBar != null )
                    {
                        // The loading text shows only until a local thumbnail has been found.
                        view.loadingText.setVisibility( hideLoadingText ? View.GONE : View.VISIBLE );
                        view.progressBar.setProgress( 0 );
                        view.progressBar.invalidate();
                        view.progressText.setText( "" );
                    }
                }
            } );
        }
    }

    @Override
    public final void onHidden() {
        // Leaving the page resets the zoom, so returning to it starts unzoomed.
        if (this.imageView != null) {
            this.imageView.resetZoom();
        }
    }

    @Override
    public final boolean canSwipeLeft() {
        // Swiping to the next page is allowed only once the zoomed image cannot scroll further
        // that way. With no view, swiping is blocked.
        return this.imageView != null && this.imageView.canScrollLeft();
    }

    @Override
    public final boolean canSwipeRight() {
        return this.imageView != null && this.imageView.canScrollRight();
    }

    public final String getItemKey() {
        return this.itemKey;
    }

    public final int getErrorType() {
        // Returns the last type given to the fail view, or 0 if showError never ran.
        return failView.errorType;
    }

    public final void showError(final int error) {
        this.failView.setErrorLayout(error);
        // For type 2, if the item claims an image file but that file is now missing on disk, the
        // server message id is reported as expired.
        if (error == 2 && this.item.hasImageFile()) {
            final File file = this.item.getFile(true);
            if (file != null && !file.exists()) {
                final String serverMessageId = this.item.serverMsgId;
                AccessManager.reportExpiredImage(serverMessageId);
            }
        }
        // All image and progress views are hidden so only the fail view shows.
        preloadView.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        this.failView.setVisibility(View.VISIBLE);
    }

    public final boolean isImageLoaded() {
        return this.imageLoaded;
    }

    /**
     * Used by the fail view's touch listener, giving the same single-tap mode toggle that the zoom
     * view has.
     */
    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
            if (getContainer() != null) {
                getContainer().toggleMode();
            }
            return true;
        }
    });
    public EntryVisitor progressListener = new EntryVisitor() {
        @Override
        public final void visit(final EntryStats entryStats) {
            final long lastModified = entryStats.getLastModified();
            final long size = entryStats.getSize();
            // The stats' last-modified value is treated as the byte count so far. Example: 250000
            // of 1000000 gives 25.0. A size of 0 gives 0 rather than dividing by zero.
            final float progress = size != 0L ? (float)lastModified / size * 100.0f : 0.0f;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The percent is truncated to an int for the bar, while the text shows the
                        // raw counts.
                        progressView.progressBar.setProgress((int) progress);
                        progressView.progressText.setText(String.valueOf(lastModified) + " / " + String.valueOf(size) + " bytes");
                    }
                });
            }
        }
    };
}
