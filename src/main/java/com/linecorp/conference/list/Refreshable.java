/*
 * Callback to re-sort and redraw a list; BaseListAdapter implements it and passes itself to items
 * on attach.
 */
package com.linecorp.conference.list;

public interface Refreshable
{
	public void refresh();
}
