/*
 * Lists a member's status and groups statuses into an established set and an
 * invited-or-established set.
 */
package unnamed;

import java.util.Locale;

public enum MemberStatus {

    INVITED,
    ACCEPTED,
    CONNECTED,
    DISCONNECTED,
    TIMEOUT,
    KICKED,
    LEFT,
    UNKNOWN;

    public static MemberStatus fromString(String status) {
        try {
            // Matching ignores case using the root locale; e.g. "connected" gives CONNECTED. A
            // null or unrecognized string makes the call throw, which gives UNKNOWN.
            return valueOf(status.toUpperCase(Locale.ROOT));
        } catch (Exception e) {}
        return UNKNOWN;
    }

    public static boolean isEstablished(MemberStatus memberStatus) {
        // A null status throws NullPointerException here; KICKED, LEFT, INVITED and UNKNOWN give
        // false.
        switch(memberStatus) {
            case ACCEPTED:
            case CONNECTED:
            case DISCONNECTED:
            case TIMEOUT:
                return true;
        }
        return false;
    }

    public static boolean isInvitedOrEstablished(MemberStatus memberStatus) {
        switch(memberStatus) {
            case ACCEPTED:
            case CONNECTED:
            case DISCONNECTED:
            case TIMEOUT:
            case INVITED:
                return true;
        }
        return false;
    }
}
