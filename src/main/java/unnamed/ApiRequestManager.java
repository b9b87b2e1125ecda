/*
 * Runs server requests as Android AsyncTasks and keeps the queued tasks per request type, so they
 * can be cancelled or started again. Each public request method builds a client whose headers
 * carry the current channel token. It wraps the client in a task with a parser and an optional
 * listener, hands the task to enqueueTask, and returns the RequestType that is its queue key. When
 * a task hits a token failure it calls refreshAccessToken, which holds tokenLock while it parks
 * the pending tasks and renews the token. resumePendingTasks then either restarts copies of those
 * tasks with new headers or cancels them, and queueLock guards both queues throughout.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import com.linecorp.conference.AppConfig;

/**
 * 서버와 HTTP 요청을 주고 받는다.
 */
public class ApiRequestManager {

    /**
     * Tasks that have been started, keyed by RequestType ordinal; each value is an ArrayList of
     * tasks of that type, and a key is dropped once its list empties or is cancelled.
     */
    private static SparseArray pendingTasks = new SparseArray();
    /**
     * Tasks parked while a token refresh holds tokenLock, keyed the same way; they sit here
     * unexecuted until resumePendingTasks either starts clones of them with new headers or cancels
     * them.
     */
    private static SparseArray retryTasks = new SparseArray();
    /**
     * Held by the thread in refreshAccessToken for the whole refresh, including its blocking
     * network call; in this class it is only probed with isLocked or tryLock and never waited on.
     */
    private static ReentrantLock tokenLock = new ReentrantLock();
    /**
     * Guards both SparseArrays; every read or write of pendingTasks and retryTasks here happens
     * inside a block on this monitor, and since monitors are reentrant resumePendingTasks can call
     * cancelTasksExcept while holding it.
     */
    private static final Object queueLock = new Object();

    /**
     * Not instantiable; all state is static and shared by every caller.
     */
    private ApiRequestManager() {
    }

    /**
     * Files the task under its type and starts it, unless a token refresh is under way: then the
     * task goes to retryTasks unstarted, to be run later with the renewed token or cancelled if
     * renewal fails. Testing the lock and writing the queue under queueLock means a task cannot
     * land in pendingTasks after a refresh has already emptied it.
     */
    private static void enqueueTask(RequestType type, BaseApiTask task) {
        synchronized (queueLock) {
            boolean locked = tokenLock.isLocked();
            int key = type.ordinal();
            SparseArray requestArray = (locked ? retryTasks : pendingTasks);
            ArrayList<AsyncTask> tasks = (ArrayList<AsyncTask>) requestArray.get(key);
            if (tasks == null) {
                tasks = new ArrayList<AsyncTask>();
                tasks.add(task);
                requestArray.append(key, tasks);
            } else {
                tasks.add(task);
            }

            if (!locked) {
                // Only tasks filed in pendingTasks are started; a parked task keeps PENDING
                // status, which resumePendingTasks checks when deciding whether to start its copy.
                task.execute();
            }
        }
    }

    /**
     * Removes a task from pendingTasks only, deleting the type's key when its list becomes empty;
     * a task sitting in retryTasks is left there.
     */
    static void removeTask(RequestType type, BaseApiTask task) {
        synchronized (queueLock) {
            int key = type.ordinal();
            ArrayList<AsyncTask> tasks = (ArrayList<AsyncTask>) pendingTasks.get(key);
            if (tasks != null) {
                tasks.remove(task);
                if (tasks.isEmpty()) {
                    pendingTasks.remove(key);
                }
            }
        }
    }

    /**
     * Cancels every queued task of one type in both queues and forgets them; cancel(false) does
     * not interrupt a running doInBackground, so BaseRequestTask has to check isCancelled at its
     * own points.
     */
    public static void cancelTasks(RequestType type) {
        synchronized (queueLock) {
            int key = type.ordinal();
            ArrayList<AsyncTask> tasks = (ArrayList<AsyncTask>) pendingTasks.get(key);
            if (tasks != null) {
                for (AsyncTask task : tasks) {
                    task.cancel(false);
                }
                pendingTasks.remove(key);
            }
            tasks = (ArrayList<AsyncTask>) retryTasks.get(key);
            if (tasks != null) {
                for (AsyncTask task : tasks) {
                    task.cancel(false);
                }
                retryTasks.remove(key);
            }
        }
    }

