/*
 * Starts backend API calls as AsyncTasks and keeps each started task in a static registry: a
 * SparseArray keyed by RequestType ordinal whose values are lists of tasks, with all access
 * synchronized on the array itself. Most entry points build a request with channel-token headers,
 * wrap it with a parser and an optional listener in a task, register and execute it, and return
 * the RequestType. The caller can pass that RequestType to cancelTasksOfType to stop the whole
 * group. ApiTask and ImageDeleteTask call removeTask from onPostExecute. refreshAccessToken
 * performs the blocking token refresh that ApiTask uses when it retries after status 456.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.linecorp.conference.ApiPaths;

// バックエンドAPIサーバーへのリクエストをAsyncTaskとして開始し、リクエストの種類ごとに管理する。
public class ApiTasks
{
	// enqueueTask        ... タスクを種類ごとの配列に入れてexecuteする。
	// cancelTasksOfType  ... 指定された種類のタスクに中断要求を出し、配列から取り除く。
	// removeTask         ... タスク配列からタスクを削除する。

    private static SparseArray tasksByType = new SparseArray();

    private ApiTasks()
    {
    }

    /**
     * Registers the task under its type before executing it, so the removeTask call a task makes
     * when it finishes finds an entry. Several tasks of the same type can be registered side by
     * side.
     */
    private static void enqueueTask(RequestType paramRequestType, AsyncTask paramAsyncTask)
    {
        synchronized (tasksByType)
        {
            // The enum ordinal is the key, so for example every ROOM_INFO task lands in the same
            // list whatever callback it carries.
            int i = paramRequestType.ordinal();
            Object localObject1 = (ArrayList) tasksByType.get(i);
            if (localObject1 == null)
            {
                localObject1 = new ArrayList();
                ((ArrayList) localObject1).add(paramAsyncTask);
                // SparseArray.append is tuned for keys above all existing ones but still inserts
                // correctly for any key.
                tasksByType.append(i, localObject1);
            }
            else
            {
                ((ArrayList) localObject1).add(paramAsyncTask);
            }
        }
        // execute is called outside the lock, so the registry is not held while the task starts.
        // The empty Void array means doInBackground receives no parameters.
        paramAsyncTask.execute(new Void[0]);
    }

    // AsyncTaskで使用しているremoveTask。通常の状態ではスレッドの中からは呼び出さない。
    static void removeTask(RequestType paramRequestType, AsyncTask paramAsyncTask)
    {
        // A missing list, for example after cancelTasksOfType removed the whole group, makes this
        // a no-op. ArrayList.remove also does nothing if the task is not listed.
        synchronized (tasksByType)
        {
            ArrayList localArrayList = (ArrayList) tasksByType.get(paramRequestType.ordinal());
            if (localArrayList != null)
            {
                localArrayList.remove(paramAsyncTask);
            }
            return;
        }
    }

    /**
     * Requests cancellation of every task of one type and forgets the group immediately, so later
     * removeTask calls for those tasks find nothing. cancel(false) does not interrupt a running
     * doInBackground, and AsyncTask then calls onCancelled instead of onPostExecute, so their
     * callbacks are not called.
     */
    public static void cancelTasksOfType(RequestType paramRequestType)
    {
        synchronized (tasksByType)
        {
            int i = paramRequestType.ordinal();
            Object localObject1 = (ArrayList) tasksByType.get(i);
            if (localObject1 != null)
            {
                Iterator localIterator = ((ArrayList) localObject1).iterator();
                while (localIterator.hasNext())
                    ((AsyncTask) localIterator.next()).cancel(false);
                // The list is dropped only after each of its tasks was asked to stop. A type with
                // no entry is ignored.
                tasksByType.remove(i);
            }
            return;
        }
    }

    /**
     * Works like cancelTasksOfType across every registered type except LOGOUT, whose tasks keep
     * running and stay registered.
     */
    public static void cancelAllExceptLogout()
    {
        synchronized (tasksByType)
        {
            int i = RequestType.LOGOUT.ordinal();
            // 削除でインデックスがずれないよう後ろから走査する
            int j = tasksByType.size() - 1;
            while (j >= 0)
            {
                if (i != tasksByType.keyAt(j))
                {
                    ArrayList localArrayList = (ArrayList) tasksByType.valueAt(j);
                    if (localArrayList != null)
                    {
                        Iterator localIterator = localArrayList.iterator();
                        while (localIterator.hasNext())
                            ((AsyncTask) localIterator.next()).cancel(false);
                        // removeAt takes the index, not the key, matching the keyAt check above.
                        tasksByType.removeAt(j);
                    }
                }
                j--;
            }
            return;
        }
    }

    /**
     * Puts the formatted API path into the body of a FormRequest and runs it in a ProfileLoadTask.
     * The session's channel token is read once, when the task is created.
     */
    private static void startJsonRequest(RequestType paramRequestType, ResponseCallback paramResponseCallback, JsonResultParser paramJsonResultParser, ResultListener paramResultListener, String paramString)
    {
        FormRequest localFormRequest = new FormRequest();
        localFormRequest.setBody(paramString);
        localFormRequest.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
        ProfileLoadTask localProfileLoadTask = new ProfileLoadTask(paramRequestType, localFormRequest, paramResponseCallback, paramJsonResultParser);
        localProfileLoadTask.setListener(paramResultListener);
        enqueueTask(paramRequestType, localProfileLoadTask);
    }

    /**
     * Same shape as startJsonRequest, but with a JsonRequest run by SimpleApiTask, whose request
     * step calls send with a new RawJsonRequest.
     */
    private static void startFormRequest(RequestType paramRequestType, ResponseCallback paramResponseCallback, JsonResultParser paramJsonResultParser, ResultListener paramResultListener, String paramString)
    {
        JsonRequest localJsonRequest = new JsonRequest();
        localJsonRequest.setBody(paramString);
        localJsonRequest.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
        SimpleApiTask localSimpleApiTask = new SimpleApiTask(paramRequestType, localJsonRequest, paramResponseCallback, paramJsonResultParser);
        localSimpleApiTask.setListener(paramResultListener);
        enqueueTask(paramRequestType, localSimpleApiTask);
    }

    /**
     * Uses the session's current channel token. Callers that need a different token go through
     * startRequestWithToken directly.
     */
    private static void startRequest(RequestType paramRequestType, HttpMethod paramHttpMethod, ResponseCallback paramResponseCallback, JsonResultParser paramJsonResultParser, ResultListener paramResultListener, String paramString1, String paramString2)
    {
        startRequestWithToken(paramRequestType, paramHttpMethod, paramResponseCallback, paramJsonResultParser, paramResultListener, paramString1, paramString2, Session.getInstance().getChannelToken());
    }

    /**
     * Callers pass a path as paramString1 and a built body as paramString2. paramString3 is the
     * token put in the headers, so the request can carry a token other than the session's.
     */
    private static void startRequestWithToken(RequestType paramRequestType, HttpMethod paramHttpMethod, ResponseCallback paramResponseCallback, JsonResultParser paramJsonResultParser, ResultListener paramResultListener, String paramString1, String paramString2, String paramString3)
    {
        TokenRequester localTokenRequester = new TokenRequester(paramHttpMethod);
        localTokenRequester.setHeaders(new ChannelRequestHeaders(paramString3));
        RequestTask localRequestTask = new RequestTask(paramRequestType, localTokenRequester, paramResponseCallback, paramJsonResultParser, paramString1, paramString2);
        localRequestTask.setListener(paramResultListener);
        enqueueTask(paramRequestType, localRequestTask);
    }

    /**
     * This and the following room and invitation calls share one pattern: format the id into a
     * path template with String.format, pick a parser and an optional listener that receives the
     * parsed result, and start the request under a dedicated RequestType.
     */
    public static RequestType fetchRoomInfo(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.ROOM_INFO;
        startJsonRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.roomInfoPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType fetchRoomByInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.ROOM_BY_INVITATION;
        startJsonRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.roomByInvitationPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType acceptInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.ACCEPT_INVITATION;
        startJsonRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.acceptInvitationPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType declineInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.DECLINE_INVITATION;
        // Declining uses RoomLeaveHandler rather than the RoomJoinHandler used by the accept and
        // fetch calls.
        startJsonRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomLeaveHandler(), String.format(ApiPaths.declineInvitationPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType inquireGuestInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.INQUIRY_GUEST_INVITATION;
        // No listener, so the parsed invitation reaches only the callback.
        startJsonRequest(localRequestType, paramResponseCallback, new InvitationResultParser(), null, String.format(ApiPaths.inquireGuestInvitationPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType consumeGuestInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.CONSUME_GUEST_INVITATION;
        startJsonRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.consumeGuestInvitationPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType inquireNotificationSetting(ResponseCallback paramResponseCallback)
    {
        RequestType localRequestType = RequestType.INQUIRY_NOTIFICATION_SETTING;
        // The settings path takes no argument, so no formatting is done.
        startJsonRequest(localRequestType, paramResponseCallback, new NotificationSettingParser(), null, ApiPaths.notificationSettingPath());
        return localRequestType;
    }

    /**
     * Passes no callback, which makes fetchMetaData fall back to a RetryScheduler.
     */
    public static RequestType fetchMetaDataDefault()
    {
        return fetchMetaData(null);
    }

    static RequestType fetchMetaData(ResponseCallback paramResponseCallback)
    {
        RequestType localRequestType = RequestType.META_DATA;
        FormRequest localFormRequest = new FormRequest();
        localFormRequest.setBody(ApiPaths.metaDataPath());
        localFormRequest.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
        // Built inline rather than through startJsonRequest so that a null callback can be
        // replaced by a new RetryScheduler. ConferenceConnectHandler receives the parsed metadata
        // as listener.
        ProfileLoadTask localProfileLoadTask = new ProfileLoadTask(localRequestType, localFormRequest, paramResponseCallback == null ? new RetryScheduler() : paramResponseCallback, new MetaDataResponseHandler());
        localProfileLoadTask.setListener(new ConferenceConnectHandler());
        enqueueTask(localRequestType, localProfileLoadTask);
        return localRequestType;
    }

    public static RequestType fetchRoomHistory(ResponseCallback paramResponseCallback, String paramString, long paramLong)
    {
        RequestType localRequestType = RequestType.ROOM_HISTORY;
        // The room id is formatted into the path first, then UrlBuilder appends paramLong as the
        // last-seen value.
        startJsonRequest(localRequestType, paramResponseCallback, new RoomHistoryParser(), new RoomHistoryHandler(), UrlBuilder.appendLastSeen(String.format(ApiPaths.roomHistoryPath(), new Object[] { paramString }), paramLong));
        return localRequestType;
    }

    public static RequestType joinRoom(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.JOIN_ROOM;
        startJsonRequest(localRequestType, paramResponseCallback, new JoinRoomResultParser(), new RoomInfoHandler(), String.format(ApiPaths.joinRoomPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType fetchRoomList(ResponseCallback paramResponseCallback)
    {
        RequestType localRequestType = RequestType.ROOM_LIST;
        long l = 0L;
        String str1 = l == 0L ? ApiPaths.roomListPath() : UrlBuilder.appendTimestamp(ApiPaths.roomListPath(), l);
        startJsonRequest(localRequestType, paramResponseCallback, new RoomListResultParser(), new RoomListHandler(), str1);
        return localRequestType;
    }

    public static RequestType fetchRoomListCount(ResponseCallback paramResponseCallback)
    {
        RequestType localRequestType = RequestType.ROOM_LIST_COUNT;
        // Uses the same path as fetchRoomList but a counting parser and no listener, under its own
        // RequestType, so the two can be cancelled separately.
        startJsonRequest(localRequestType, paramResponseCallback, new RoomCountParser(), null, ApiPaths.roomListPath());
        return localRequestType;
    }

    public static RequestType fetchChangedRoomListAndMembers(ResponseCallback paramResponseCallback, long paramLong)
    {
        RequestType localRequestType = RequestType.CHANGED_ROOM_LIST_AND_MEMBER;
        // paramLong is appended as a timestamp to the changed-rooms path, and results go to
        // RoomMemberHandler.
        startJsonRequest(localRequestType, paramResponseCallback, new RoomListResultParser(), new RoomMemberHandler(), UrlBuilder.appendTimestamp(ApiPaths.changedRoomListPath(), paramLong));
        return localRequestType;
    }

    public static RequestType addFriend(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.ADD_FRIEND;
        // String.valueOf turns a null id into the text "null" rather than failing.
        startJsonRequest(localRequestType, paramResponseCallback, new FriendParser(), null, String.format(ApiPaths.addFriendPath(), new Object[] { String.valueOf(paramString) }));
        return localRequestType;
    }

    public static RequestType fetchMyProfile(ResponseCallback paramResponseCallback)
    {
        RequestType localRequestType = RequestType.MY_PROFILE;
        // The parsed profile also goes to ChatRoomUpdateHandler, as in renameGuest.
        startJsonRequest(localRequestType, paramResponseCallback, new ProfileParser(), new ChatRoomUpdateHandler(), ApiPaths.myProfilePath());
        return localRequestType;
    }

    public static RequestType deleteRoom(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.DELETE_ROOM;
        // Room deletion and member deletion go through startFormRequest, so they run as
        // SimpleApiTask.
        startFormRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomLeaveHandler(), String.format(ApiPaths.deleteRoomPath(), new Object[] { paramString }));
        return localRequestType;
    }

    public static RequestType deleteMembers(ResponseCallback paramResponseCallback, String paramString, String... paramVarArgs)
    {
        RequestType localRequestType = RequestType.DELETE_MEMBER;
        // UrlBuilder.appendMembers adds the ids from paramVarArgs to the path after the room id is
        // formatted in.
        startFormRequest(localRequestType, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), UrlBuilder.appendMembers(String.format(ApiPaths.deleteMemberPath(), new Object[] { paramString }), paramVarArgs));
        return localRequestType;
    }

    public static RequestType deleteGuestMyself()
    {
        RequestType localRequestType = RequestType.DELETE_GUEST_MYSELF;
        // With a null callback, SimpleApiTask's onPostExecute only removes the task from the
        // registry.
        startFormRequest(localRequestType, null, new EmptyResultParser(), null, ApiPaths.guestPath());
        return localRequestType;
    }

    public static RequestType createRoom(ResponseCallback paramResponseCallback, String paramString, String... paramVarArgs)
    {
        RequestType localRequestType = RequestType.CREATE_ROOM;
        // The room name and member ids are combined into the body by RequestBodies.build, and the
        // path takes no id.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), ApiPaths.createRoomPath(), RequestBodies.build(paramString, paramVarArgs));
        return localRequestType;
    }

    public static RequestType inviteToRoom(ResponseCallback paramResponseCallback, String paramString, String... paramVarArgs)
    {
        RequestType localRequestType = RequestType.INVITE_ROOM;
        // The room id goes into the path and the invited ids into the body.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.inviteRoomPath(), new Object[] { paramString }), RequestBodies.build(paramVarArgs));
        return localRequestType;
    }

    public static RequestType createInvitation(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.CREATE_INVITATION;
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new InvitationCreateParser(), null, ApiPaths.createInvitationPath(), RequestBodies.single(paramString));
        return localRequestType;
    }

    public static RequestType login(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.LOGIN;
        // A missing cached channel token is replaced by an empty string, so the body is always
        // built from two non-null values.
        String tokenFromCache = ChannelTokenStore.get();
        String str = tokenFromCache == null ? "" : tokenFromCache;
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new LoginResultParser(), null, ApiPaths.guestPath(), RequestBodies.build(paramString, str));
        return localRequestType;
    }

    public static RequestType fetchFriends(ResponseCallback paramResponseCallback, String... paramVarArgs)
    {
        RequestType localRequestType = RequestType.FRIENDS;
        // The ids are sent as a list body, and the parsed friends also go to ContactHandler.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new FriendListParser(), new ContactHandler(), ApiPaths.friendsPath(), RequestBodies.list(paramVarArgs));
        return localRequestType;
    }

    public static RequestType migrateGuest(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.MIGRATE;
        // The guest id is wrapped by RequestBodies.mid. deleteGuest sends the same kind of body to
        // its own path.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new EmptyResultParser(), null, ApiPaths.migratePath(), RequestBodies.mid(paramString));
        return localRequestType;
    }

    public static RequestType deleteGuest(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.DELETE_GUEST;
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new EmptyResultParser(), null, ApiPaths.deleteGuestPath(), RequestBodies.mid(paramString));
        return localRequestType;
    }

    /**
     * Blocking refresh used from ApiTask's background work after status 456. It posts the
     * session's refresh token with the current channel token in the headers and parses the reply.
     * It returns true when a new access token was stored in the session, or when the reply's error
     * code is 454. Any other reply, or one that is not JSON, returns false.
     */
    public static boolean refreshAccessToken()
    {
        boolean bool = true;
        TokenRequest localTokenRequest = new TokenRequest();
        localTokenRequest.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
		// The reply comes back as text from this call on the calling thread and is parsed below.
		String str = localTokenRequest.post(ApiPaths.refreshTokenPath(),
				RequestBodies.refresh(Session.getInstance()
						.getRefreshToken()));
        try
        {
			JSONObject localJSONObject = new JSONObject(str);
			AccessToken localAccessToken = RequestBodies.parseToken(localJSONObject);
			if (localAccessToken != null) {
				Session.getInstance().updateToken(localAccessToken);
				return bool;
			}
			// Error code 454 counts as success without a new token, so the caller retries with the
			// token already in the session.
			if (RequestBodies.errorCode(localJSONObject) == 454) {
				return bool;
			}
			bool = false;
		} catch (JSONException localJSONException) {
			// A reply that is not valid JSON is logged and reported as a failed refresh.
			Log2.log(LogType.SERVER, ApiTasks.class, "failed refresh access token", localJSONException);
			bool = false;
		}
        return bool;
    }

    public static RequestType sendDebug()
    {
        RequestType localRequestType = RequestType.DEBUG;
        // No callback and an empty body, and DebugResultParser handles the reply.
        startRequest(localRequestType, HttpMethod.POST, null, new DebugResultParser(), null, ApiPaths.debugPath(), "");
        return localRequestType;
    }

    public static RequestType requestGroupCall(ResponseCallback paramResponseCallback, String paramString, String[] paramArrayOfString)
    {
        RequestType localRequestType = RequestType.REQUEST_GROUP_CALL;
        // GroupCallResultParser is given the call type. The room id goes in the path and the
        // member ids as a list body.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new GroupCallResultParser(GroupCallType.REQUEST_GROUP_CALL), null, String.format(ApiPaths.requestGroupCallPath(), new Object[] { paramString }), RequestBodies.list(paramArrayOfString));
        return localRequestType;
    }

    public static RequestType registerPushToken(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.REGISTER_PUSH_TOKEN;
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new EmptyResultParser(), null, ApiPaths.registerPushTokenPath(), RequestBodies.pushToken(paramString));
        return localRequestType;
    }

    public static RequestType updateNotificationSetting(ResponseCallback paramResponseCallback, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    {
        // This shares the INQUIRY_NOTIFICATION_SETTING type with inquireNotificationSetting, so
        // cancelTasksOfType for that type cancels pending reads and updates together.
        RequestType localRequestType = RequestType.INQUIRY_NOTIFICATION_SETTING;
        // The three flags are handed to RequestBodies.settings in parameter order to build the
        // body.
        startRequest(localRequestType, HttpMethod.POST, paramResponseCallback, new NotificationSettingParser(), null, ApiPaths.notificationSettingPath(), RequestBodies.settings(paramBoolean1, paramBoolean2, paramBoolean3));
        return localRequestType;
    }

    public static RequestType unregisterPushToken(ResponseCallback paramResponseCallback, String paramString1, String paramString2)
    {
        RequestType localRequestType = RequestType.UNREGISTER_PUSH_TOKEN;
        // The token for the headers is supplied by the caller as paramString2 instead of being
        // read from the session.
        startRequestWithToken(localRequestType, HttpMethod.POST, paramResponseCallback, new EmptyResultParser(), null, ApiPaths.unregisterPushTokenPath(), RequestBodies.pushToken(paramString1), paramString2);
        return localRequestType;
    }

    public static RequestType renameRoom(ResponseCallback paramResponseCallback, String paramString1, String paramString2)
    {
        RequestType localRequestType = RequestType.RENAME_ROOM;
        // Sent as PUT, with the room id in the path and the new name as body.
        startRequest(localRequestType, HttpMethod.PUT, paramResponseCallback, new RoomResultParser(), new RoomJoinHandler(), String.format(ApiPaths.renameRoomPath(), new Object[] { paramString1 }), RequestBodies.build(paramString2));
        return localRequestType;
    }

    public static RequestType renameGuest(ResponseCallback paramResponseCallback, String paramString)
    {
        RequestType localRequestType = RequestType.RENAME_GUEST;
        startRequest(localRequestType, HttpMethod.PUT, paramResponseCallback, new ProfileParser(), new ChatRoomUpdateHandler(), ApiPaths.renameGuestPath(), RequestBodies.list(paramString));
        return localRequestType;
    }

    public static RequestType downloadImage(ResponseCallback paramResponseCallback, String paramString)
    {
        // Image download does not go through the request-building helpers above, but it is
        // registered under DOWNLOAD_IMAGE like the others.
        PreviewDownloadTask localPreviewDownloadTask = new PreviewDownloadTask(paramResponseCallback, paramString);
        enqueueTask(RequestType.DOWNLOAD_IMAGE, localPreviewDownloadTask);
        return RequestType.DOWNLOAD_IMAGE;
    }

    public static RequestType uploadImage(ResponseCallback paramResponseCallback, String paramString, Bitmap paramBitmap)
    {
        // baseUrl is prepended before formatting, giving a full URL with the id substituted into
        // the upload path template.
        String str = String.format(ApiPaths.baseUrl() + ApiPaths.uploadPath(), new Object[] { paramString });
        return startUploadImage(paramResponseCallback, str, paramBitmap);
    }

    public static RequestType uploadImageVariant(ResponseCallback paramResponseCallback, String paramString, Bitmap paramBitmap)
    {
        String str = String.format(ApiPaths.baseUrl() + ApiPaths.uploadVariantPath(), new Object[] { paramString });
        return startUploadImage(paramResponseCallback, str, paramBitmap);
    }

    /**
     * Both upload variants share UPLOAD_IMAGE, so cancelling that type stops either kind.
     */
    private static RequestType startUploadImage(ResponseCallback paramResponseCallback, String paramString, Bitmap paramBitmap)
    {
        ImageUploadTask localImageUploadTask = new ImageUploadTask(paramResponseCallback, paramString, paramBitmap);
        enqueueTask(RequestType.UPLOAD_IMAGE, localImageUploadTask);
        return RequestType.UPLOAD_IMAGE;
    }

    public static RequestType deleteImage(ResponseCallback paramResponseCallback, String paramString)
    {
        // The full URL is baseUrl plus the delete path template, and the id is formatted in on the
        // next line.
        String str = ApiPaths.baseUrl() + ApiPaths.deleteImagePath();
        ImageDeleteTask localImageDeleteTask = new ImageDeleteTask(paramResponseCallback, String.format(str, new Object[] { paramString }));
        enqueueTask(RequestType.DELETE_IMAGE, localImageDeleteTask);
        return RequestType.DELETE_IMAGE;
    }
}
