/*
 * Keeps a list of Conference items for an Android list view and filters them by the current user's
 * membership state in each room. Subclasses supply the list type and the sort that updateItems
 * applies. refresh runs that sort in place on the shared items list and then notifies the view.
 * Items enter through addItem, which attaches them to this adapter, and leave through removeItem,
 * which detaches them. The adapter only follows room events from RoomEventBus after
 * registerListener has been called, which rebuilds or patches the list as rooms load, change,
 * appear or disappear.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.Conference;
import unnamed.Room;
import unnamed.RoomEventBus;
import unnamed.RoomListener;
import unnamed.RoomMember;
import unnamed.RoomState;

public abstract class BaseConferenceAdapter extends BaseAdapter implements Refreshable {

    protected List<Conference> items = new ArrayList<Conference>();
    protected Context context;
    protected LayoutInflater inflater;
    
    /**
     * Read once at construction; onRoomChanged uses this cached id, while the other handlers read
     * AppState again on each call.
     */
    String userId;
    
    private RoomListener listener;
    
    public BaseConferenceAdapter(Context context) {
        super();
        
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userId = AppState.getInstance().getUserId();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getConference(position);
    }
    
    public final Conference getConference(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final void refresh() {
        // Sorting happens before the notify so the view redraws in the subclass's order.
        updateItems(items);
        notifyDataSetChanged();
    }

    public abstract int getListType();
    
    public abstract void updateItems(List<Conference> items);
    
    /**
     * The item must be a Conference, or the cast throws ClassCastException.
     */
    public final void addItem(AdapterItem item) {
        item.attach(this);
        items.add((Conference) item);
    }

    /**
     * Returns true if this room should be made available in this adapter
     */
    public final boolean matchesType(Room room, String userId) {
        boolean match = false;

        if (room != null) {
            RoomMember member = room.getMember(userId);
            if (member != null) {
                int type = getListType();
                RoomState state = member.getState();

                // A JOINED list accepts any member state except INVITED, such as ACCEPTED. An
                // INVITATION list accepts only INVITED. A null room, or a user who is not a
                // member, gives false.
                if ((type == ListType.JOINED && state != RoomState.INVITED) ||
                        type == ListType.INVITATION && state == RoomState.INVITED) {
                    match = true;
                }
            }
        }

        return match;
    }
    
    public final void removeItem(AdapterItem item) {
        if (item != null) {
            // Detach runs before removal. An item not in the list is still detached.
            item.detach();
            items.remove(item);
        }
    }
    
    public final void clearItems() {
        int size = items.size();
        // Walks backwards so each index stays valid as removeItem shrinks the list, and every item
        // is detached on the way out.
        for (int i = (size - 1); i >= 0; i--) {
            removeItem(items.get(i));
        }
        items.clear();
    }

    public final void registerListener() {
        // Each call builds a new listener, stores it in the field and adds it to the event bus.
        listener = new RoomListener() {
            @Override
            public void onRoomsLoaded() {
                boolean updated = false;
                RoomEventBus eventBus = RoomEventBus.getInstance();
                Room[] rooms = eventBus.getRooms();
                // A null room array leaves the list untouched. Otherwise the list is rebuilt from
                // scratch, and refresh runs when some room matched or the list held items before.
                if (rooms != null) {
                    // Example: the list held three items and no loaded room matches, so updated is
                    // already true and refresh shows the now empty list.
                    updated = !items.isEmpty();
                    clearItems();
                    for (Room room : rooms) {
                        if (matchesType(room, AppState.getInstance().getUserId())) {
                            Conference conference = new Conference(room);
                            addItem(conference);
                            updated = true;
                        }
                    }
                    if (updated) {
                        refresh();
                    }
                }
            }

            @Override
            public void onRoomChanged(String roomId) {
                RoomEventBus eventBus = RoomEventBus.getInstance();
                Room room = eventBus.getRoom(roomId);

                if (room != null) {
                    RoomMember member = room.getMember(userId);
                    // Only an ACCEPTED membership acts here; any other state leaves the list and
                    // view as they are.
                    if (member != null && member.getState() == RoomState.ACCEPTED) {
                        int type = getListType();
                        if (type == ListType.JOINED) {
                            boolean found = false;
                            for (Conference conference : items) {
                                if (TextUtils.equals(roomId, conference.getId())) {
                                    found = true;
                                    break;
                                }
                            }

                            // Adds the room to the joined list only if it is not already present
                            // and its type matches.
                            if (!found && matchesType(room, AppState.getInstance().getUserId())) {
                                Conference conference = new Conference(room);
                                addItem(conference);
                            }
                        }

                        if (type == ListType.INVITATION && items.size() > 0) {
                            for (Conference conference : items) {
                                if (TextUtils.equals(roomId, conference.getId())) {
                                    // An accepted room leaves the invitation list. The break ends
                                    // the for-each right after the removal, which keeps the
                                    // iterator from throwing ConcurrentModificationException.
                                    removeItem(conference);
                                    break;
                                }
                            }
                        }

                        // Runs for every accepted change, even when nothing was added or removed.
                        refresh();
                    }
                }
            }

            @Override
            public void onRoomRemoved(String roomId) {
                boolean updated = false;
                RoomEventBus eventBus = RoomEventBus.getInstance();
                Room room = eventBus.getRoom(roomId);

                // Removes the room only once the bus no longer knows it. The break after removal
                // avoids iterating over a modified list.
                if (room == null && items.size() > 0) {
                    for (Conference conference : items) {
                        if (TextUtils.equals(roomId, conference.getId())) {
                            removeItem(conference);
                            updated = true;
                            break;
                        }
                    }
                }

                if (updated) {
                    refresh();
                }
            }

            @Override
            public void onRoomAdded(String roomId) {
                boolean updated = false;
                RoomEventBus eventBus = RoomEventBus.getInstance();
                Room room = eventBus.getRoom(roomId);

                if (room != null) {
                    boolean found = false;
                    for (Conference conference : items) {
                        if (TextUtils.equals(roomId, conference.getId())) {
                            found = true;
                            break;
                        }
                    }

                    // Duplicate room ids are skipped, so repeated add events for one room add a
                    // single item.
                    if (!found && matchesType(room, AppState.getInstance().getUserId())) {
                        Conference conference = new Conference(room);
                        addItem(conference);
                        updated = true;
                    }

                    if (updated) {
                        refresh();
                    }
                }
            }
        };

        RoomEventBus.getInstance().addListener(listener);
    }
}
