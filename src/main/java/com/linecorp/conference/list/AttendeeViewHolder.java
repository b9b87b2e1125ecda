/*
 * Holds the thumbnail, title and date views of one attendee row, so AttendeeAdapter.getView looks
 * them up once per inflated view rather than on every bind.
 */
package com.linecorp.conference.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.ui.TruncatableTextView;

final class AttendeeViewHolder
{
	final AttendeeAdapter adapter;
	
	ImageView thumbnail;
	TruncatableTextView title;
	TextView date;
	
	public AttendeeViewHolder(AttendeeAdapter adapter, View view)
	{
		this.adapter = adapter;
		
		thumbnail = (ImageView)view.findViewById(R.id.conference_item_thumbnail);
		title = (TruncatableTextView)view.findViewById(R.id.conference_title);
		date = (TextView)view.findViewById(R.id.conference_item_date);
		
		
		// Tagging the view lets getView fetch this holder from a recycled row, and
		// CompositeAdapter passes on only tagged rows for reuse.
		view.setTag(this);
	}
}