    public static void cancelAllTasks() {
        // Null spares no type except LOGOUT.
        cancelTasksExcept(null);
    }

    // 로그아웃은 취소 하지 않는다.
    private static void cancelTasksExcept(RequestType type) {
        synchronized (queueLock) {
            int logoutKey = RequestType.LOGOUT.ordinal();
            // -1 matches no key because enum ordinals start at 0, so a null type excludes nothing
            // extra.
            int exKey = (type != null) ? type.ordinal() : -1;

            ArrayList<AsyncTask> tasks;

            // removeAt 이후 인덱스가 당겨지므로 뒤에서부터 순회한다.
            int count = pendingTasks.size();
            for (int i = count - 1; i >= 0; i--) {
                int key = pendingTasks.keyAt(i);
                if ((logoutKey != key) && (exKey != key)) {
                    tasks = (ArrayList<AsyncTask>) pendingTasks.valueAt(i);
                    if (tasks != null) {
                        for (AsyncTask task : tasks) {
                            task.cancel(false);
                        }
                        pendingTasks.removeAt(i);
                    }
                }
            }

            // The retry queue is swept the same way, so parked tasks that never started are
            // cancelled before they can run.
            count = retryTasks.size();
            for (int i = count - 1; i >= 0; i--) {
                int key = retryTasks.keyAt(i);
                if ((logoutKey != key) && (exKey != key)) {
                    tasks = (ArrayList<AsyncTask>) retryTasks.valueAt(i);
                    if (tasks != null) {
                        for (AsyncTask task : tasks) {
                            task.cancel(false);
                        }
                        retryTasks.removeAt(i);
                    }
                }
            }
        }
    }

    /**
     * The headers hold the channel token read at this moment; if it is renewed later,
     * resumePendingTasks puts new headers on a copy through decorate.
     */
    private static void postRequest(RequestType type, ResultCallback callback,
                                    JsonResponseParser handler, ResultListener listener, String url) {
        ConditionalHttpClient client = new ConditionalHttpClient();
        client.setBaseUrl(url);
        client.setSettings(new ConferenceHeaders(Session.getInstance().getChannelToken()));
        ConferenceTask task = new ConferenceTask(type, client, callback, handler);
        task.setListener(listener);
        enqueueTask(type, task);
    }

    /**
     * Same as postRequest but with a QueryBaseClient run by SimpleRequestTask, which sends an
     * empty parameter set; the delete operations below use it.
     */
    private static void postRetryRequest(RequestType type, ResultCallback callback,
                                         JsonResponseParser handler, ResultListener listener, String url) {
        QueryBaseClient client = new QueryBaseClient();
        client.setBaseUrl(url);
        client.setSettings(new ConferenceHeaders(Session.getInstance().getChannelToken()));
        SimpleRequestTask task = new SimpleRequestTask(type, client, callback, handler);
        task.setListener(listener);
        enqueueTask(type, task);
    }

    /**
     * Sends a verb with a JSON body, with the session's current channel token in the headers.
     */
    private static void postAuthorizedRequest(RequestType type, HttpVerb verb, ResultCallback callback,
                                              JsonResponseParser handler, ResultListener listener, String url, String json) {
        postAuthorizedRequestWithToken(type, verb, callback, handler, listener, url, json, Session.getInstance().getChannelToken());
    }

    /**
     * Lets the caller choose the channel token for the headers; unregisterPushToken passes the
     * previous token rather than the session's.
     */
    private static void postAuthorizedRequestWithToken(RequestType type, HttpVerb verb, ResultCallback callback,
                                                       JsonResponseParser handler, ResultListener listener, String url, String json, String channelToken) {
        AuthorizedRequester requester = new AuthorizedRequester(verb);
        requester.setSettings(new ConferenceHeaders(channelToken));
        TokenRefreshingTask task = new TokenRefreshingTask(type, requester, callback, handler, url, json);
        task.setResultListener(listener);
        enqueueTask(type, task);
    }

    /**
     * The returned type is the queue key, so a caller can pass it to cancelTasks to stop this
     * request.
     */
    public static RequestType getRoomInfo(ResultCallback callback, String roomName) {
        RequestType type = RequestType.ROOM_INFO;
        // The room name fills the template's placeholder through String.format, and
        // RoomUserCollector is set as the task's listener.
        postRequest(type, callback, new RoomResultParser(), new RoomUserCollector(), String.format(AppConfig.getRoomPathTemplate(), roomName));
        return type;
    }

