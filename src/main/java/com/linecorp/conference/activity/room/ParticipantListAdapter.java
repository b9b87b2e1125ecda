/*
 * Supplies the rows of a conference room's participant list: it turns the room's members into
 * Participant items and rebuilds them whenever the room event bus delivers an updated Room. reload
 * reuses an existing item when both user id and state still match, creates a RemoteParticipant
 * otherwise, and releases items that were dropped. When the local user's state counts as in the
 * room, it also puts the self item and a shared placeholder at the front, then sorts and notifies
 * registered DataSetObservers. getView draws each row, dims members who have not joined, and shows
 * a speaking indicator for ids given to setSelectedUserIds. release() frees the items and stops
 * bus observation.
 */
package com.linecorp.conference.activity.room;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.linecorp.conference.R;
import com.linecorp.conference.list.Refreshable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.ConnectionStatus;
import unnamed.ListEntry;
import unnamed.ListUtils;
import unnamed.IteratorUtil;
import unnamed.ImageLoader;
import unnamed.Participant;
import unnamed.PlaceholderParticipant;
import unnamed.RemoteParticipant;
import unnamed.Room;
import unnamed.RoomEventBus;
import unnamed.RoomMember;
import unnamed.RoomState;

public final class ParticipantListAdapter
    implements ListAdapter, Refreshable, Observer
{
	private Room roomData;
	private LayoutInflater inflater;
	private String selfUserId;
	/**
	 * Package-private so RoomCallListener can read the Participant items directly; refreshList
	 * keeps them sorted.
	 */
	List items;
    private String unknownUserName;
    private Drawable inviteDrawable;
    private List selectedUserIds;
    /**
     * Counts members other than the local user, plus one for the self item when reload adds it.
     */
    private int connectedCount;
    private int totalCount;
    private final DataSetObservable dataSetObservable;
    /**
     * Stays null when the user id was not a member at construction, and then no self row is ever
     * shown.
     */
    private Participant selfItem;
    
	public ParticipantListAdapter(Context context, Room room, String userId)
	{
		connectedCount = 0;
        totalCount = 0;
        items = new ArrayList();
        dataSetObservable = new DataSetObservable();
		selfUserId = userId;
		Resources resources = context.getResources();
		unknownUserName = resources.getString(R.string.conf_user_unknown);
		inviteDrawable = resources.getDrawable(R.drawable.selector_invite);
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        RoomMember member = room.getMember(userId);
        if(member != null)
        {
            // Built before reload so the first reload can already insert it.
            selfItem = new SelfListItem(room.getKey(), member);
            selfItem.setListener(this);
        }
        reload(room);
        // Registered after reload because getRoomKey reads roomData, which reload assigns first.
        RoomEventBus.getInstance().addObserver(getRoomKey(), this);
	}

	@Override
    public final Object getItem(int i)
    {
        return getItemAt(i);
    }
	
	private void reload(Room room)
	{
		roomData = room;
        totalCount = 0;
        connectedCount = 0;
        List newItems = new ArrayList();

        Iterator memberIterator = room.memberIterator();
        while(true)
        {
        	// A null from the helper ends the loop, so iteration stops at the first null it
        	// returns.
        	RoomMember member = (RoomMember)IteratorUtil.nextOrNull(memberIterator);
            if(member == null)
                break;
            
            // The local user is skipped here and handled through selfItem below.
            if(!TextUtils.equals(member.getUserId(), selfUserId))
            {
                totalCount++;
                if(member.getState() == RoomState.CONNECTED)
                    connectedCount++;
                
                boolean found = false;
                Iterator<Participant> pi = items.iterator();
                do
                {
                    if(!pi.hasNext())
                        break;
                    
                    Participant participant = (Participant)pi.next();
                    // An item is reused only if both id and state match, so a member going from
                    // CONNECTED to another state gets a fresh RemoteParticipant and the old one is
                    // released below.
                    if(TextUtils.equals(member.getUserId(), participant.getUserId()) && member.getState() == participant.getState())
                    {
                        newItems.add(participant);
                        found = true;
                        break;
                    }
                } while(true);
                
                if(!found)
                {
                	Participant participant = new RemoteParticipant(getRoomKey(), member);
                    participant.setListener(this);
                    newItems.add(participant);
                }
            }
        }

        for(Iterator it = items.iterator(); it.hasNext();)
        {
            Participant p = (Participant)it.next();
            // selfItem and the placeholder singleton survive across reloads, so only per-member
            // items that were not carried over are released.
            if(!newItems.contains(p) && p != selfItem && p != PlaceholderParticipant.getInstance())
                p.release();
        }
        items.clear();
        items.addAll(newItems);
        // Adding self raises both counts, e.g. 3 others with 2 connected become 4 and 3; the
        // placeholder goes in last at index 0, and the sort in refreshList then orders the list.
        if(RoomState.isInRoom(getSelfStatus()) && !items.contains(PlaceholderParticipant.getInstance()))
        {
            if(selfItem != null)
            {
                items.add(0, selfItem);
                totalCount++;
                connectedCount++;
            }
            items.add(0, PlaceholderParticipant.getInstance());
        }
        
        refreshList();
	}
	
	public final String getRoomName()
    {
        return roomData.getName();
    }

    public final Iterator iterateMembers()
    {
        return roomData.memberIterator();
    }

    private String getRoomKey()
    {
        return roomData.getKey();
    }

    public final int getConnectedCount()
    {
        return connectedCount;
    }

    public final int getTotalCount()
    {
        return totalCount;
    }

    public final RoomState getSelfStatus()
    {
    	RoomMember member = roomData.getMember(selfUserId);
        // UNKNOWN when the local user is not a member of the current room data.
        return member != null ? member.getState() : RoomState.UNKNOWN;
    }

    public final void release()
    {
        if(items != null)
        {
            for(Iterator it = items.iterator(); it.hasNext();)
            {
            	Participant p = (Participant)it.next();
                p.release();
            }
        }
        // selfItem is released separately only when it was not already released as part of the
        // list.
        if(selfItem != null && (items == null || !items.contains(selfItem)))
            selfItem.release();
        RoomEventBus.getInstance().deleteObserver(getRoomKey(), this);
    }

	@Override
	public final void update(Observable observable, Object obj)
	{
		// Only Room payloads trigger a rebuild; any other notification is ignored.
		if((obj instanceof Room))
            reload((Room)obj);
	}
	
    @Override
    public final int getCount()
    {
        return items.size();
    }

    public final Participant getItemAt(int i)
    {
        return (Participant)items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row has id 0, consistent with hasStableIds returning false.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	// Recycled rows carry their ViewHolder as the view tag, set in the ViewHolder constructor.
    	ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.conference_room_item_jonied, parent, false);
            holder = new ViewHolder(this, convertView);
        } else
        {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        ListEntry entry = getItemAt(position);
        if(entry != null)
        {
            String name = entry.getName();
            if(name != null)
                holder.name.setText(name);
            else
                holder.name.setText(unknownUserName);
            
            // Invite rows show the invite drawable at full opacity with the indicator GONE, so
            // they take no space for it.
            if(entry.getType() != ConnectionStatus.INVITE)
            {
                ImageLoader.getInstance();
                ImageLoader.displayUserImage(entry.getUserId(), holder.image);
                // Non-speaking rows keep the indicator INVISIBLE so the layout does not shift, and
                // other users who have not joined are dimmed to alpha 89 of 255; the local user is
                // never dimmed.
                if(selectedUserIds == null || !selectedUserIds.contains(entry.getUserId()))
                {
                	holder.speakingIndicator.setVisibility(4);
                    if(!entry.isJoined() && !TextUtils.equals(entry.getUserId(), selfUserId))
                    {
                    	holder.image.setAlpha(89);
                        holder.name.setTextColor(holder.name.getTextColors().withAlpha(89));
                    } else
                    {
                    	holder.image.setAlpha(255);
                        holder.name.setTextColor(holder.name.getTextColors().withAlpha(255));
                    }
                } else
                {
                    // Speaking rows are always drawn fully opaque, even if the member has not
                    // joined.
                    holder.image.setAlpha(255);
                    holder.name.setTextColor(holder.name.getTextColors().withAlpha(255));
                    holder.speakingIndicator.setVisibility(0);
                }
            } else
            {
                holder.image.setImageDrawable(inviteDrawable);
                holder.image.setAlpha(255);
                holder.name.setTextColor(holder.name.getTextColors().withAlpha(255));
                holder.speakingIndicator.setVisibility(8);
            }
        }
        return convertView;
    }

    private void refreshList()
    {
        ListUtils.sortItems(items);
        dataSetObservable.notifyChanged();
    }

    public final void setSelectedUserIds(List selectedUserIds)
    {
        // The first call starts from an empty list so the equality check works; an equal list
        // skips a redraw, and a different one is stored by reference, not copied.
        if(this.selectedUserIds == null)
            this.selectedUserIds = new ArrayList();
        if(!this.selectedUserIds.equals(selectedUserIds))
        {
            this.selectedUserIds = selectedUserIds;
            dataSetObservable.notifyChanged();
        }
    }

    public final boolean areAllItemsEnabled()
    {
        return true;
    }

    public final boolean isEnabled(int i)
    {
        return true;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer)
    {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    @Override
    public final int getItemViewType(int i)
    {
        return 0;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public final boolean isEmpty()
    {
        return getCount() == 0;
    }

    @Override
    public final void refresh()
    {
        refreshList();
    }
}
