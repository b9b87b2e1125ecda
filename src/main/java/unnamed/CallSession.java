/*
 * Wraps a ChatRoom as a list item that counts its selectable members and how many of them are
 * connected. It observes the chat and each member's contact in CacheManager. When a new ChatRoom
 * arrives through update, setSource unregisters the old members, recounts, re-registers and
 * refreshes the attached listener. attach registers the observers and detach removes them, so the
 * two should be called in pairs.
 */
package unnamed;

import com.linecorp.conference.list.ListItem;
import com.linecorp.conference.list.Refreshable;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public final class CallSession implements ListItem, Observer {
    private ChatRoom source;

    /**
     * Rebuilt from zero on every setSource; it counts only members returned by
     * MemberFilters.findFirstSelectableMember.
     */
    private int connectedCount = 0;

    private int totalCount = 0;

    /**
     * Non-null only between attach and detach; refreshes are skipped while it is null.
     */
    private Refreshable listener;

    /**
     * The current user's id
     */
    private String userId;

    public CallSession(final ChatRoom info) {
        setSource(info);
        userId = Session.getInstance().getUserId();
    }

    @Override
    public final void attach(final Refreshable listener) {
        this.listener = listener;

        CacheManager.getInstance().addChatObserver(getId(), this);

        final Iterator<ChatMember> selectables = getMemberIterator();
        // Each findFirstSelectableMember call advances the shared iterator to the next selectable
        // member, so the loop visits each one once and stops on null.
        for (ChatMember firstSelectableMember; (firstSelectableMember = MemberFilters
                .findFirstSelectableMember(selectables)) != null;) {
            CacheManager.getInstance()
                    .addContactObserver(getId(), firstSelectableMember.getUserId(), this);
        }
    }

    @Override
    public final void detach() {
        listener = null;
        CacheManager.getInstance().removeChatObserver(getId(), this);

        final Iterator<ChatMember> selectables = getMemberIterator();
        for (ChatMember firstSelectableMember; (firstSelectableMember = MemberFilters
                .findFirstSelectableMember(selectables)) != null;) {
            CacheManager.getInstance().removeContactObserver(getId(),
                    firstSelectableMember.getUserId(), this);
        }
    }

    /**
     * Runs from the constructor and from update. It must read the old source's members before
     * reassigning source, because getId and getMemberIterator both read the current source.
     */
    private void setSource(final ChatRoom info) {
        if (source != null) {
            final Iterator<ChatMember> selectables = getMemberIterator();
            for (ChatMember oldMember; (oldMember = MemberFilters
                    .findFirstSelectableMember(selectables)) != null;) {
                CacheManager.getInstance().removeContactObserver(getId(), oldMember.getUserId(), this);
            }
        }
        source = info;
        // Reset before counting, so a room with no selectable members yields 0 of 0.
        connectedCount = 0;
        totalCount = 0;

        final Iterator<ChatMember> selectables = getMemberIterator();
        for (ChatMember firstSelectableMember; (firstSelectableMember = MemberFilters
                .findFirstSelectableMember(selectables)) != null;) {
            totalCount++;
            // For example, three selectable members with one CONNECTED gives totalCount 3 and
            // connectedCount 1.
            if (firstSelectableMember.getRole() == MemberStatus.CONNECTED) {
                connectedCount++;
            }
            CacheManager.getInstance()
                    .addContactObserver(getId(), firstSelectableMember.getUserId(), this);
        }

        if (listener != null) {
            listener.refresh();
        }
    }

    public final CharSequence getName() {
        return source.getName();
    }

    public final String getStatusText() {
        return source.getName();
    }

    public final String getId() {
        return source.getId();
    }

    public final long getLastUpdated() {
        return source.getCreatedTime();
    }

    public final long getStartTime() {
        return source.getUpdatedTime();
    }

    public final long getEndTime() {
        return source.getLastMessageTime();
    }

    public final int getConnectedCount() {
        return connectedCount;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    /**
     * userId is read from the Session when the item is constructed; if that user is not a member
     * of the room, the result is UNKNOWN.
     */
    public final MemberStatus getUserStatus() {
        ChatMember user = source.getMember(userId);
        return (user != null) ? user.getRole() : MemberStatus.UNKNOWN;
    }

    public final long getUserTimestamp() {
        ChatMember user = source.getMember(userId);
        return (user != null) ? user.getJoinTime() : 0;
    }

    public final String getUserDescription() {
        ChatMember user = source.getMember(userId);
        return (user != null) ? user.getDisplayName() : null;
    }

    private Iterator<ChatMember> getMemberIterator() {
        return source.iterateMembers();
    }

    /**
     * @return 0 if not started, 1 if ended, 2 if still going on
     */
    public final int getPresenceState() {
        // Start is the room's updated time and end is its last message time. Examples: start 0
        // gives 0; start 100 and end 0 gives 2; start 100 and end 200 gives 1.
        final long start = getStartTime();
        final long end = getEndTime();
        return (start <= 0) ? 0 : end > 0 ? 1 : 2;
    }

    /**
     * A new ChatRoom replaces the source, and setSource refreshes the listener itself. A ChatInfo
     * only triggers a refresh, and only while attached.
     */
    @Override
    public final void update(final Observable observable, final Object data) {
        if (data instanceof ChatRoom) {
            setSource((ChatRoom) data);
        } else if (data instanceof ChatInfo && listener != null) {
            listener.refresh();
        }
    }
}
