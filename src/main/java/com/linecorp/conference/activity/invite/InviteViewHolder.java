package com.linecorp.conference.activity.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;

/**
 * Provides the holder for the user list item view.
 */
final class InviteViewHolder {
    /** The image view for the user image. */
    ImageView imageView;

    /** The text view contains user name. */
    TextView nameView;

    /** The checkbox view. */
    ImageView checkBox;

    /** The related adapter object. */
    final InviteMemberAdapter adapter;

    /**
     * Instantiates a new InviteViewHolder.
     *
     * @param adapter the adapter.
     * @param view the item view.
     */
    public InviteViewHolder(InviteMemberAdapter adapter, View view) {
        // Looks up the child views once per inflated row so binding skips findViewById.
        this.adapter = adapter;

        // initialize views
        imageView = (ImageView) view.findViewById(R.id.invite_list_item_image);
        nameView  = (TextView)  view.findViewById(R.id.invite_list_item_name);
        checkBox  = (ImageView) view.findViewById(R.id.invite_list_checkbox);

        // set the holder to parent view
        view.setTag(this);
    }
}
