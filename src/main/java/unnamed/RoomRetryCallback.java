/*
 * Runs the delayed retry that RoomListResponseListener posts. It requests rooms again with the
 * same response listener, so a retry that fails schedules the next retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class RoomRetryCallback implements Handler.Callback {
    final RoomEventManager manager;

    RoomRetryCallback(RoomEventManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == RoomEventManager.retryDelayMs) {
            // 마지막으로 받은 방 목록 시각이 있으면 변경분만 요청한다.
            long serialNumber = PushClient.getInstance().eventQueue.getLastTimeStamp();
            // A positive last timestamp means a room list was received before, so only the changes
            // since then are fetched; zero or a negative value falls back to the full list.
            if (serialNumber > 0) {
                ApiRequestManager.getChangedRoomListAndMember(manager.responseListener, serialNumber);

                Logger.info(LogCategory.PUSH, manager, "requestChangedRoomListAndMember retry : " + serialNumber);
            } else {
                ApiRequestManager.getRoomList(manager.responseListener);

                Logger.info(LogCategory.PUSH, manager, "requestRoomList retry");
            }
        }
        // Returning false lets the Handler's own handleMessage run too, and that method adds
        // nothing here.
        return false;
    }
}
