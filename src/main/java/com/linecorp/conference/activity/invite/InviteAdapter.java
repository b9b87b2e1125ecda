/*
 * Backs the invite friend list, binding each row to a friend's profile image, name and a selection
 * indicator. The indicator is on when the friend's id is in the selected-id list. Rows are
 * recycled by reading a holder back from the reused view. SearchThread swaps in filtered results
 * through setItems and then notifies the section adapter.
 */
package com.linecorp.conference.activity.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linecorp.conference.R;

import java.util.List;

import unnamed.Friend;
import unnamed.ImageLoader;

public final class InviteAdapter extends BaseAdapter {

    private List items;
    /**
     * Kept by reference, so changes made to this same list by its owner appear in rows on the next
     * redraw.
     */
    private List selectedIds;
    private LayoutInflater inflater;
    private Context context;
    
    public InviteAdapter(Context context, List items, List selectedIds) {
        this.context = context;
        this.items = items;
        this.selectedIds = selectedIds;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conference_invite_list_item, parent, false);
            holder = new ViewHolder(this, convertView);
        } else {
            // A recycled row reuses the holder read from its tag instead of looking its views up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        
        Friend friend = getItemAt(position);
        ImageLoader.getInstance().displayUserImage(friend.getId(), holder.profileImage);
        holder.nameText.setText(friend.getName());
        // Selection is recomputed on every bind, so a recycled row never keeps the indicator of
        // the friend it showed before.
        holder.selectIndicator.setSelected(selectedIds.contains(friend.getId()));

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private Friend getItemAt(int position) {
        return (Friend) items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public final void setItems(List items) {
        this.items = items;
    }
}
