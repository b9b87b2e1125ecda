/*
 * Keeps a list of MediaItems for a gallery view; items are either added directly or bound to a
 * media-store cursor. bindCursor fills the list with blank placeholders, one per row. getItem and
 * indexOfPath fill a placeholder from its row through loadItemDetails, and only when it is needed.
 * The cursor stays with the set until the next bindCursor, closeCursor or reset, and only the
 * items travel in a Parcel.
 */
package jp.quatenex.gallery.android.media;

import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.BitmapUtils2;
import unnamed.EditedItemStore;
import unnamed.MediaType;

public class MediaSet implements Parcelable {

	private ArrayList<MediaItem> items;
	private Cursor cursor = null;
	private MediaType mediaType;
	public boolean readMetadata = false;
	private boolean closed = false;
	/** Set when the items come from a media store cursor (bindCursor). */
	public boolean fromCursor = false;

	public MediaSet() {
		items = new ArrayList<MediaItem>(16);
	}

	public MediaSet(Parcel in) {
		items = new ArrayList<MediaItem>();
		in.readTypedList(items, MediaItem.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public MediaSet createFromParcel(Parcel in) {
			return new MediaSet(in);
		}

		@Override
		public MediaSet[] newArray(int size) {
			return new MediaSet[size];
		}
	};

	public final ArrayList<MediaItem> getItems() {
		return items;
	}

	/**
	 * An out-of-range position gives a fresh blank item that is not added to the list. A
	 * placeholder is filled from the cursor row at the same position; if the cursor is gone, the
	 * placeholder is returned unfilled and without stored edits. Otherwise
	 * EditedItemStore.applyEditTo runs on every call.
	 */
	public final MediaItem getItem(int position) {
		if (items != null && items.size() > position) {
			MediaItem item = items.get(position);
			if (item.hasNoId()) {
				if (cursor != null && !cursor.isClosed()) {
					cursor.moveToPosition(position);
					loadItemDetails(item);
				} else {
					return item;
				}
			}
			EditedItemStore.applyEditTo(item);
			return item;
		} else {
			return new MediaItem();
		}
	}

	/** Replaces the items with the given list. */
	public final void setItems(ArrayList<MediaItem> newItems) {
		items = newItems;
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.clear();
	}

	/**
	 * Skips items whose path is already present, including paths repeated within new_items,
	 * because each accepted item is added before the next check.
	 */
	public final void addNewItems(ArrayList<MediaItem> new_items) {
		for (MediaItem item : new_items) {
			if (!containsFilePath(item)) {
				addItem(item);
			}
		}
	}

	public final void addItem(MediaItem item) {
		if (item != null) {
			items.add(item);
		}
	}

	/**
	 * Returns right after the removal, so the for-each loop never continues over the changed list.
	 */
	public final boolean removeById(long id) {
		synchronized (items) {
			for (MediaItem item : items) {
				if (item.id == id && items.remove(item)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean containsFilePath(MediaItem item) {
		for (MediaItem media_item : items) {
			if (media_item != null && media_item.path != null && item.path != null
					&& media_item.path.equals(item.path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes the previous cursor and replaces all items with cursor.getCount() placeholders, so
	 * list index i matches cursor row i.
	 */
	public final void bindCursor(Cursor new_cursor, MediaType type) {
		if (cursor != null) {
			cursor.close();
		}
		cursor = new_cursor;
		cursor.moveToFirst();
		mediaType = type;
		items.clear();
		int c = cursor.getCount();
		for (int i = 0; i < c; i++) {
			items.add(new MediaItem());
		}
	}

	/**
	 * Without a usable cursor, matches on uri. With a cursor, walks rows and items together by
	 * index. A placeholder is compared using the image or video prefix plus the id in column 0,
	 * and is filled when it matches; a loaded item is compared by uri. A stale cursor gives -1,
	 * and the search moves the cursor.
	 */
	public final int indexOfPath(String path) {
		try {
			if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
				int i = 0;
				for (MediaItem currentItem : items) {
					if (currentItem.uri != null && currentItem.uri.equals(path)) {
						return i;
					}
					i++;
				}
				return -1;
			}
			int i = 0;
			do {
				if (items.get(i).hasNoId()) {
					String cursorPath = mediaType == MediaType.IMAGE ? MediaStoreHelper.imageUriPrefix
							+ cursor.getLong(0)
							: MediaStoreHelper.videoUriPrefix + cursor.getLong(0);
					if (cursorPath.equals(path)) {
						loadItemDetails(items.get(i));
						return i;
					}
				} else if (items.get(i).uri.equals(path)) {
					return i;
				}
				i++;
			} while (cursor.moveToNext());
			return -1;
		} catch (StaleDataException e) {
		}
		return -1;
	}

	/**
	 * Reads the cursor's current row, so callers must position the cursor first. With readMetadata
	 * set, angle is filled from BitmapUtils2.getImageSampleSize(path); a failure is printed and
	 * angle keeps the value just read.
	 */
	private void loadItemDetails(MediaItem item) {
		if (mediaType == MediaType.IMAGE) {
			MediaStoreHelper.readMediaItem(item, cursor, MediaStoreHelper.imageUriPrefix);
			if (readMetadata) {
				try {
					item.angle = BitmapUtils2.getImageSampleSize(item.path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			MediaStoreHelper.readMediaItem(item, cursor, MediaStoreHelper.videoUriPrefix);
		}
	}

	public final void closeCursor() {
		if (cursor != null) {
			cursor.close();
		}
	}

	public final void reset() {
		closeCursor();
		if (items != null) {
			items.clear();
		}
	}
}
