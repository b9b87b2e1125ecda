/*
 * Integer tags returned by getType and checked in shouldShow: 1 marks the invite list and 2 the
 * attendee list.
 */
package com.linecorp.conference.list;

public final class ItemType
{
	public static final int typeInvite = 1;
	public static final int typeAttendee = 2;
	
	protected ItemType()
	{
	}
}
