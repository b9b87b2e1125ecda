/*
 * Two invite flows, each printing its label string through toString.
 */
package com.linecorp.conference.activity.invite;

public enum InviteMode {
    CREATE_ROOM("createRoom"),
    INVITE_MEMBER("inviteMember");

    String label;
    InviteMode(String label) {
        this.label = label;
    }
    @Override
    public String toString() {
        return label;
    }
}
