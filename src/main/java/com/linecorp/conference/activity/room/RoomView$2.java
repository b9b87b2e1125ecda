/*
 * A Runnable that makes the room view's toast invisible while keeping its layout space.
 */
package com.linecorp.conference.activity.room;

import android.view.View;

// Hides the room's toast message.
final class RoomView$2 implements Runnable {
	final RoomView roomView;

	RoomView$2(RoomView roomview) {
		roomView = roomview;
	}

	@Override
	public final void run() {
		roomView.toastView.setVisibility(View.INVISIBLE);
	}
}
