/*
 * Ordered collection of chat images that can travel in a Parcel, keyed by serverMsgId. add drops
 * an earlier item with the same id before appending, and remove and contains match on that id too.
 */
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

	/**
	 * Returns the live list, so changes made through it bypass the duplicate check in add.
	 */
	public final ArrayList<ChatImageItem> getItems() {
		return items;
	}

	public final int size() {
		return items.size();
	}

	/**
	 * Replaces any existing item of the same message, so the set holds each image once and the
	 * new one goes to the end.
	 */
	public final void add(ChatImageItem imageItem) {
		removeSameItem(imageItem);
		items.add(imageItem);
	}

	/**
	 * Removes only the first match. The break leaves the for-each loop right after the removal,
	 * because iterating on would throw ConcurrentModificationException.
	 */
	public final void removeSameItem(ChatImageItem item) {
		for (ChatImageItem co : items) {
			if (co.serverMsgId.equals(item.serverMsgId)) {
				items.remove(co);
				break;
			}
		}
	}

	public final void remove(ChatImageItem item) {
		removeSameItem(item);
	}

	public final boolean contains(String serverMsgId) {
		for (ChatImageItem co : items) {
			if (co.serverMsgId.equals(serverMsgId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares ownerId, so it returns true when any image in the set came from that user.
	 */
	public final boolean containsUserId(String ownerId) {
		for (ChatImageItem co : items) {
			if (co.ownerId.equals(ownerId)) {
				return true;
			}
		}
		return false;
	}
}
