/*
 * Handles room list responses for RoomEventManager. A successful full or changed room list
 * restarts the push event queue from the list's timestamp. A failed one schedules a retry on the
 * manager's main-looper handler, but only while the user is logged in and the queue is started.
 * Other request types are ignored.
 */
package unnamed;

final class RoomListResponseListener implements ResultCallback {
    final RoomEventManager manager;

    RoomListResponseListener(RoomEventManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(ActionResult result) {
        // Cancels any pending retry first, so that only this response can decide whether another
        // retry is queued.
        manager.retryHandler.removeMessages(RoomEventManager.retryDelayMs);

        RequestType type = result.getRequestType();
        switch (type) {
        case ROOM_LIST:
        case CHANGED_ROOM_LIST_AND_MEMBER:
            boolean isSuccess = result.isSuccess();
            if (isSuccess) {
                Object data = result.getData();
                if (data instanceof RoomList) {
                    RoomList roomList = (RoomList) data;

                    // 받은 방 목록의 시각을 저장한다.
                    PushClient.getInstance().eventQueue.start(roomList.getTimestamp());
                }
            } else {
                // 로그인 상태이고 중단되지 않았으면 재시도한다.
                if (Session.getInstance().isLoggedIn() && PushClient.getInstance().eventQueue.isStarted()) {
                    // The message code is retryDelayMs (2000), the same value RoomRetryCallback
                    // checks, and the delay is also 2000 ms.
                    manager.retryHandler.sendEmptyMessageDelayed(RoomEventManager.retryDelayMs, 2 * 1000);

                    Logger.info(LogCategory.PUSH, manager, "refreshAllRooms failed, retry after 2 sec ");
                } else {
                    Logger.info(LogCategory.PUSH, manager, "refreshAllRooms failed, forgot");
                }
            }
            break;
        default:
            break;
        }
    }
}
