package com.linecorp.conference.activity.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linecorp.conference.R;

import java.util.List;

import unnamed.ChatInfo;
import unnamed.ImageLoader;

/**
 * Provides the adapter class for the list item which includes
 * profile image, user name and user selection.
 */
public final class InviteMemberAdapter extends BaseAdapter {
    /** LayoutInflator used to inflate item views. */
    private LayoutInflater inflater;

    /** The selected ids. */
    private List selectedIds;

    /** The string of unknown user name. */
    private String unknownName;

    /** The list of ChatInfo object. */
    private List members;

    /**
     * Instantiates a new InviteMemberAdapter.
     *
     * @param context the {@link Context} instance.
     * @param members the {@link List} object that contains {@link ChatInfo} objects.
     * @param selectedIds currently selected ids.
     */
    public InviteMemberAdapter(Context context, List members, List selectedIds) {
        // The lists are kept as given, not copied; selection changes made elsewhere show on the
        // next getView.
        this.members = members;
        this.selectedIds = selectedIds;

        inflater = LayoutInflater.from(context);
        unknownName = context.getString(R.string.conf_user_unknown);
    }

    /**
     * Sets the list of {@link ChatInfo} objects to display.
     *
     * @param members the member list.
     */
    public final void setMembers(List members) {
        this.members = members;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled: a new one is inflated only when no convertView is given, and its
        // holder is found again through the view tag.
        InviteViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conference_invite_list_item, parent, false);
            holder = new InviteViewHolder(this, convertView);

        } else {
            holder = (InviteViewHolder)convertView.getTag();
        }

        ChatInfo info = (ChatInfo)members.get(position);

        // A null entry leaves the recycled view showing its old content.
        if (info != null) {
            ImageLoader.getInstance().loadProfileImage(info.getId(), holder.imageView);

            String name = info.getName();

            // A null name shows the localized unknown-user text.
            if (name == null) {
                name = unknownName;
            }

            holder.nameView.setText(name);

            // set checkbox
            boolean selected = selectedIds.contains(info.getId());
            // The check state is set on every bind, because a recycled row may carry another
            // member's state.
            holder.checkBox.setSelected(selected);
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        return members.size();
    }

    @Override
    public final Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell items apart by id.
        return 0;
    }
}
