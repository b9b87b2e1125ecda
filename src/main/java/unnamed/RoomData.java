/*
 * Room record implementing ChatRoom, whose members live in an ObservableCache keyed by user id and
 * bound to the main-thread dispatcher, with observers registered per member id. Scalar fields use
 * plain accessors, some under ChatRoom names that differ from the field: getLastMessageTime
 * returns syncedAt and getStatus returns thumbnail. syncFrom and copyFrom merge another room into
 * this one and differ only in whether members missing from the source are removed; neither touches
 * id, thumbnail or description.
 */
package unnamed;

import android.text.TextUtils;

import com.linecorp.conference.common.MainThreadDispatcher;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observer;

public final class RoomData implements ChatRoom {
    private String id;
    private String name;
    private int type;
    private long createdAt;
    private long updatedAt;
    private long syncedAt;
    private long lastRead;
    private String thumbnail;
    private String description;
    /**
     * Each room gets its own cache; the dispatcher is MainThreadDispatcher's shared instance.
     */
    private ObservableCache members = new ObservableCache(MainThreadDispatcher.getInstance());

    @Override
    public final ChatMember getMember(final String id) { return this.findMember(id); }

    @Override
    public final String getId() { return this.id; }

    public final void setId(final String id) {
        this.id = id;
    }

    @Override
    public final String getName() { return this.name; }

    public final void setName(final String name) {
        this.name = name;
    }

    public final int getType() { return this.type; }

    public final void setType(final int type) {
        this.type = type;
    }

    @Override
    public final long getCreatedTime() { return this.createdAt; }

    public final void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public final long getUpdatedTime() { return this.updatedAt; }

    public final void setUpdatedAt(final long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public final long getLastMessageTime() { return this.syncedAt; }

    public final void setSyncedAt(final long syncedAt) {
        this.syncedAt = syncedAt;
    }

    @Override
    public final Iterator iterateMembers() {
        return this.members.values().iterator();
    }

    public final int getMemberCount() { return this.members.size(); }

    public final MemberData findMember(final String id) {
        // A null id returns null without touching the cache; otherwise the cached value is cast to
        // MemberData.
        return id != null ? (MemberData) this.members.get(id) : null;
    }

    public final void addMember(final MemberData data) {
        // Stored under getUserId, the same key that findMember looks members up by.
        this.members.put(data.getUserId(), data);
    }

    public final void addMembers(final MemberData[] items) {
        for (final MemberData item : items) {
            this.members.put(item.getUserId(), item);
        }
    }

    public final void addObserver(final String id, final Observer cb) {
        this.members.addObserver(id, cb);
    }

    public final void removeObserver(final String id, final Observer cb) {
        this.members.removeObserver(id, cb);
    }

    public final void clearMembers() {
        this.members.clear();
    }

    public final long getLastRead() { return this.lastRead; }

    public final void setLastRead(final long lastRead) {
        this.lastRead = lastRead;
    }

    @Override
    public final String getStatus() { return this.thumbnail; }

    public final void setThumbnail(final String statusMessage) {
        this.thumbnail = statusMessage;
    }

    public final String getDescription() { return this.description; }

    public final void setDescription(final String description) {
        this.description = description;
    }

    /** Copies the source's fields and members, dropping members the source no longer has. */
    public final void syncFrom(final RoomData source) {
        this.type = source.type;
        this.createdAt = source.createdAt;
        this.updatedAt = source.updatedAt;
        this.lastRead = source.lastRead;
        this.syncedAt = source.syncedAt;
        this.name = source.name;
        // The current keys are copied into a list first, so the removals below do not run over the
        // live key set; each key that is also in the source is struck from the list.
        final ArrayList<String> keys = new ArrayList<String>(this.members.keySet());
        for (final Enumeration e = source.members.keys(); e.hasMoreElements(); ) {
            final String playerId = (String) e.nextElement();
            // The source's member objects are put here as they are, so both rooms then hold the
            // same MemberData instances.
            this.members.put(playerId, source.members.get(playerId));
            keys.remove(playerId);
        }
        // The keys left are members the source lacks. For example, this room with {a,b} synced
        // from {b,c} puts b and c, then drops a, ending as {b,c}.
        for (final String playerId : keys) {
            this.members.remove(playerId);
        }
    }

    public final void copyFrom(final RoomData source) {
        this.type = source.type;
        this.createdAt = source.createdAt;
        this.updatedAt = source.updatedAt;
        this.lastRead = source.lastRead;
        this.syncedAt = source.syncedAt;
        this.name = source.name;
        // Unlike syncFrom, members that only this room has are kept: {a,b} copied from {b,c} ends
        // as {a,b,c}.
        for (final Enumeration e = source.members.keys(); e.hasMoreElements(); ) {
            final String playerId = (String) e.nextElement();
            this.members.put(playerId, source.members.get(playerId));
        }
    }

    @Override
    public final boolean equals(final Object to) {
        boolean matches;
        if (this == to) {
            matches = true;
        } else if (!(to instanceof RoomData)) {
            matches = false;
        } else {
            final RoomData peer = (RoomData) to;
            matches = (peer.type == this.type) && (peer.createdAt == this.createdAt) &&
                    (peer.updatedAt == this.updatedAt) && (peer.lastRead == this.lastRead) &&
                    (peer.syncedAt == this.syncedAt) && TextUtils.equals(peer.id, this.id) &&
                    TextUtils.equals(peer.name, this.name) && peer.members.size() == this.members.size();
        }
        return matches;
    }

    @Override
    public final String toString() {
        return "RoomData { [ ID : " + this.id + " ], [ NAME : "
                + this.name + " ], [ MEMBER_SIZE : " + this.members.size() + " ] }";
    }
}
