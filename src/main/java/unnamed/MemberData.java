/*
 * Chat member record that implements ChatMember: getUserId returns id, getDisplayName returns
 * inviteBy, getRole returns status and getJoinTime returns joined. RoomData keys its member cache
 * by getUserId, so id should be set before a member is added there.
 */
package unnamed;

import android.text.TextUtils;

public final class MemberData implements ChatMember {
    private String id;
    private String inviteBy;
    private MemberStatus status;
    private long joined;

    @Override
    public final String getUserId() { return this.id; }

    public final void setId(final String roomId) {
        this.id = roomId;
    }

    @Override
    public final String getDisplayName() { return this.inviteBy; }

    public final void setInviteBy(final String label) {
        this.inviteBy = label;
    }

    @Override
    public final MemberStatus getRole() { return this.status; }

    public final void setStatus(final MemberStatus status) {
        this.status = status;
    }

    @Override
    public final long getJoinTime() { return this.joined; }

    public final void setJoined(final long joined) {
        this.joined = joined;
    }

    @Override
    public final boolean equals(final Object to) {
        boolean matches;
        if (this == to) {
            matches = true;
        } else if (!(to instanceof MemberData)) {
            matches = false;
        } else {
            final MemberData peer = (MemberData) to;
            // All four fields must match. Strings are compared with TextUtils.equals, so two null
            // ids count as equal.
            matches = (peer.joined == this.joined) && TextUtils.equals(peer.id, this.id) &&
                    peer.status == this.status && TextUtils.equals(peer.inviteBy, this.inviteBy);
        }
        return matches;
    }

    /**
     * Hashes the same four fields that equals compares, combined with the multiplier 31, so
     * members that are equal also share a hash.
     */
    @Override
    public final int hashCode() {
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.inviteBy != null ? this.inviteBy.hashCode() : 0);
        result = 31 * result + (this.status != null ? this.status.hashCode() : 0);
        // Folds the 64-bit joined value into an int by XORing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (this.joined ^ (this.joined >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        // status must be set before this is called, because name() is invoked on it.
        return "MemberData { [ ID : " + this.id + " ], [ STATUS : "
                + this.status.name() + " ], [ INVITE BY : " + this.inviteBy
                + " ], [ JOINED : " + this.joined + " ] }";
    }
}