    public static RequestType getRoomByInvitation(ResultCallback callback, String invitationId) {
        RequestType type = RequestType.ROOM_BY_INVITATION;
        postRequest(type, callback, new RoomResultParser(), new RoomUserCollector(), String.format(AppConfig.getInvitationRoomPath(), invitationId));
        return type;
    }

    public static RequestType acceptInvitation(ResultCallback callback, String invitationId) {
        RequestType type = RequestType.ACCEPT_INVITATION;
        postRequest(type, callback, new RoomResultParser(), new RoomUserCollector(), String.format(AppConfig.getRoomAcceptPath(), invitationId));
        return type;
    }

    public static RequestType declineInvitation(ResultCallback callback, String invitationId) {
        RequestType type = RequestType.DECLINE_INVITATION;
        postRequest(type, callback, new RoomResultParser(), new ConferenceListRefresher(), String.format(AppConfig.getRoomDeclinePath(), invitationId));
        return type;
    }

    public static RequestType inquiryGuestInvitation(ResultCallback callback, String invitationId) {
        RequestType type = RequestType.INQUIRY_GUEST_INVITATION;
        postRequest(type, callback, new InvitationResultParser(), null, String.format(AppConfig.getInvitationPath(), invitationId));
        return type;
    }

    public static RequestType consumeGuestInvitation(ResultCallback callback, String invitationId) {
        RequestType type = RequestType.CONSUME_GUEST_INVITATION;
        postRequest(type, callback, new RoomResultParser(), new RoomUserCollector(), String.format(AppConfig.getIvtRoomAcceptPath(), invitationId));
        return type;
    }

    public static RequestType inquiryNotificationSetting(ResultCallback callback) {
        RequestType type = RequestType.INQUIRY_NOTIFICATION_SETTING;
        postRequest(type, callback, new NotificationSettingParser(), null, AppConfig.getNotificationSettingsPath());
        return type;
    }

    /**
     * Passes a null callback, which getMetaData replaces with a RetryScheduler.
     */
    public static RequestType requestMetaData() {
        return getMetaData(null);
    }

    /**
     * Builds the task itself instead of calling postRequest so that a missing callback can be
     * swapped for RetryScheduler; otherwise it matches postRequest, with MetaDataParser as parser
     * and ConferenceConnector as listener.
     */
    static RequestType getMetaData(ResultCallback callback) {
        RequestType type = RequestType.META_DATA;
        ConditionalHttpClient client = new ConditionalHttpClient();
        client.setBaseUrl(AppConfig.getMetadataPath());
        client.setSettings(new ConferenceHeaders(Session.getInstance().getChannelToken()));
        if (callback == null) {
            callback = new RetryScheduler();
        }
        ConferenceTask task = new ConferenceTask(type, client, callback, new MetaDataParser());
        task.setListener(new ConferenceConnector());
        enqueueTask(type, task);
        return type;
    }

    public static RequestType getRoomHistory(ResultCallback callback, String roomName, long since) {
        RequestType type = RequestType.ROOM_HISTORY;
        String format = AppConfig.getRoomHistoryPath();
        String url = String.format(format, roomName);
        // buildPageUrl derives the paged URL from the formatted history path and the since value.
        postRequest(type, callback, new RoomHistoryParser(), new ContactMemberUpdater(), UrlBuilder.buildPageUrl(url, since));
        return type;
    }

    public static RequestType joinRoom(ResultCallback callback, String roomName) {
        RequestType type = RequestType.JOIN_ROOM;
        postRequest(type, callback, new JoinRoomResultParser(), new ChatMemberUpdater(),
                String.format(AppConfig.getRoomJoinPath(), roomName));
        return type;
    }

    // 최초는 0L 이 since로 보내진다.
    public static RequestType getRoomList(ResultCallback callback) {
        RequestType type = RequestType.ROOM_LIST;
        long since = 0L;
        String url = (0L == since) ? AppConfig.getRoomsPath() : UrlBuilder.buildTimestampUrl(AppConfig.getRoomsPath(), since);
        postRequest(type, callback, new RoomListResultParser(), new RoomListUserCollector(), url);
        return type;
    }

