/*
 * Supplies one photo-detail fragment per pager page, reading each image from an in-memory image
 * set when it holds items and otherwise from a database cursor. getCount and getImageItem apply
 * the same precedence, so the page count and the page contents always come from the same source.
 * The cursor starts null, so the count is 0 until setCursor runs, and closeCursor drops it back to
 * 0 unless the set has items.
 */
package unnamed;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.quatenex.gallery.android.fragment.PhotoDetailFragment;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;

public final class ChatImagePagerAdapter extends FragmentSwitcherAdapter {
    Cursor cursor;
    String bucketId;

    int initialPosition = -1;

    ChatImageSet imageSet;

    public ChatImagePagerAdapter(final FragmentManager fm, final String bucketId, final int position) {
        super(fm);
        this.bucketId = bucketId;
        this.cursor = null;
        this.initialPosition = position;
    }

    /**
     * The previous cursor is not closed here; closeCursor only closes the one currently held.
     */
    public final void setCursor(final Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final Fragment getItem(final int position) {
        // Each fragment receives its own page index together with the position the constructor
        // stored.
        return PhotoDetailFragment.newInstance(position, getImageItem(position), initialPosition);
    }

    @Override
    public final int getCount() {
        return imageSet != null && imageSet.size() > 0 ? imageSet.size() : (cursor == null
                ? 0 : cursor.getCount());
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    public final ChatImageItem getImageItem(int position) {
        if (imageSet != null && imageSet.size() > 0) {
            return imageSet.getItems().get(position);
        } else if (cursor != null && !cursor.isClosed()) {
            // The item is built from whatever row the cursor is on, so it must be moved first;
            // e.g. page 3 reads row 3.
            cursor.moveToPosition(position);
            return ChatImageItem.fromCursor(bucketId, cursor);
        }
        return null;
    }

    public final void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
