/*
 * Caches a share-target row's name and icon views so the adapter can rebind recycled rows.
 */
package com.linecorp.conference.activity.invite.url;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

final class ShareTargetViewHolder
{

	final ShareTargetAdapter adapter;
	ImageView iconView;
	TextView nameView;
	
	
	
	
	
	public ShareTargetViewHolder(ShareTargetAdapter shareTargetAdapter, View view)
	{
		adapter = shareTargetAdapter;
		nameView = (TextView) view.findViewById(R.id.invite_url_item_name);
		iconView = (ImageView) view.findViewById(R.id.invite_url_item_image);
		// Storing itself as the tag is what getView reads back on recycle.
		view.setTag(this);
	}
}
