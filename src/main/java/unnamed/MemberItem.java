package unnamed;

import com.linecorp.conference.list.Refreshable;

import java.util.Observable;
import java.util.Observer;

/**
 * A member tile of a room's member grid. The title is read from the contact cache, and while
 * attached the tile watches that contact and refreshes its list when it changes.
 */
public class MemberItem implements DownloadSource, Observer {

    private final String roomId;
    private final ChatMember member;
    private Refreshable listener;

    public MemberItem(String roomId, ChatMember member) {
        this.roomId = roomId;
        this.member = member;
    }

    /** The member's user id (mid). */
    @Override
    public final String getId() {
        return member.getUserId();
    }

    /** The member's state in the room, as the room's member entry holds it. */
    @Override
    public final MemberStatus getState() {
        return member.getRole();
    }

    /** Whether this tile stands for the local user; only {@code SelfMemberItem} does. */
    @Override
    public boolean isLocalUser() {
        return false;
    }

    /** The contact's name, or null while the contact is not cached. */
    @Override
    public final String getTitle() {
        final ChatInfo contact = CacheManager.getInstance().getContact(member.getUserId());
        return contact != null ? contact.getName() : null;
    }

    @Override
    public final String getName() {
        final String title = getTitle();
        return title != null ? title : "";
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final int getViewType() {
        return ParticipantRole.VIEW_TYPE_MEMBER;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /** One of the {@link ParticipantRole} tile roles. */
    @Override
    public int getRole() {
        return ParticipantRole.MEMBER;
    }

    @Override
    public final String getHost() {
        return roomId;
    }

    @Override
    public final boolean isActive() {
        return member.getRole() == MemberStatus.CONNECTED;
    }

    @Override
    public final boolean isConnected() {
        return member.getRole() == MemberStatus.CONNECTED;
    }

    @Override
    public final int getProtocol() {
        return ParticipantRole.PROTOCOL;
    }

    @Override
    public final boolean isAdmin() {
        return false;
    }

    @Override
    public final void attach(final Refreshable listener) {
        this.listener = listener;
        CacheManager.getInstance().addContactObserver(roomId, member.getUserId(), this);
    }

    @Override
    public final void detach() {
        listener = null;
        CacheManager.getInstance().removeContactObserver(roomId, member.getUserId(), this);
    }

    @Override
    public final void update(final Observable observable, final Object data) {
        if (listener != null) {
            listener.refresh();
        }
    }
}
