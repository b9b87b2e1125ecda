package com.linecorp.conference.activity.room;

final class RoomViewClosure3 implements Runnable {
    final RoomView roomView;

    @Override
    public final void run() {
        // Value 4 is View.INVISIBLE, hiding the toast while keeping its layout space.
        roomView.toastView.setVisibility(4);
    }

    RoomViewClosure3(RoomView roomView) {
        super();
        this.roomView = roomView;
    }
}
