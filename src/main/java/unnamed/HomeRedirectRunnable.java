/*
 * Restarts the app at the splash screen after handleError has cleared the session while a
 * SplashActivity is showing. It starts the splash intent as the root of a new task, then finishes
 * the tracked current activity and the requester's activity.
 */
package unnamed;

import android.content.Intent;

import com.linecorp.conference.common.BaseActivity;

final class HomeRedirectRunnable implements Runnable {
    final UserInfoRequester requester;

    HomeRedirectRunnable(UserInfoRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        // 현재 액티비티를 종료하고 새 태스크로 다시 시작한다.
        Intent intent = IntentFactory.createSplashIntent(requester.activity);
        // CLEAR_TASK works only together with NEW_TASK; the pair removes the old back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        requester.activity.startActivity(intent);
        BaseActivity.finishCurrentActivity();
        requester.activity.finish();
    }
}
