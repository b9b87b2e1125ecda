/*
 * Adapts a chat room's member list for an Android list view and keeps it in step with the room
 * cache. The constructor builds an item for the local user, loads the room through setRoom and
 * registers as a cache observer. Each later ChatRoom passed to update rebuilds the items, reusing
 * existing items whose id and state still match and detaching those that drop out. Once the local
 * user's status is established, the local item and a shared invite entry are put into the list
 * before sorting. Speaking ids from the call listener only affect rendering, where members who are
 * neither speaking nor local are dimmed.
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

import unnamed.MemberStatus;
import unnamed.InviteFriendsItem;
import unnamed.MemberItem;
import unnamed.ImageLoader;
import unnamed.CacheManager;
import unnamed.ChatMember;
import unnamed.ChatRoom;
import unnamed.MemberFilters;
import unnamed.ContactSorters;
import unnamed.DownloadSource;
import unnamed.ParticipantRole;

public final class MemberListAdapter implements ListAdapter, Refreshable, Observer {

    private ChatRoom room;
    private String localUserId;
    private String unknownUserName;
    private LayoutInflater inflater;
    private Drawable inviteDrawable;
    /**
     * Ids of members now speaking, replaced as a whole by setSpeakingUsers; null before the first
     * call, which getView treats as nobody speaking.
     */
    private List speakingUserIds;
    /**
     * Item for the local user, created only when the room already lists them at construction;
     * otherwise it stays null and is never shown.
     */
    private DownloadSource selfItem;

    /**
     * Both counts leave out the local user until the self item is inserted, which adds one to
     * each.
     */
    private int connectedCount = 0;
    private int memberCount = 0;

    /**
     * Package-visible because CallStateListener reads it directly to match speaker ids against
     * member items.
     */
    List items = new ArrayList<DownloadSource>();
    private final DataSetObservable observable = new DataSetObservable();

    public MemberListAdapter(Context context, ChatRoom room, String localUserId) {
        this.localUserId = localUserId;

        Resources res = context.getResources();
        unknownUserName = res.getString(R.string.conf_user_unknown);
        inviteDrawable = res.getDrawable(R.drawable.selector_invite);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The local member must already be in the initial room; selfItem is assigned only here, so
        // a later join never creates it.
        final ChatMember member = room.getMember(localUserId);
        if (member != null) {
            selfItem = new SelfMemberItem(room.getId(), member);
            selfItem.attach(this);
        }

        // setRoom runs before the observer is added, so the first list is built synchronously and
        // getRoomId already has a room to read.
        setRoom(room);

        // observe room changes
        CacheManager.getInstance().addChatObserver(getRoomId(), this);
    }

    private void setRoom(ChatRoom room) {
        this.room = room;
        // Counts restart on every rebuild and are recounted from the live members below.
        memberCount = 0;
        connectedCount = 0;

        ChatMember member = null;
        final List syncData = new ArrayList<DownloadSource>();

        Iterator<ChatMember> itr = room.iterateMembers();
        // The helper is handed the same iterator on each pass, and the loop ends when it returns
        // null.
        while ((member = MemberFilters.findFirstLiveMember(itr)) != null) {
            if (TextUtils.equals(member.getUserId(), localUserId)) {
                // The local user is skipped here and added back as selfItem below, so they never
                // appear twice.
                continue;
            }

            ++memberCount;
            if (member.getRole() == MemberStatus.CONNECTED) {
                ++connectedCount;
            }

            boolean found = false;
            for (Object item : items) {
                DownloadSource contact = (DownloadSource) item;
                // Reuse needs both the same id and the same state; a member whose state changed
                // gets a new item, and the old one is detached below.
                if (TextUtils.equals(member.getUserId(), contact.getId())
                        && member.getRole() == contact.getState()) {
                    syncData.add(item);
                    found = true;
                    break;
                }
            }

            if (!found) {
                final DownloadSource item = new MemberItem(getRoomId(), member);
                item.attach(this);
                syncData.add(item);
            }
        }

        // fully replace data
        for (Object item : items) {
            // selfItem and the invite singleton are left out because they are reinserted below
            // rather than through syncData; detaching them here would leave the reused self item
            // detached.
            if (!syncData.contains(item) && item != selfItem && item != InviteFriendsItem.getInstance()) {
                ((DownloadSource) item).detach();
            }
        }
        items.clear();
        items.addAll(syncData);

        // Checked against the newly filled list, so on an established rebuild the invite entry and
        // the self item are added again whenever the invite is absent.
        if (MemberStatus.isEstablished(getLocalStatus())) {
            if (!items.contains(InviteFriendsItem.getInstance())) {
                // display 'invite' before the rest
                if (selfItem != null) {
                    // add me to the list
                    items.add(0, selfItem);
                    // Only here does the local user count toward the totals; e.g. three live
                    // remote members with one connected give 4 members and 2 connected once
                    // established.
                    ++memberCount;
                    ++connectedCount;
                }

                // Put at index 0 after selfItem, giving invite then self, though notifyDataChanged
                // sorts the list next and may reorder them.
                items.add(0, InviteFriendsItem.getInstance());
            }
        }

        notifyDataChanged();
    }

    public final String getRoomTitle() {
        return room.getName();
    }

    public final Iterator getMemberIterator() {
        return room.iterateMembers();
    }

    private String getRoomId() {
        return room.getId();
    }

    public final int getConnectedCount() {
        return connectedCount;
    }

    public final int getMemberCount() {
        return memberCount;
    }

    /**
     * Read live from the room each time rather than cached, returning UNKNOWN when the local user
     * is absent.
     */
    public final MemberStatus getLocalStatus() {
        ChatMember member = room.getMember(localUserId);
        return member != null ? member.getRole() : MemberStatus.UNKNOWN;
    }

    /**
     * Every listed item is detached; selfItem is detached separately only when it is not in the
     * list, so it is detached exactly once either way.
     */
    public final void dispose() {
        if (items != null) {
            for (Object item : items) {
                DownloadSource contact = (DownloadSource) item;
                contact.detach();
            }
        }
        if (selfItem != null && (items == null || !items.contains(selfItem))) {
            selfItem.detach();
        }

        CacheManager.getInstance().removeChatObserver(getRoomId(), this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other notification payloads are ignored; only a ChatRoom triggers a rebuild.
        if (data instanceof ChatRoom) {
            setRoom((ChatRoom) data);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // create or reuse a view
        View view = convertView;
        MemberViewHolder h = null;
        if (view == null) {
            // A new row gets a holder that tags itself onto the view, so a reused convertView
            // yields the same holder through getTag.
            view = inflater.inflate(R.layout.conference_room_item_jonied, parent, false);
            h = new MemberViewHolder(this, view);
        } else {
            h = (MemberViewHolder) view.getTag();
        }

        // get item
        final DownloadSource contact = getItemAt(position);
        if (contact != null) {
            // set text
            final String title = contact.getTitle();
            if (title != null) {
                h.nameView.setText(title);
            } else {
                h.nameView.setText(unknownUserName);
            }

            // set image
            switch (contact.getRole()) {
                case ParticipantRole.INVITE:
                    h.avatarView.setImageDrawable(inviteDrawable);
                    h.avatarView.setAlpha(0xFF);
                    h.nameView.setTextColor(h.nameView.getTextColors().withAlpha(0xFF));
                    h.speakingIndicator.setVisibility(View.GONE);
                    break;

                default:
                    ImageLoader nm = ImageLoader.getInstance();
                    // Also covers the self item, whose SELF role falls into this default branch.
                    nm.loadProfileImage(contact.getId(), h.avatarView);

                    if (speakingUserIds != null && speakingUserIds.contains(contact.getId())) {
                        h.speakingIndicator.setVisibility(View.VISIBLE);
                        h.avatarView.setAlpha(0xFF);
                        h.nameView.setTextColor(h.nameView.getTextColors().withAlpha(0xFF));
                    } else {
                        h.speakingIndicator.setVisibility(View.INVISIBLE);
                        // Both checks cover the local user: isLocalUser is true for the self item,
                        // and the id match covers any other item that carries the local id.
                        if (contact.isLocalUser()) {
                            h.avatarView.setAlpha(0xFF);
                            h.nameView.setTextColor(h.nameView.getTextColors().withAlpha(0xFF));
                        } else if (TextUtils.equals(contact.getId(), localUserId)) {
                            // local user
                            h.avatarView.setAlpha(0xFF);
                            h.nameView.setTextColor(h.nameView.getTextColors().withAlpha(0xFF));
                        } else {
                            // dimmed user
                            h.avatarView.setAlpha(0x59 /* 35% */);
                            h.nameView.setTextColor(h.nameView.getTextColors().withAlpha(0x59));
                        }
                    }
                    break;
            }
        }

        return view;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final DownloadSource getItemAt(int position) {
        return (DownloadSource) items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, in line with hasStableIds returning false.
        return 0L;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    private void notifyDataChanged() {
        // Every data change sorts the list in place, so the insertion order in setRoom does not
        // decide the display order.
        ContactSorters.sortByAdminThenName(items);
        observable.notifyChanged();
    }

    public final void setSpeakingUsers(List userIds) {
        if (speakingUserIds == null) {
            speakingUserIds = new ArrayList();
        }

        // Compared by contents, e.g. a first call with an empty list equals the new placeholder
        // and sends no notification; the given list is stored by reference, not copied.
        if (!speakingUserIds.equals(userIds)) {
            speakingUserIds = userIds;
            observable.notifyChanged();
        }
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public final void refresh() {
        // Sorts again and notifies without rebuilding from the room.
        notifyDataChanged();
    }
}
