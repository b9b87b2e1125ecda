/*
 * Renders each CallSession in the attendee section of the conference list, on top of
 * BaseListAdapter, which owns the item list and follows cache changes. getView reuses an
 * AttendeeViewHolder kept as the row's tag. It fills the thumbnail and a title carrying a
 * connected/total count. It then picks the time text, text color and call icon from the session's
 * presence state. The two colors and two icons are loaded once in the constructor and shared by
 * every row.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.conference.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.CallSession;
import unnamed.ContactSorters;
import unnamed.ImageLoader;
import unnamed.TimeFormatter;

public final class AttendeeAdapter extends BaseListAdapter
{	
	/**
	 * Colors and icons for the date line; the enabled color and the active icon are used only for
	 * presence state 2.
	 */
	private int disabledColor;
	private int enabledColor;
	private Drawable callIcon;
	private Drawable callIconActive;
	
	public AttendeeAdapter(Context context) {
		
		super(context);
		
		disabledColor = context.getResources().getColor(R.color.cc_list_time_color_call_disabled);
		enabledColor = context.getResources().getColor(R.color.cc_list_time_color_call_enabled);
		callIcon = context.getResources().getDrawable(R.drawable.cc_list_icon_call);
		callIconActive = context.getResources().getDrawable(R.drawable.cc_list_icon_call02);
	}
	
	@Override
	public final int getType() {
		return ItemType.typeAttendee;
	}

	@Override
	public final void sortItems(List items) {
		// The sort comes from ContactSorters; refresh() applies it before notifying the list.
		ContactSorters.sortByStatusAndTime(items);
	}
	
	@Override
	public final int getItemViewType(int position) {
		// This returns 0 and InviteAdapter returns 1, so a combined list never hands an invite row
		// to this adapter as convertView.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AttendeeViewHolder viewHolder;
		
		View view = convertView;
		if(view == null) {
			view = inflater.inflate(R.layout.conference_attendee_item, parent, false);
			// The holder's constructor stores itself as the view's tag, which is how the else
			// branch finds it again.
			viewHolder = new AttendeeViewHolder(this, view);
		} else {
			viewHolder = (AttendeeViewHolder)view.getTag();
		}
		
		CallSession callSession = getItemAt(position);
		if(callSession != null) {
			
			String imageUrl = callSession.getId();
			// The session id is the key handed to the image loader.
			ImageLoader.getInstance().loadCached(imageUrl, viewHolder.thumbnail);
			
			String titleStr = callSession.getStatusText();
			// For example, status "Team" with 3 of 5 connected gives "Team (3/5)".
			SpannableStringBuilder titleBuilder = new SpannableStringBuilder(titleStr);
			titleBuilder.append(" (");
			titleBuilder.append(String.valueOf(callSession.getConnectedCount()));
			titleBuilder.append("/");
			titleBuilder.append(String.valueOf(callSession.getTotalCount()));
			titleBuilder.append(")");
			
			// The truncated index is the status text's length, 4 in the example, which marks where
			// the " (x/y)" suffix starts.
			viewHolder.title.setTruncatedIndex(titleStr.length());
			viewHolder.title.setMaxLines(2);
			viewHolder.title.setText(titleBuilder.toString());
			
			String timeStr = null;
			// A state other than 0, 1 or 2 leaves timeStr null, and the date line keeps the color
			// and icon the recycled row already had.
			switch (callSession.getPresenceState())
			{
			case 0:
				// State 0 shows the last-update time in the disabled style.
				timeStr = TimeFormatter.formatTime(callSession.getLastUpdated());
				viewHolder.date.setTextColor(disabledColor);
				viewHolder.date.setCompoundDrawablesWithIntrinsicBounds(callIcon, null, null, null);
				break;
			case 2:
				// State 2 shows the start time with the enabled color and the active icon.
				timeStr = TimeFormatter.formatTime(callSession.getStartTime());
				viewHolder.date.setTextColor(enabledColor);
				viewHolder.date.setCompoundDrawablesWithIntrinsicBounds(callIconActive, null, null, null);
				break;
			case 1:
				// State 1 shows a start-to-end range in the disabled style.
				long startTime = callSession.getStartTime();
				long endTime = callSession.getEndTime();
				
				// check if start and end fall on the same calendar day
				Calendar startCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
				startCal.setTimeInMillis(startTime);
				// Day of year is at most 366, so year*1000 plus the day keeps years apart: day 366
				// of one year and day 1 of the next differ by 635, not by 1.
				int startDay = startCal.get(Calendar.YEAR) * 1000 + startCal.get(Calendar.DAY_OF_YEAR);
				
				// A new Calendar is built for the end time, because the start day key is already
				// saved.
				startCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
				startCal.setTimeInMillis(endTime);
				int endDay = startCal.get(Calendar.YEAR) * 1000 + startCal.get(Calendar.DAY_OF_YEAR);
				
				StringBuilder dates = new StringBuilder();
				// Year and day of the year are compared, so only dates on the same calendar day
				// take this shorter branch.
				if(startDay == endDay) {
					dates.append(TimeFormatter.formatTime(startTime));
					dates.append(' ');
					dates.append('~');
					dates.append(' ');
					Calendar endCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
					endCal.setTimeInMillis(endTime);
					// Within one day the end repeats only the time, for example "PM 3:05", giving
					// "<start> ~ PM 3:05".
					CharSequence format = DateFormat.format("a h:mm", endCal);
					dates.append(format.toString());
				} else {
					dates.append(TimeFormatter.formatTime(startTime));
					dates.append(' ');
					dates.append('~');
					dates.append(' ');
					// Across days, both ends use the full TimeFormatter form.
					dates.append(TimeFormatter.formatTime(endTime));
				}
				timeStr = dates.toString();
				viewHolder.date.setTextColor(disabledColor);
				viewHolder.date.setCompoundDrawablesWithIntrinsicBounds(callIcon, null, null, null);
				break;
			}
			viewHolder.date.setText(timeStr);
		}
		return view;
	}
}
