/*
 * Three invite modes whose toString gives a short label; InviteActivity reads one from the
 * Intent's type extra.
 */
package com.linecorp.conference.activity.invite;

public enum InviteType {
    CREATE_ROOM("createRoom"),
    INVITE_MEMBER("inviteMember"),
    REQUEST_GROUP_CALL("requestGroupCall"), ;
    
    String label;
    
    InviteType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
