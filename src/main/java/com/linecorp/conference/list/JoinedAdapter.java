/*
 * Renders the joined list, where the user's membership in each room is anything but INVITED,
 * sorted by ListUtils.sortJoined on each refresh. Each row shows a thumbnail, the title with
 * active and total member counts, and a date chosen by the conference state.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.conference.R;

import java.util.List;

import unnamed.Conference;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import unnamed.ListUtils;

public final class JoinedAdapter extends BaseConferenceAdapter {

    public JoinedAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getListType() {
        return ListType.JOINED;
    }
    
    @Override
    public final void updateItems(List<Conference> items) {
        ListUtils.sortJoined(items);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Uses the inflater field set up by the base constructor.
            convertView = inflater.inflate(R.layout.conference_list_item, parent, false);
            viewHolder = new ViewHolder(this, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Conference conference = getConference(position);
        if (conference == null) {
            return convertView;
        }
        
        String imageId = conference.getImageId();
        ImageLoader.getInstance().displayImage(imageId, viewHolder.thumbnail);
        
        // update title and member count
        SpannableStringBuilder title = new SpannableStringBuilder(conference.getTitle());
        title.append(" (");
        // The active count gets the highlight colour only when it is above zero, as in "Team
        // (2/5)".
        if (conference.getActiveMemberCount() > 0) {
            int start = title.length();
            title.append(String.valueOf(conference.getActiveMemberCount()));
            int end = title.length();
            title.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffc500")),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            title.append(String.valueOf(conference.getActiveMemberCount()));
        }
        title.append("/");
        title.append(String.valueOf(conference.getMemberCount()));
        title.append(")");
        viewHolder.title.setText(title);
        
        // date shown depends on the conference state
        String dateToShow = null;
        long scheduledTime = conference.getScheduledTime();
        long startTime = conference.getStartTime();
        long endTime = conference.getEndTime();
        int state = conference.getState();
        switch (state) {
            // State 2 formats the start time and, with no break, falls into the case 0 and 1
            // block. The inner switch then hits default, so the start date is kept.
            case 2: {
                dateToShow = DateFormatter.formatDate(startTime);
            }
            case 0:
            case 1: {
                switch (state) {
                    case 0: {
                        // State 0 shows the scheduled time alone.
                        dateToShow = DateFormatter.formatDate(scheduledTime);
                        break;
                    }
                    case 1: {
                        // State 1 shows a range such as "start~end".
                        dateToShow = DateFormatter.formatDateRange(startTime, endTime, "~");
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        viewHolder.date.setText(dateToShow);
        
        // hide invitedBy for joined list
        viewHolder.invitedBy.setVisibility(View.GONE);
        return convertView;
    }
}
