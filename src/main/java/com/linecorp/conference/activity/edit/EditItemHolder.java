/*
 * Holds the image, name and delete-button views of one edit-list row, looked up once from the
 * inflated row.
 */
package com.linecorp.conference.activity.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

final class EditItemHolder {

	final EditListAdapter adapter;

	ImageView image;

	TextView name;

	TextView deleteButton;

	public EditItemHolder(EditListAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.image = (ImageView) convertView.findViewById(R.id.edit_conference_list_item_image);
		this.name = (TextView) convertView.findViewById(R.id.edit_conference_list_item_name);
		this.deleteButton = (TextView) convertView.findViewById(R.id.edit_conference_list_del_image);
		// Storing the holder as the row's tag lets EditListAdapter.getView read it back from a
		// recycled row instead of searching for the views again.
		convertView.setTag(this);
	}
}
