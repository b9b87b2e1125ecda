/*
 * Renders each CallSession in the invitation section, on top of BaseListAdapter's item list and
 * cache handling. getView reuses an InviteViewHolder kept in the row's tag. It shows the
 * thumbnail, a title with the connected/total count, the user timestamp and an "invited by" line.
 * The inviter's name comes from CacheManager's contact lookup. Only presence state 2 gets the
 * enabled color and the active icon.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.conference.R;

import java.util.List;

import unnamed.CacheManager;
import unnamed.CallSession;
import unnamed.ChatInfo;
import unnamed.ContactSorters;
import unnamed.ImageLoader;
import unnamed.TimeFormatter;

public final class InviteAdapter extends BaseListAdapter
{
	private String unknownName;
	private int disabledColor;
	private int enabledColor;
	private Drawable callIcon;
	private Drawable callIconActive;
	
	public InviteAdapter(Context context)
	{
		super(context);
		
		// Used when the inviter is not in the contact cache.
		unknownName = context.getString(R.string.conf_user_unknown);
		
		disabledColor = context.getResources().getColor(R.color.cc_list_time_color_call_disabled);
		enabledColor = context.getResources().getColor(R.color.cc_list_time_color_call_enabled);
		callIcon = context.getResources().getDrawable(R.drawable.cc_list_icon_call);
		callIconActive = context.getResources().getDrawable(R.drawable.cc_list_icon_call02);
	}
	
	@Override
	public final int getType()
	{
		return ItemType.typeInvite;
	}

	@Override
	public final void sortItems(List items)
	{
		ContactSorters.sortByTimestampDesc(items);
	}
	
	@Override
	public final int getItemViewType(int position)
	{
		// Type 1 keeps recycled invite rows apart from attendee rows, which are type 0, in a
		// combined list.
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		InviteViewHolder viewHolder;
		
		// A new inflater is fetched on each call from the application context stored by the base
		// class, instead of using the inherited field.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		if(view == null)
		{
			view = inflater.inflate(R.layout.conference_invite_item, parent, false);
			viewHolder = new InviteViewHolder(this, view);
		}
		else
		{
			viewHolder = (InviteViewHolder)view.getTag();
		}
		
		CallSession callSession = getItemAt(position);
		if(callSession != null)
		{
			String imageUrl = callSession.getId();
			ImageLoader.getInstance().loadCached(imageUrl, viewHolder.thumbnail);
			
			// The title has the same "status (connected/total)" form as attendee rows, with the
			// truncated index at the end of the status text.
			String titleStr = callSession.getStatusText();
			SpannableStringBuilder titleBuilder = new SpannableStringBuilder(titleStr);
			titleBuilder.append(" (");
			titleBuilder.append(String.valueOf(callSession.getConnectedCount()));
			titleBuilder.append("/");
			titleBuilder.append(String.valueOf(callSession.getTotalCount()));
			titleBuilder.append(")");
			
			viewHolder.title.setTruncatedIndex(titleStr.length());
			viewHolder.title.setMaxLines(2);
			viewHolder.title.setText(titleBuilder.toString());
			
			// Unlike attendee rows, the time is always the user timestamp, whatever the presence
			// state.
			String timeStr = TimeFormatter.formatTime(callSession.getUserTimestamp());
			switch (callSession.getPresenceState() )
			{
			case 2:
				viewHolder.date.setCompoundDrawablesWithIntrinsicBounds(callIconActive, null, null, null);
				viewHolder.date.setTextColor(enabledColor);
				break;
			// Every state other than 2, unknown values included, gets the plain icon and the
			// disabled color.
			default:
				viewHolder.date.setCompoundDrawablesWithIntrinsicBounds(callIcon, null, null, null);
				viewHolder.date.setTextColor(disabledColor);
				break;
			}
			viewHolder.date.setText(timeStr);
			
			// The user description is used as the contact key for the inviter.
			String inviterId = callSession.getUserDescription();
			ChatInfo chatInfo = CacheManager.getInstance().getContact(inviterId);
			String inviterdBy;
			if(chatInfo == null) {
				inviterdBy = unknownName;
			} else {
				inviterdBy = chatInfo.getName();
			}
			// The localized template receives either the contact's name or the unknown-user
			// string.
			viewHolder.invitedBy.setText(String.format(context.getString(R.string.list_invitation_from), inviterdBy));
			// Made visible on every bind, so a recycled row never leaves it hidden.
			viewHolder.invitedBy.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
