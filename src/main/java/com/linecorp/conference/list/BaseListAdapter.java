/*
 * Shared base for the attendee and invite list adapters. It holds CallSession items and uses
 * shouldShow to decide which chat rooms match a subclass's getType. It rebuilds or patches the
 * list when CacheManager reports changes. Subclasses supply the type, the sort and the row views,
 * and refresh() sorts and then notifies the list view. The list follows the cache only after
 * registerListener is called, and each added item is attached to this adapter and detached when
 * removed.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CacheListener;
import unnamed.CacheManager;
import unnamed.CallSession;
import unnamed.ChatMember;
import unnamed.ChatRoom;
import unnamed.MemberStatus;
import unnamed.Session;

public abstract class BaseListAdapter extends BaseAdapter implements Refreshable
{
	protected Context context;
	/**
	 * Raw list whose every element is a CallSession: addItem casts to that type and getItemAt
	 * casts back.
	 */
	protected List items = new ArrayList();
	
	protected LayoutInflater inflater;
	/**
	 * The user id is read once here; onChatAdded checks membership with it, while the other
	 * handlers read the session again.
	 */
	String userId;
	private CacheListener listener;
	
	public BaseListAdapter(Context context)
	{
		this.context = context.getApplicationContext();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userId = Session.getInstance().getUserId();
	}

	public int getCount()
	{
		return items.size();
	}
	
	public final CallSession getItemAt(int position) {
		return (CallSession)items.get(position);
	}	
	
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public abstract int getType();
	public abstract void sortItems(List list);
	
	@Override
	public final void refresh()
	{
		sortItems(items);
		notifyDataSetChanged();
	}
	
	public final void addItem(ListItem item)
	{
		// The item is attached before it is added; it must be a CallSession, or the cast throws.
		item.attach(this);
		items.add((CallSession)item);
	}
	
	public final boolean shouldShow(ChatRoom chatRoom, String userId)
	{
		boolean should = false;
		
		if(chatRoom != null) {
			ChatMember chatMember = chatRoom.getMember(userId);
			if(chatMember != null)
			{				
				int type = getType();
				MemberStatus role = chatMember.getRole();
				// Attendee lists take members whose role MemberStatus.isEstablished accepts, and
				// invite lists take only INVITED; a null room or a user missing from the room
				// gives false.
				if((type == ItemType.typeAttendee && MemberStatus.isEstablished(role)) ||
						(type == ItemType.typeInvite && role == MemberStatus.INVITED))
				{
					should = true;
				}
			}
		}
		
		return should;
	}
	
	public final void removeItem(ListItem item)
	{
		if(item != null) {
			item.detach();
			items.remove((CallSession)item);
		}
	}
	
	public final void clearItems()
	{
		// Walks from the end because removeItem shrinks the list, so each item is detached before
		// the final clear.
		for(int i = items.size() - 1; i >= 0; i--)
			removeItem((CallSession)items.get(i));
		items.clear();
	}
	
	public final void registerListener()
	{
		listener = new CacheListener()
		{
			@Override
			public final void onCacheChanged()
			{
				// On a full cache change the list is rebuilt from every cached chat; if the cache
				// returns null, the current items stay untouched and no refresh happens.
				ChatRoom[] chatRooms = CacheManager.getInstance().getAllChats();
				
				if(chatRooms != null)
				{
					clearItems();
					
					ChatRoom[] rooms = chatRooms;
			        int length = rooms.length;
			        for(int i = 0; i < length; i++) {
			        	ChatRoom chatRoom = rooms[i];
			        	if(shouldShow(chatRoom, Session.getInstance().getUserId())) {
			        		addItem(new CallSession(chatRoom));
			        	}
			        }
			        // always refreshes so the cleared list is shown even when nothing matches
			        refresh();
				}
			}
			
			@Override
			public final void onChatAdded(String chatId)
			{
				ChatRoom chatRoom = CacheManager.getInstance().getChat(chatId);
				if(chatRoom == null)
					return;
				
				ChatMember chatMember = chatRoom.getMember(userId);
				// Only an ACCEPTED membership is handled; anything else returns without a refresh.
				if(chatMember == null || chatMember.getRole() != MemberStatus.ACCEPTED)
					return;
				
				int type = BaseListAdapter.this.getType();
				// Attendee lists add the chat only if it is not listed yet and passes shouldShow,
				// so a repeated event does not duplicate it.
				if(type == ItemType.typeAttendee) {
					boolean add = true;
					for (Iterator iterator = items.iterator(); iterator.hasNext();)
				    {
				        ListItem listItem = (ListItem)iterator.next();
				        if(TextUtils.equals(chatId, ((CallSession)listItem).getId()))
				        {
				        	add = false;
				            break;
				        }
				    }
					
					if(add && shouldShow(chatRoom, Session.getInstance().getUserId())) {
						addItem(new CallSession(chatRoom));
					}
				}

				// Invite lists drop the matching item, because an accepted invitation no longer
				// belongs in that list.
				if(type == ItemType.typeInvite && items.size() > 0) {
					for (Iterator iterator = items.iterator(); iterator.hasNext();)
				    {
				        ListItem listItem = (ListItem)iterator.next();
				        if(TextUtils.equals(chatId, ((CallSession)listItem).getId()))
				        {
				        	removeItem(listItem);
				            // Breaking right after the removal keeps the iterator from advancing
				            // over the list it just changed.
				            break;
				        }
				    }
				}
				
				refresh();
			}

			@Override
			public final void onChatUpdated(String chatId)
			{
				ChatRoom chatRoom = CacheManager.getInstance().getChat(chatId);
				// Acts only when the chat has left the cache: the matching item is removed and the
				// list refreshed, while an update for a chat still cached changes nothing here.
				if(chatRoom == null && items.size() > 0) {
					for (Iterator iterator = items.iterator(); iterator.hasNext();)
				    {
				        ListItem listItem = (ListItem)iterator.next();
				        if(TextUtils.equals(chatId, ((CallSession)listItem).getId()))
				        {
				        	removeItem(listItem);
				            refresh();
				            break;
				        }
				    }
				}
			}

			@Override
			public final void onChatRemoved(String chatId)
			{
				// Returns if the chat is gone from the cache; otherwise a chat not yet listed is
				// added if shouldShow passes.
				ChatRoom chatRoom = CacheManager.getInstance().getChat(chatId);
				if(chatRoom == null)
					return;
				
				boolean exist = false;
				for (Iterator iterator = items.iterator(); iterator.hasNext();)
			    {
			        ListItem listItem = (ListItem)iterator.next();
			        if(TextUtils.equals(chatId, ((CallSession)listItem).getId()))
			        {
			        	exist = true;
			            break;
			        }
			    }
				
				if(!exist && shouldShow(chatRoom, Session.getInstance().getUserId())) {
					addItem(new CallSession(chatRoom));
					refresh();
				}
			}
		};
		// Each call creates and registers a fresh listener and overwrites the field.
		CacheManager.getInstance().addListener(listener);
	}
}
