package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.linecorp.conference.activity.intro.SplashActivity;
import com.linecorp.conference.common.BaseActivity;

/**
 * Singleton driving background refreshes on its own HandlerThread. Message codes: 3000 stale
 * users, 3001 my profile, 3002 friend list, 3004 MQTT disconnect.
 */
public class UserInfoRequester {
    private static volatile UserInfoRequester instance;

    /**
     * Null when stopped; startRequests uses it as the guard against starting twice.
     */
    HandlerThread requestThread;

    Handler requestHandler;

    /**
     * Foreground activity, used for error dialogs and redirects; may be null.
     */
    BaseActivity activity;

    /**
     * Shared callback that only routes failures to handleError.
     */
    private ResultCallback responseCallback = new RefreshCallback(this);

    private UserInfoRequester() {
    }

    /**
     * Double-checked creation; instance is volatile.
     */
    public static UserInfoRequester getInstance() {
        if (instance == null) {
            synchronized (UserInfoRequester.class) {
                if (instance == null) {
                    instance = new UserInfoRequester();
                }
            }
        }
        return instance;
    }

    /**
     * requestThread, requestHandler를 초기화하고 주기적인 요청 시작을 예약한다.
     */
    public final void startRequests() {
        // Repeated calls while running do nothing, so periodic messages are never doubled.
        if (requestThread == null) {
            requestThread = new HandlerThread("UserInfoRequester");
            requestThread.start();

            // Handler runs on the worker looper, so refresh work stays off the UI thread.
            requestHandler = new UserInfoHandler(this, requestThread.getLooper());

            // 주기적인 사용자 정보 갱신 처리를 예약한다.
            requestHandler.sendEmptyMessageDelayed(3000, RefreshInterval.UserDataRefreshInterval.getValue());

            // LINE 계정일 경우 친구목록을 주기적으로 갱신한다.
            if (Session.getInstance().getServiceType() == ServiceType.LINE) {
                // Scheduled only for LINE accounts; other service types never start the friend
                // loop.
                requestHandler.sendEmptyMessageDelayed(3002, RefreshInterval.LineFriendListRefreshInterval.getValue());
            }
        }
    }

    /**
     * requestThread, requestHandler를 정리한다.
     */
    public final void stopRequests() {
        // All four codes are removed so no loop reschedules itself after stopping.
        if (requestHandler != null) {
            requestHandler.removeMessages(3000);
            requestHandler.removeMessages(3001);
            requestHandler.removeMessages(3002);
            requestHandler.removeMessages(3004);

            // Nulled before the thread quits; scheduleRefresh and setActivity check for null and
            // then do nothing.
            requestHandler = null;
        }
        if (requestThread != null) {
            // quit drops any messages still pending on the looper.
            requestThread.quit();
            requestThread = null;
        }
    }

    /**
     * Called when an activity comes forward; pending profile refresh and MQTT disconnect are
     * cancelled.
     */
    public final void setActivity(BaseActivity activity) {
        this.activity = activity;
        // 액티비티가 설정되었다면, 더이상 백그라운드 프로필 정보 갱신을 하지 않는다. 액티비티가 꺼지기전에 설정된다면, 하던 요청을 취소한다.
        if (requestHandler != null) {
            requestHandler.removeMessages(3001);
            requestHandler.removeMessages(3004);
        }

        // Connects every time, even with a null activity.
        PushClient.getInstance().reconnect();
    }

    /**
     * 백그라운드 정보 갱신을 다시 예약한다.
     */
    public final void scheduleRefresh() {
        // 주기적인 프로필 정보 갱신을 요청한다. 액티비티가 꺼지면 요청한다.
        if (requestHandler != null) {
            // After 60 s (the same in test builds) the profile is refreshed once; nothing
            // reschedules 3001.
            requestHandler.sendEmptyMessageDelayed(3001, RefreshInterval.ProfileDataRefreshInterval.getValue());
            // MQTT disconnects after 10 s (60000 / 6 ms) in the background unless cancelled by
            // setActivity.
            requestHandler.sendEmptyMessageDelayed(3004, RefreshInterval.MqttDisconnectInterval.getValue());
        }
    }

    /**
     * 내 프로필 정보를 새로 요청한다.
     */
    final void refreshUserData() {
        // 예약한 프로필 정보 갱신이 실행될 때 로그인하지 않은 상태면 아무것도 하지 않는다.
        if (Session.getInstance().isLoggedIn()) {
            // 통화 중이면 사용자 정보를 불러오지 않는다.
            if (!CallEngine.getInstance().isInCall()) {
                // Only failures are handled; a successful result is not consumed here.
                ApiRequestManager.getMyProfile(responseCallback);
            }
        }
    }

    /**
     * 주기적으로 LINE 친구 목록을 다시 불러온다.
     */
    final void refreshFriendList() {
        // LINE 계정일 경우 친구목록을 주기적으로 갱신한다.
        if (Session.getInstance().getServiceType() == ServiceType.LINE) {
            // 통화 중이면 친구목록 정보를 불러오지 않는다.
            if (!CallEngine.getInstance().isInCall()) {
                // 친구목록을 다시 요청한다.
                FriendsManager.getInstance().addListener(responseCallback);
                // Adds the listener on every cycle, so it may be registered more than once.
                Session.getInstance().requestFriendList();
            }
        }
        // Rescheduled even when skipped, keeping the loop alive; not rescheduled if stopRequests has
        // nulled the handler.
        Handler handler = requestHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3002, RefreshInterval.LineFriendListRefreshInterval.getValue());
        }
    }

    /**
     * Message 3004 only disconnects MQTT; no room list is requested.
     */
    static void refreshRoomList() {
        PushClient.getInstance().pause();
    }

    /**
     * 요청 결과에서 로그인 권한이 해제된 경우를 처리한다.
     */
    final void handleError(ActionResult result) {
        // Session expiry is detected either from a 401 exception with body code 401 or from error
        // codes 452/454.
        Throwable e = result.getError();

        int responseCode = result.getStatusCode();

        // 인증 실패(401) 응답인지 확인한다.
        boolean isUnauthorized = e instanceof ApiException &&
            ((ApiException) e).statusCode == 401 &&
            ((ApiException) e).error != null &&
            ((ApiException) e).error.code == 401;

        boolean isForbidden = responseCode == 454 || responseCode == 452;

        // 인증 오류일 때
        if (isUnauthorized || isForbidden) {
            // 기존 세션 정보를 삭제한다.
            Session.getInstance().clearSession();

            // Without an activity the session is cleared silently.
            if (activity != null) {
                // On the splash screen the app restarts; elsewhere an error dialog is shown.
                Runnable action = activity instanceof SplashActivity ?
                    new HomeRedirectRunnable(this) : new ErrorDialogRunnable(this);
                activity.runOnUiThread(action);
            }
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public final void resetSession() {
        // Registers a new callback on every call without removing earlier ones.
        FriendsManager.getInstance().addListener(new RefreshCallback(this));
    }
}
