/*
 * Lists the kinds of action an incoming link can ask for.
 */
package com.linecorp.conference.activity.scheme;

public enum SchemeAction {
    INVITATION, JOIN_ROOM;
}
