/*
 * Caches the avatar, speaking indicator and name views of one member row and stores itself as the
 * row's tag, so MemberListAdapter.getView can reuse recycled rows without looking up the views
 * again.
 */
package com.linecorp.conference.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

final class MemberViewHolder {
    final MemberListAdapter adapter;

    ImageView avatarView;
    ImageView speakingIndicator;
    TextView nameView;

    public MemberViewHolder(MemberListAdapter adapter, View rootView) {
        this.adapter = adapter;

        avatarView = (ImageView) rootView.findViewById(R.id.conference_member_image);
        speakingIndicator = (ImageView) rootView.findViewById(R.id.conference_member_speaking);
        nameView = (TextView) rootView.findViewById(R.id.conference_member_name);
        rootView.setTag(this);
    }
}
