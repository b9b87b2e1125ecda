/*
 * Contract for list entries: attach receives the adapter that now holds the item, and detach is
 * called when the item is removed.
 */
package com.linecorp.conference.list;

public interface ListItem
{
	void attach(Refreshable listAdapter);
	void detach();
}
