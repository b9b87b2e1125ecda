/*
 * Adapts a list of connection entries to rows of the conference edit list. The constructor hands
 * the list to ContactSorters.sortByAdminThenName before any lookup, and every position lookup
 * afterwards reads that same list. getView inflates a new row or reuses a recycled one through
 * EditItemHolder. It then binds the entry's profile image, its name and an opacity that depends on
 * whether it is connected, and it attaches the shared click listener to the delete button.
 */
package com.linecorp.conference.activity.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linecorp.conference.R;

import java.util.List;

import jp.quatenex.line.android.common.AppContextProvider;
import unnamed.ContactSorters;
import unnamed.DefaultConnectionInfo;
import unnamed.ImageLoader;

public final class EditListAdapter extends BaseAdapter {

	String roomId;
	List items;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public EditListAdapter(List items, String roomId, View.OnClickListener listener) {
		this.roomId = roomId;
		this.items = items;
		inflater = (LayoutInflater) AppContextProvider.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ContactSorters.sortByAdminThenName(items);
		this.clickListener = listener;
	}

	private DefaultConnectionInfo getItemAt(int position) {
		// Every element must be a DefaultConnectionInfo, or the cast throws ClassCastException.
		return (DefaultConnectionInfo) this.items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than an entry.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditItemHolder holder = null;
		// A row is inflated only when none is recycled, and the holder constructor tags it so that
		// the else branch can find the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conference_edit_list_item, parent, false);
			holder = new EditItemHolder(this, convertView);
		} else {
			holder = (EditItemHolder) convertView.getTag();
		}
		DefaultConnectionInfo item = getItemAt(position);
		if (item != null) {
			ImageLoader.getInstance().loadProfileImage(item.getAddress(), holder.image);
			// Both branches set the alpha because a recycled row may still carry the other state:
			// connected entries are drawn at 1.0 and others at 0.35.
			if (item.isConnected()) {
				holder.image.setAlpha(1.0f);
				holder.name.setAlpha(1.0f);
			} else {
				holder.image.setAlpha(0.35f);
				holder.name.setAlpha(0.35f);
			}
			holder.name.setText(item.getName());
			// Every row gets the same listener, which receives only the clicked view and not the
			// row position.
			holder.deleteButton.setOnClickListener(clickListener);
		}
		return convertView;
	}

}
