package jp.quatenex.gallery.android.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatImageSet implements Parcelable {
	private ArrayList<ChatImageItem> items = new ArrayList<ChatImageItem>();

	public ChatImageSet() {
	}

	public ChatImageSet(Parcel in) {
		in.readTypedList(items, ChatImageItem.CREATOR);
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
		public ChatImageSet createFromParcel(Parcel in) {
			return new ChatImageSet(in);
		}

		@Override
		public ChatImageSet[] newArray(int size) {
			return new ChatImageSet[size];
		}
	};

	public final ArrayList<ChatImageItem> getItems() {
		return items;
	}

	public final int size() {
		return items.size();
	}

	/**
	 * Replaces any existing item with the same ownerId, so the set holds at most one item per
	 * owner and the new one goes to the end.
	 */
	public final void add(ChatImageItem imageItem) {
		removeSameItem(imageItem);
		items.add(imageItem);
	}

	/**
	 * Removes only the first match; breaking right after remove avoids
	 * ConcurrentModificationException from the iterator.
	 */
	public final void removeSameItem(ChatImageItem item) {
		for (ChatImageItem co : items) {
			// Throws NullPointerException if a stored item has a null ownerId.
			if (co.ownerId.equals(item.ownerId)) {
				items.remove(co);
				break;
			}
		}
	}

	public final boolean containsUserId(String ownerId) {
		for (ChatImageItem co : items) {
			if (co.ownerId.equals(ownerId)) {
				return true;
			}
		}
		return false;
	}
}
