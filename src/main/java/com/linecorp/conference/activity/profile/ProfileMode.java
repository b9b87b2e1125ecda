/*
 * Lists the three modes a profile screen can run in.
 */
package com.linecorp.conference.activity.profile;

public enum ProfileMode
{
    CREATE_PROFILE,   // = 0x00000000
    CREATE_ROOM,      // = 0x00000001
    NONE;             // = 0x00000002
}
