/*
 * Reacts to the outcome of a chat image download for a ChatPhotoDetailActivity. Cancellation and
 * network errors show error code 1 on the current fragment, and expiry shows code 2. Both casts
 * need the current fragment to be a PhotoDetailFragment.
 */
package jp.quatenex.gallery.android.activity;

import android.content.Intent;
import android.net.Uri;

import jp.quatenex.gallery.android.fragment.PhotoDetailFragment;

import unnamed.DownloadCallback;
import unnamed.StreamUtils;

final class ChatImageDownloadCallback implements DownloadCallback {
    final ChatPhotoDetailActivity activity;
    final String imageUrl;

    ChatImageDownloadCallback(ChatPhotoDetailActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onCancelled() {
        ((PhotoDetailFragment) activity.getCurrentFragment()).showError(1);
    }

    @Override
    public final void onNetworkError() {
        ((PhotoDetailFragment) activity.getCurrentFragment()).showError(1);
    }

    @Override
    public final void onFailed(String errorMessage) {
        // Nothing happens once the activity is finishing, so a closing screen neither launches a
        // viewer nor starts a retry.
        if (!activity.isFinishing()) {
            // When StreamUtils.isHtml judges the failure message to be HTML, the image URL is
            // handed to any app that handles ACTION_VIEW. Any other failure message starts the
            // activity's own retry path, with a null view.
            if (StreamUtils.isHtml(errorMessage)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(imageUrl));
                activity.startActivity(intent);
            } else {
                activity.onClickRetryImageDownload(null);
            }
        }
    }

    @Override
    public final void onExpired() {
        ((PhotoDetailFragment) activity.getCurrentFragment()).showError(2);
    }
}
