/*
 * Renders the invitation list, where the user's membership in each room is INVITED, sorted by
 * ListUtils.sortInvitations on each refresh. Each row shows a thumbnail, the title with active and
 * total member counts, the invitation date and a line naming the inviter.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.conference.R;

import java.util.List;

import unnamed.Conference;
import unnamed.Contact;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.RoomEventBus;

public final class InvitationAdapter extends BaseConferenceAdapter {
    
    /**
     * Resolved once and shown when the inviter's contact cannot be found.
     */
    private String unknownLabel;

    public InvitationAdapter(Context context) {
        super(context);
        this.unknownLabel = context.getString(R.string.conf_user_unknown);
    }

    @Override
    public final int getListType() {
        return ListType.INVITATION;
    }
    
    @Override
    public final void updateItems(List<Conference> items) {
        ListUtils.sortInvitations(items);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Gets a fresh inflater from the system service rather than the inherited field; both come
        // from the same service.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conference_list_item, parent, false);
            viewHolder = new ViewHolder(this, convertView);
        } else {
            // A recycled row carries the ViewHolder that its constructor stored as the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Conference conference = getConference(position);
        if (conference == null) {
            // A null conference returns the row unchanged, so it may still show an earlier row's
            // data.
            return convertView;
        }
        
        String imageId = conference.getImageId();
        ImageLoader.getInstance().displayImage(imageId, viewHolder.thumbnail);
        
        // update title and member count
        SpannableStringBuilder title = new SpannableStringBuilder(conference.getTitle());
        title.append(" (");
        // Example: title "Team" with 2 active of 5 members gives "Team (2/5)" with only "2"
        // coloured. With 0 active members the count is plain text.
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
        
        switch (conference.getState()) {
            case 2: {
                DateFormatter.formatDateRange(conference.getStartTime(), conference.getEndTime(), "~");
                break;
            }
            default: {
                break;
            }
        }
        // invitation date
        String dateToShow = DateFormatter.formatDate(conference.getInvitedTime());
        viewHolder.date.setText(dateToShow);
        
        // invitation text
        String inviterUserId = conference.getInviterId();
        Contact inviterUser = RoomEventBus.getInstance().getContact(inviterUserId);
        // Falls back to the unknown label when the event bus has no contact for the inviter id.
        String inviterName =  inviterUser == null ? unknownLabel : inviterUser.getDisplayName();
        viewHolder.invitedBy.setText(String.format(
                context.getString(R.string.list_invitation_from), inviterName));
        // Set visible explicitly because JoinedAdapter hides this same view in the shared row
        // layout.
        viewHolder.invitedBy.setVisibility(View.VISIBLE);
        return convertView;
    }
}
