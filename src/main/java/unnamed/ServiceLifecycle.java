/*
 * Responds to session start, pause and stop by starting or halting background requests, push
 * registration and caches. start posts releaseResources to the main thread, pause tears work down,
 * and stop clears caches and push registration before issuing the same requests again and
 * registering for push.
 */
package unnamed;

import com.linecorp.conference.common.MainThreadDispatcher;
import com.linecorp.conference.list.BadgeManager;

public class ServiceLifecycle implements SessionHandler {
    @Override
    public final void start() {
        MainThreadDispatcher.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ServiceLifecycle.this.releaseResources();
            }
        });
    }

    /**
     * Requests metadata, the own profile and user info; start runs it on the main thread.
     */
    protected void releaseResources() {
        ApiRequestManager.requestMetaData();
        ApiRequestManager.getMyProfile(null);
        UserInfoRequester.getInstance().startRequests();
    }
    @Override
    public void pause() {
        PushClient.getInstance().stopEventQueue();
        UserInfoRequester.getInstance().stopRequests();
        ApiRequestManager.cancelAllTasks();
        
        // Unregisters with the device token, while stop uses the push token.
        GcmManager.getInstance().unregisterPush(Session.getInstance().getDeviceToken());

        CacheManager.getInstance().clearCaches();
        ImageLoader.getInstance();
        ImageLoader.clearMemoryCache();
        BadgeManager.getInstance().updateBadge();
    }

    @Override
    public void stop() {
        UserInfoRequester.getInstance().stopRequests();
        CacheManager.getInstance().clearCaches();
        ImageLoader.getInstance();
        ImageLoader.clearMemoryCache();
        BadgeManager.getInstance().updateBadge();
        
        GcmManager.getInstance().unregisterPush(Session.getInstance().getPushToken());
        ApiRequestManager.requestMetaData();
        ApiRequestManager.getMyProfile(null);
        UserInfoRequester.getInstance().startRequests();
        GcmManager.getInstance().registerGcmIfAvailable();
    }

}