    public static RequestType getRoomListCount(ResultCallback callback) {
        RequestType type = RequestType.ROOM_LIST_COUNT;
        postRequest(type, callback, new RoomCountParser(), null,
                AppConfig.getRoomsPath());
        return type;
    }

    /**
     * Unlike getRoomList, since always goes through buildTimestampUrl here, even when it is 0.
     */
    public static RequestType getChangedRoomListAndMember(ResultCallback callback, long since) {
        RequestType type = RequestType.CHANGED_ROOM_LIST_AND_MEMBER;
        String url = UrlBuilder.buildTimestampUrl(AppConfig.getChangeRoomsAndMembersPath(), since);
        postRequest(type, callback, new RoomListResultParser(), new MemberSetUpdater(), url);
        return type;
    }

    public static RequestType addFriend(ResultCallback callback, String userId, String targetId) {
        RequestType type = RequestType.ADD_FRIEND;
        postRequest(type, callback, new FriendParser(), null,
                String.format(AppConfig.getAddFriendPath(), userId, targetId));
        return type;
    }

    public static RequestType getMyProfile(ResultCallback callback) {
        RequestType type = RequestType.MY_PROFILE;
        postRequest(type, callback, new ProfileParser(), new ChatRemover(),
                AppConfig.getGuestProfilePath());
        return type;
    }

    public static RequestType deleteRoom(ResultCallback callback, String roomId) {
        RequestType type = RequestType.DELETE_ROOM;
        postRetryRequest(type, callback, new RoomResultParser(), new ConferenceListRefresher(),
                String.format(AppConfig.getRoomDetailPath(), roomId));
        return type;
    }

    /**
     * The user ids go into the URL through buildMembersUrl, because this request carries no JSON
     * body.
     */
    public static RequestType deleteMember(ResultCallback callback, String roomId, String... userIds) {
        RequestType type = RequestType.DELETE_MEMBER;
        postRetryRequest(type, callback, new RoomResultParser(), new RoomUserCollector(),
                UrlBuilder.buildMembersUrl(String.format(AppConfig.getRoomMembersPath(), roomId), userIds));
        return type;
    }

    /**
     * Passes neither callback nor listener; the caller gets back only the queue key.
     */
    public static RequestType deleteGuestMyself() {
        RequestType type = RequestType.DELETE_GUEST_MYSELF;
        postRetryRequest(type, null, new BooleanParser(), null,
                AppConfig.getGuestPath());
        return type;
    }

