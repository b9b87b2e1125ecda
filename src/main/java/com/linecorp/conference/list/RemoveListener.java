/*
 * Receives the id of the view whose delete button was tapped in HorizontalScrollMapView.
 */
package com.linecorp.conference.list;

public interface RemoveListener {
	public void onRemove(String id);
}
