package jp.quatenex.gallery.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.interfaces.IFragmentSwipable;
import android.support.v4.interfaces.IFragmentSwipableContainer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.quatenex.gallery.android.view.ActionListener;
import jp.quatenex.gallery.android.view.ZoomImageView;

import unnamed.ImageLoader2;
import unnamed.CallbackImageListener;
import unnamed.ImageViewHelper;
import unnamed.LayoutIds;
import unnamed.SafeBitmapCallback;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.ViewIds;

/**
 * One page of the gallery's photo detail pager: the picture at its position, loaded by the big
 * image loader from the key the container gives for the position, zoomable; a tap toggles the
 * screen's bars.
 */
public final class ImageDetailFragment extends Fragment implements IFragmentSwipable {

    private int position;
    ZoomImageView imageView;
    private final BeanContainer services = ServiceLocatorHolder.getInstance();

    public static ImageDetailFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", position);
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    final IFragmentSwipableContainer getContainer() {
        return getActivity() instanceof IFragmentSwipableContainer ? (IFragmentSwipableContainer) getActivity() : null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.position = getArguments().getInt("key_id");
        if (getContainer() != null) {
            getContainer().registerFragment(this.position, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.gallery_screen_image_end_fragment, group, false);
        this.imageView = (ZoomImageView) view.findViewById(ViewIds.zoom_image_view);
        this.imageView.setOnSingleTapConfirmedListener(new ActionListener() {
            @Override
            public void onAction() {
                if (getContainer() != null) {
                    getContainer().toggleMode();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        reload();
    }

    /** Loads the page's picture again (after a rotation or a filter change). */
    public final void reload() {
        if (imageView == null || getContainer() == null) {
            return;
        }
        ImageLoader2 loader = services.getBean("galleryBigImageDownloader", ImageLoader2.class);
        CallbackImageListener listener = new CallbackImageListener(0, getActivity());
        listener.setCallback((SafeBitmapCallback) getActivity());
        loader.display((String) getContainer().getContent(position), imageView, listener);
    }

    public final void releaseImage() {
        if (imageView != null) {
            ImageViewHelper.releaseBitmap(imageView);
        }
    }

    public final ZoomImageView getImageView() {
        return imageView;
    }

    @Override
    public void onHidden() {
        if (imageView != null) {
            imageView.resetZoom();
        }
    }

    @Override
    public boolean canSwipeLeft() {
        return imageView != null && imageView.canScrollLeft();
    }

    @Override
    public boolean canSwipeRight() {
        return imageView != null && imageView.canScrollRight();
    }
}
