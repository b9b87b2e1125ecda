/*
 * Adapts a list of resolved share activities for the invite list, showing each one's label and
 * icon. View holders stored in each row's tag let recycled rows skip the view lookups.
 */
package com.linecorp.conference.activity.invite.url;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linecorp.conference.R;

import java.util.List;

public final class ShareTargetAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private Context context;
	private List targets;

	public ShareTargetAdapter(Context sourceContext, List resolveInfo)
	{
		// The application context is used only for the package manager, while the inflater comes
		// from the given context.
		context = sourceContext.getApplicationContext();
		targets = resolveInfo;
		inflater = LayoutInflater.from(sourceContext);
	}

	@Override
	public final long getItemId(int position)
	{
		// Positions double as ids; the list carries no other identifier.
		return position;
	}

	@Override
	public final int getCount()
	{
		return targets.size();
	}

	private ResolveInfo getTargetAt(int position)
	{
		return (ResolveInfo) targets.get(position);
	}

	@Override
	public final Object getItem(int position)
	{
		return getTargetAt(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ShareTargetViewHolder shareTargetView = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.conference_invite_url_item, parent, false);
			shareTargetView = new ShareTargetViewHolder(this, convertView);
		}
		else
		{

			// Recycled rows carry the holder that its constructor stored as the tag, so no view
			// lookup is repeated.
			shareTargetView = (ShareTargetViewHolder) convertView.getTag();
		}

		ResolveInfo resolveInfo = getTargetAt(position);
		if (resolveInfo != null)
		{
			// Label and icon are loaded from the package manager on every bind; a null entry
			// leaves the recycled row's old content.
			CharSequence label = resolveInfo.loadLabel(context.getPackageManager());
			shareTargetView.nameView.setText(label);

			Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
			shareTargetView.iconView.setImageDrawable(icon);
		}
		return convertView;
	}
}
