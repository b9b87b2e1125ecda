package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.linecorp.conference.common.ActivityTracker;

/**
 * UserInfoRequester의 주기적인 백그라운드 갱신 메시지를 처리한다.
 */
final class UserInfoHandler extends Handler {
    final UserInfoRequester requester;

    UserInfoHandler(UserInfoRequester requester, Looper looper) {
        super(looper);
        this.requester = requester;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes must match those scheduled and removed in UserInfoRequester.
        switch (msg.what) {
        case 3001:
            requester.refreshUserData();
            break;
        case 3002:
            requester.refreshFriendList();
            break;
        case 3004:
            UserInfoRequester.refreshRoomList();
            break;
        case 3000: {
            // 일정 기간 동안 업데이트 되지 않은 사용자들을 뽑아내서 멤버 정보를 요청한다.
            UserInfoRequester requester = this.requester;

            // 액티비티가 열려 있을때는 백그라운드 사용자 데이터 갱신을 요청하지 않는다.
            if (!ActivityTracker.getInstance().isReady() &&
                Session.getInstance().isLoggedIn() && // 로그인하지 않은 상태면 갱신하지 않는다.
                !CallEngine.getInstance().isInCall()) { // 통화 중이면 사용자 데이터 자동 업데이트를 시작하지 않는다.

                // Fetches at most 50 users not updated within the expire interval (1 h, or 1 min
                // in test builds).
                UserData[] staleUsers = RoomDataStore.getInstance().getUsersPage(RefreshInterval.UserDataExpireInterval.getValue(), RefreshInterval.UserDataRefreshMaxCount.getValue());
                // Null means no stale users; then only the next cycle is scheduled.
                if (staleUsers != null) {

                    // 쿼리에 포함될 사용자 ID들을 모은다.
                    String[] userIds = new String[staleUsers.length];
                    int i = 0;
                    for (UserData staleUser : staleUsers) {
                        // The array is sized to the page, so every slot is filled.
                        userIds[i++] = staleUser.getId();
                    }

                    // Results are stored by the callback, and auth failures go to handleError.
                    UserInfoCallback callback = new UserInfoCallback(requester);

                    // 멤버 정보를 가져온다.
                    Session.getInstance().requestUserInfo(callback, userIds);

                    RequestType ignored1 = RequestType.FRIENDS;
                }
            }

            // 다음 갱신을 예약한다.
            Handler handler = requester.requestHandler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(3000, RefreshInterval.UserDataRefreshInterval.getValue());
            }
        }
        break;
        default:
            break;
        }
    }
}