    /**
     * A POST whose JSON body holds the room name and the member ids, sent through the
     * token-refreshing path.
     */
    public static RequestType createRoom(ResultCallback callback, String name, String... userIds) {
        RequestType type = RequestType.CREATE_ROOM;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new RoomResultParser(), new RoomUserCollector(),
                AppConfig.getRoomCollectionPath(), ConferenceJson.buildRoomJson(name, userIds));
        return type;
    }

    public static RequestType inviteToRoom(ResultCallback callback, String roomId, String... userIds) {
        RequestType type = RequestType.INVITE_ROOM;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new RoomResultParser(), new RoomUserCollector(),
                String.format(AppConfig.getRoomInvitePath(), roomId), ConferenceJson.buildMembersJson(userIds));
        return type;
    }

    public static RequestType createInvitation(ResultCallback callback, String roomId) {
        RequestType type = RequestType.CREATE_INVITATION;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new InvitationCreateParser(), null,
                AppConfig.getInvitationUrlPath(), ConferenceJson.buildRoomIdJson(roomId));
        return type;
    }

    public static RequestType login(ResultCallback callback, String displayName) {
        RequestType type = RequestType.LOGIN;
        String pushToken = GroupCallPreferences.getGcmPushToken();
        // A missing push token is sent as an empty string, so buildProfileJson always receives a
        // non-null value.
        String token = pushToken != null ? pushToken : "";
        postAuthorizedRequest(type, HttpVerb.POST, callback, new LoginResultParser(), null,
                AppConfig.getGuestPath(), ConferenceJson.buildProfileJson(displayName, token));
        return type;
    }

    public static RequestType getFriends(ResultCallback callback, String... userIds) {
        RequestType type = RequestType.FRIENDS;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new FriendListParser(), new ChatSyncer(),
                AppConfig.getProfilesPath(), ConferenceJson.buildMemberListJson(userIds));
        return type;
    }

    public static RequestType migrateGuest(ResultCallback callback, String accessToken) {
        RequestType type = RequestType.MIGRATE;
        // The access token travels in the JSON body; the headers still carry the channel token.
        postAuthorizedRequest(type, HttpVerb.POST, callback, new BooleanParser(), null,
                AppConfig.getMigrateFromGuestPath(), ConferenceJson.buildAccessTokenJson(accessToken));
        return type;
    }

    public static RequestType deleteGuest(ResultCallback callback, String accessToken) {
        RequestType type = RequestType.DELETE_GUEST;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new BooleanParser(), null,
                AppConfig.getGuestDeletePath(), ConferenceJson.buildAccessTokenJson(accessToken));
        return type;
    }

    /**
     * 현재 토큰과 함께 실행된 요청이 토큰때문에 실패하는 경우 동일한 요청을 다시 시도하기 위해 토큰을 새롭게 받는다.
     * <p/>
     * 진행 중인 요청들은 재시도 큐로 옮겨 두고, 갱신 결과에 따라 새 토큰으로 다시 실행하거나 취소한다.
     */
    static boolean refreshAccessToken(ActionResult result, boolean invalidate) {
        // Only one thread refreshes at a time. If tryLock fails, another thread is already
        // refreshing, so this call marks the result successful and returns false, a pair that
        // BaseRequestTask answers by returning null for its run.
        if (tokenLock.tryLock()) {
            try {
                synchronized (queueLock) {
                    int key;
                    ArrayList<BaseApiTask> tasks;
                    ArrayList<BaseApiTask> destinationTasks;

                    // When retryTasks lacks a key, the very same ArrayList is moved over, so the
                    // clear that follows removes only the keys from pendingTasks and not the
                    // lists' contents.
                    int count = pendingTasks.size();
                    for (int i = 0; i < count; i++) {
                        key = pendingTasks.keyAt(i);
                        tasks = (ArrayList<BaseApiTask>) pendingTasks.valueAt(i);
                        destinationTasks = (ArrayList<BaseApiTask>) retryTasks.get(key);

                        if (destinationTasks == null) {
                            retryTasks.append(key, tasks);
                        } else {
                            for (BaseApiTask baseApiTask : tasks) {
                                destinationTasks.add(baseApiTask);
                            }
                        }
                    }
                    pendingTasks.clear();
                }

                // A 401 (invalidate true) is renewed through the auth client and account manager;
                // a 456 falls through to the refresh-token request further down.
                if (invalidate) {
                    ApiResult response = ServiceLocator.getInstance().getAuthClient().refreshToken(null);
                    // Blocks this worker thread until the refresh finishes, while tokenLock stays
                    // held and any new task keeps being parked.
                    response.await();
                    if (response.getStatus() == ApiResultStatus.SUCCESS) {
                        AuthToken auth = ServiceLocator.getInstance().getAccountManager().getAuthToken();
                        if (auth != null) {
                            Session.getInstance().setAuthToken(auth);
                            resumePendingTasks(result.getRequestType(), true);
                            return true;
                        } else {
                            // Renewal reported success but yielded no token; 410 is one of the
                            // codes LogoutOnErrorCallback answers with an error dialog.
                            result.setStatusCode(410);
                        }
                    } else {
                        Throwable error = response.getError();
                        if (error instanceof ApiException) {
                            ApiException exception = (ApiException) error;
                            // Only a 401 whose API error code is also 401 becomes 410; any other
                            // failure keeps the result's status, which from BaseRequestTask is the
                            // 401 that started the refresh.
                            if (exception.statusCode == 401) {
                                ApiError apiError = exception.error;
                                if (apiError != null && apiError.code == 401) {
                                    result.setStatusCode(410);
                                }
                            }
                        }
                    }
                    result.setSuccess(false);
                    // On failure everything queued is cancelled except LOGOUT and the requesting
                    // type.
                    resumePendingTasks(result.getRequestType(), false);
                    return false;
                }

                // Refresh by refresh token: posts it as JSON with the current channel token in the
                // headers and reads either a new AuthToken or an error code from the reply.
                JsonApiClient client = new JsonApiClient();
                client.setSettings(new ConferenceHeaders(Session.getInstance().getChannelToken()));

                String refreshToken = Session.getInstance().getRefreshToken();
                String json = ConferenceJson.buildRefreshTokenJson(refreshToken);
                try {
                    // A synchronous call on this worker thread; any exception from the post or
                    // from parsing the JSON lands in the catch below and counts as a failed
                    // refresh.
                    String response = client.postRequest(AppConfig.getTokenRefreshPath(), json);
                    JSONObject jObject = new JSONObject(response);
                    AuthToken auth = ConferenceJson.parseAuthToken(jObject);
                    if (auth != null) {
                        Session.getInstance().setAuthToken(auth);
                        resumePendingTasks(result.getRequestType(), true);
                        return true;
                    }
                    // No token in the reply, so the server's error code becomes the result's
                    // status, where a callback such as LogoutOnErrorCallback can act on it.
                    int code = ConferenceJson.parseErrorCode(jObject);
                    result.setSuccess(false);
                    result.setStatusCode(code);
                    resumePendingTasks(result.getRequestType(), false);
                    return false;
                } catch (Exception ex) {
                    Logger.log(LogCategory.SERVER,
                            ApiRequestManager.class, "failed refresh access token", ex);
                    result.setSuccess(false);
                    resumePendingTasks(result.getRequestType(), false);
                }
            } finally {
                // Released on every path that took it, including the early returns; otherwise
                // enqueueTask would keep parking every new task.
                tokenLock.unlock();
            }
        } else {
            // The success flag here is a signal rather than a real result: together with the false
            // return it makes BaseRequestTask return null for this run.
            result.setSuccess(true);
        }
        return false;
    }

    /**
     * Runs only from refreshAccessToken while tokenLock is still held. On success the parked lists
     * are rebuilt in pendingTasks with copies carrying headers for the new channel token; on
     * failure the remaining tasks are cancelled.
     */
    private static void resumePendingTasks(RequestType type, boolean newAccessToken) {
        ArrayList<BaseApiTask> tasks;
        ArrayList<BaseApiTask> destinationTasks;

        synchronized (queueLock) {
            if (newAccessToken) {
                String channelToken = Session.getInstance().getChannelToken();
                ConferenceHeaders headers = new ConferenceHeaders(channelToken);
                int onlyOnce = type.ordinal();

                int key;
                int count = retryTasks.size();
                for (int i = 0; i < count; i++) {
                    key = retryTasks.keyAt(i);
                    tasks = (ArrayList<BaseApiTask>) retryTasks.get(key);
                    // The capacity is the number of keys and is only a sizing hint; the list grows
                    // as needed.
                    destinationTasks = new ArrayList<BaseApiTask>(count);
                    // pendingTasks was cleared when the tasks were parked, and enqueueTask puts
                    // nothing there while tokenLock is held, so each key is new at this point.
                    pendingTasks.append(key, destinationTasks);
                    for (BaseApiTask task : tasks) {
                        // Copies are made because an AsyncTask instance can be executed only once,
                        // and each copy gets the new headers before it runs.
                        BaseApiTask newTask = (BaseApiTask) task.clone();
                        newTask.decorate(headers);
                        destinationTasks.add(newTask);
                        // 토큰 갱신을 요청한 타입의 작업 중 이미 실행 중이거나 끝난 작업은 다시 실행하지 않는다.
                        if (key != onlyOnce
                                || (task.getStatus() != AsyncTask.Status.FINISHED
                                && task.getStatus() != AsyncTask.Status.RUNNING)) {
                            // Example: if a ROOM_LIST task hit 401 and started the refresh, it is
                            // RUNNING, so its copy is queued but not started because that task
                            // retries by itself; a parked ROOM_LIST task still PENDING is started,
                            // and tasks of every other type are started whatever their status.
                            newTask.execute();
                        }
                    }
                }
                // Every parked list has been copied into pendingTasks, so the retry queue is
                // emptied.
                retryTasks.clear();
            } else {
                // Spares the requesting type, whose task is still running and returns the failed
                // result itself.
                cancelTasksExcept(type);
            }
        }
    }

    public static RequestType sendDebug() {
        RequestType type = RequestType.DEBUG;
        // Posts an empty body with no callback; NullParser handles the reply.
        postAuthorizedRequest(type, HttpVerb.POST, null, new NullParser(), null,
                AppConfig.getDebugTicketPath(), "");
        return type;
    }

    public static RequestType requestGroupCall(ResultCallback callback, String roomId, String[] userId) {
        RequestType type = RequestType.REQUEST_GROUP_CALL;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new ConstantParser(RequestType.REQUEST_GROUP_CALL),
                null, String.format(AppConfig.getRequestGroupCallPath(), roomId),
                ConferenceJson.buildMemberListJson(userId));
        return type;
    }

    public static RequestType registerPushToken(ResultCallback callback, String token) {
        RequestType type = RequestType.REGISTER_PUSH_TOKEN;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new BooleanParser(), null,
                AppConfig.getPushRegisterPath(), ConferenceJson.buildPushTokenJson(token));
        return type;
    }

    public static RequestType updateNotificationSetting(ResultCallback callback, boolean allEnabled, boolean callEnabled, boolean inviteEnabled) {
        RequestType type = RequestType.INQUIRY_NOTIFICATION_SETTING;
        postAuthorizedRequest(type, HttpVerb.POST, callback, new NotificationSettingParser(),
                null, AppConfig.getNotificationSettingsPath(),
                ConferenceJson.buildNotificationSettingsJson(allEnabled, callEnabled, inviteEnabled));
        return type;
    }

    public static RequestType unregisterPushToken(ResultCallback callback, String token, String previousToken) {
        RequestType type = RequestType.UNREGISTER_PUSH_TOKEN;
        postAuthorizedRequestWithToken(type, HttpVerb.POST, callback, new BooleanParser(), null,
                AppConfig.getPushDeregisterPath(), ConferenceJson.buildPushTokenJson(token), previousToken);
        return type;
    }

    public static RequestType renameRoom(ResultCallback callback, String roomId, String roomName) {
        RequestType type = RequestType.RENAME_ROOM;
        postAuthorizedRequest(type, HttpVerb.PUT, callback, new RoomResultParser(), new RoomUserCollector(),
                String.format(AppConfig.getRoomNamePath(), roomId),
                ConferenceJson.buildNameJson(roomName));
        return type;
    }

    public static RequestType renameGuest(ResultCallback callback, String guestName) {
        RequestType type = RequestType.RENAME_GUEST;
        postAuthorizedRequest(type, HttpVerb.PUT, callback, new ProfileParser(), new ChatRemover(),
                AppConfig.getDisplayNamePath(),
                ConferenceJson.buildMemberListJson(guestName));
        return type;
    }

    // Image download
    public static RequestType downloadImage(ResultCallback callback, String imageUrl) {
        // Image tasks skip the HTTP client helpers but use the same queues, so they are parked and
        // cancelled like any other task.
        PreviewDownloadTask task = new PreviewDownloadTask(callback, imageUrl);
        enqueueTask(RequestType.DOWNLOAD_IMAGE, task);
        return RequestType.DOWNLOAD_IMAGE;
    }

    // Image upload
    public static RequestType uploadRoomImage(ResultCallback callback, String roomId, Bitmap bmpImage) {
        // The template is the image server base URL plus a path with a placeholder for the room
        // id.
        String roomIdTemplate = AppConfig.getObsUrl() + AppConfig.getCfPresentPath();
        String url = String.format(roomIdTemplate, roomId);
        return uploadImage(callback, url, bmpImage);
    }

    public static RequestType uploadGuestImage(ResultCallback callback, String guestId, Bitmap bmpImage) {
        String guestIdTemplate = AppConfig.getObsUrl() + AppConfig.getCfGroupPath();
        String url = String.format(guestIdTemplate, guestId);
        return uploadImage(callback, url, bmpImage);
    }

    private static RequestType uploadImage(ResultCallback callback, String url, Bitmap bmpImage) {
        ImageUploadTask task = new ImageUploadTask(callback, url, bmpImage);
        // Room and guest uploads share the UPLOAD_IMAGE key, so cancelling it stops both kinds.
        enqueueTask(RequestType.UPLOAD_IMAGE, task);
        return RequestType.UPLOAD_IMAGE;
    }

    public static RequestType deleteImage(ResultCallback callback, String imageId) {
        String url = AppConfig.getObsUrl() + AppConfig.getRootPathTemplate();
        // The channel token is added by DeleteImageTask when it runs, not here.
        DeleteImageTask task = new DeleteImageTask(callback, String.format(url, imageId));
        enqueueTask(RequestType.DELETE_IMAGE, task);
        return RequestType.DELETE_IMAGE;
    }
}
