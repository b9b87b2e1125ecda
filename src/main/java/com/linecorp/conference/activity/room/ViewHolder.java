/*
 * Caches the image, name and speaking-indicator views of a participant row and sets itself as the
 * view's tag, so getView can reuse it for recycled rows without looking the children up again.
 */
package com.linecorp.conference.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

final class ViewHolder
{
    ImageView image;
    TextView name;
    ImageView speakingIndicator;
    final ParticipantListAdapter adapter;

    public ViewHolder(ParticipantListAdapter listAdapter, View view)
    {
        adapter = listAdapter;
        image = (ImageView)view.findViewById(R.id.conference_member_image);
        speakingIndicator = (ImageView)view.findViewById(R.id.conference_member_speaking);
        name = (TextView)view.findViewById(R.id.conference_member_name);
        view.setTag(this);
    }
}
