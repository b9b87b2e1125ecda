/*
 * Integer constants for the two list kinds, invitation 1 and joined 2, which adapters return from
 * getListType and matchesType compares.
 */
package com.linecorp.conference.list;

public final class ListType {

    public static final int INVITATION;
    
    public static final int JOINED;

    private static final int[] ALL_TYPES;
    
    static {
        INVITATION = 1;
        JOINED =2;
        ALL_TYPES = new int[] {
                INVITATION,
                JOINED
        };
    }
    
    protected ListType() {
        // do nothing
    }
}
