/*
 * Keeps the thumbnail, title, inviter line, date and badge views of one invite row, so
 * InviteAdapter.getView finds them without repeated lookups. The holder tags its own view;
 * recycled rows return it that way, and CompositeAdapter passes such tagged rows on for reuse.
 */
package com.linecorp.conference.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.ui.TruncatableTextView;

final class InviteViewHolder
{
	final InviteAdapter adapter;
	
	ImageView thumbnail;
	TruncatableTextView title;
	TextView invitedBy;
	TextView date;
	View badge;
	
	public InviteViewHolder(InviteAdapter adapter, View view)
	{
		this.adapter = adapter;
		
		thumbnail = (ImageView)view.findViewById(R.id.conference_item_thumbnail);
		title = (TruncatableTextView)view.findViewById(R.id.conference_title);
		invitedBy = (TextView)view.findViewById(R.id.conference_invited_by);
		date = (TextView)view.findViewById(R.id.conference_item_date);
		badge = view.findViewById(R.id.conference_badge);
		
		view.setTag(this);
	}
}
