package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.linecorp.conference.activity.history.HistoryEventType;
import com.linecorp.conference.activity.history.HistoryFormatter;

import jp.quatenex.line.android.common.AppContextProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies room push events to the cache and forwards changes to listeners keyed by room ID.
 */
public class RoomEventManager implements RoomRequestListener {
    private static volatile RoomEventManager instance;

    /** 재시도 메시지의 what 값으로도 쓰인다. */
    static int retryDelayMs = 2 * 1000;

    /**
     * Retries run on the main looper.
     */
    Handler retryHandler = new Handler(Looper.getMainLooper(), new RoomRetryCallback(this));

    /** Caches the listeners for each channel. */
    Map<String, WeakReference<RoomChangeListener>> listeners = new HashMap<String, WeakReference<RoomChangeListener>>(1);

    ResultCallback responseListener = new RoomListResponseListener(this);

    private RoomEventManager() {
    }

    public static RoomEventManager getInstance() {
        if (instance == null) {
            synchronized (RoomEventManager.class) {
                if (instance == null) {
                    instance = new RoomEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 채널 아이템이 변경될 때 통지를 받을 {@link RoomChangeListener}를 등록한다. 이전에 같은 채널에 등록된 경우 덮어쓰게 되어 이전 것은 해제된다.
     *
     * @param roomId 방의 ID
     * @param listener 방 정보가 변경될 때 전달될 리스너
     */
    public final void addListener(String roomId, RoomChangeListener listener) {
        // Replaces any earlier listener for the same room.
        listeners.put(roomId, new WeakReference<RoomChangeListener>(listener));
    }

    /**
     * 채널 아이템이 변경될 때 통지를 받을 {@link RoomChangeListener}를 해지한다.
     */
    public final void removeListener(String channelId) {
        // containsKey is redundant for remove; removing a missing ID has no effect.
        if (listeners.size() > 0 && listeners.containsKey(channelId)) {
            listeners.remove(channelId);
        }
    }

    @Override
    public final void onRefresh() {
        ApiRequestManager.getRoomList(responseListener);
    }

    @Override
    public final void onEvent(TimedRoom til) {
        // 현재 지원되는 이벤트 타입은 채널 관련만 처리.
        if (til.getRoomType() != RoomType.ROOM_TYPE) {
            // Only room events are handled; the cast below relies on this check.
            return;
        }

        CallRecord callRecord = (CallRecord) til;

        HistoryEventType eventType = callRecord.getHistory();
        // The room ID comes from getTitle and the actor from getRoomName.
        String roomId = callRecord.getTitle();
        String userId = callRecord.getRoomName();
        String[] targets = callRecord.getParticipantIds();
        long timestamp = callRecord.getEndedAt();

        String myId = Session.getInstance().getMyUserId();

        MemberStatus status;
        switch (eventType) {
        case INVITE:
            status = MemberStatus.INVITED;
            break;
        case LEAVE:
            status = MemberStatus.LEFT;
            break;
        case KICK:
            status = MemberStatus.KICKED;
            break;
        case ACCEPT:
            status = MemberStatus.ACCEPTED;
            break;
        case CONNECT:
            status = MemberStatus.CONNECTED;
            break;
        case DISCONNECT:
            status = MemberStatus.DISCONNECTED;
            break;
        case TIMEOUT:
            status = MemberStatus.TIMEOUT;
            break;
        default:
            status = MemberStatus.UNKNOWN;
        }

        // 먼저 변화가 있는 채팅방 정보를 메모리에 반영한다.
        ChatRoom chat = CacheManager.getInstance().getChat(roomId);
        boolean hasInfo = chat != null;
        // Unknown rooms trigger a fetch only; later code still builds a message, but there is no
        // listener unless one was added.
        if (!hasInfo) {
            // 방 정보가 없는 푸시가 왔다. 방 정보를 조회한다.
            ApiRequestManager.getRoomInfo(null, roomId);
        } else {
            switch (eventType) {
            case INVITE: {
                // 초대 이벤트가 왔다. 로컬에 갱신한다.
                ArrayList<String> friendsToRefresh = new ArrayList<String>();
                for (String target : targets) {
                    // 나 이외 중에
                    if (!TextUtils.equals(myId, target)) {
                        // 주소록에 없는 것들이면 조회 대상
                        if (CacheManager.getInstance().getContact(target) == null) {
                            // Only unknown contacts are queried; known ones are still added as
                            // members.
                            friendsToRefresh.add(target);
                        }
                        // 초대했다는 걸 로컬에 반영
                        CacheManager.getInstance().addChatMember(roomId, target, status, userId, timestamp);
                    }
                }

                // 사용자 정보를 조회한다.
                ApiRequestManager.getFriends(null, friendsToRefresh.toArray(new String[friendsToRefresh.size()]));
            }
            break;
            case KICK: {
                if (callRecord instanceof CallRecord) {
                    // 강제 퇴장된 멤버 정보를 로컬에 반영한다.
                    for (String target : targets) {
                        if (TextUtils.equals(myId, target)) {
                            // 리스너가 있으면 방 삭제 이벤트를 전달한다.
                            WeakReference<RoomChangeListener> refListener = listeners.get(roomId);
                            if (refListener != null) {
                                RoomChangeListener listener = refListener.get();
                                if (listener != null) {
                                    listener.onRoomChanged(ListState.FINISH, null);
                                } else {
                                    listeners.remove(roomId);
                                }
                            }

                            // 나를 꺼낸 경우 채팅방 자체의 모든 정보를 삭제한다.
                            CacheManager.getInstance().removeChat(roomId, timestamp);
                            // Stops at my own entry; later targets are not processed because the
                            // room is gone.
                            break;
                        } else {
                            // 방 정보에 멤버 정보가 있으므로 바로 적용한다
                            if (chat.getMember(target) != null) {
                                CacheManager.getInstance().updateChatMember(roomId, target, status, timestamp);
                            } else {
                                // 멤버 정보가 없으므로 방 정보를 다시 조회한다.
                                ApiRequestManager.getRoomInfo(null, roomId);
                            }
                        }
                    }
                }
            }
            break;
            case DECLINE: {
                // 방 정보에 멤버 정보가 있으므로 바로 적용한다
                if (chat.getMember(userId) != null) {
                    CacheManager.getInstance().updateChatMember(roomId, userId, status, timestamp);
                } else {
                    // 멤버 정보가 없으므로 방 정보를 다시 조회한다.
                    ApiRequestManager.getRoomInfo(null, roomId);
                }
            }
            break;
            case LEAVE: {
                // 내가 나간 통지라면, 채팅방 자체의 모든 정보를 삭제한다.
                boolean leftByMe = TextUtils.equals(myId, userId);
                if (leftByMe) {
                    CacheManager.getInstance().removeChat(roomId, timestamp);
                } else {
                    // 방 정보에 멤버 정보가 있으므로 바로 적용한다
                    if (chat.getMember(userId) != null) {
                        CacheManager.getInstance().updateChatMember(roomId, userId, status, timestamp);
                    } else {
                        // 멤버 정보가 없으므로 방 정보를 다시 조회한다.
                        ApiRequestManager.getRoomInfo(null, roomId);
                    }
                }
            }
            break;
            case ACCEPT: {
                // 방 정보에 멤버 정보가 있으므로 바로 적용한다
                if (chat.getMember(userId) != null) {
                    CacheManager.getInstance().updateChatMember(roomId, userId, status, timestamp);
                    // Exits the switch early; same effect as the trailing break.
                    break;
                } else {
                    // 멤버 정보가 없으므로 방 정보를 다시 조회한다.
                    ApiRequestManager.getRoomInfo(null, roomId);
                }
            }
            break;
            case UPDATE_ROOM_PICTURE: {
                if (callRecord instanceof CallRecordWithLinks) {
                    String pictureUrl = ((CallRecordWithLinks) callRecord).getShareUrl();
                    // The picture URL comes from getShareUrl and the key from getJoinUrl.
                    String shareKey = ((CallRecordWithLinks) callRecord).getJoinUrl();
                    CacheManager.getInstance().updateChatTitleAndKey(roomId, pictureUrl, shareKey, timestamp);
                }
            }
            break;
            case UPDATE_ROOM_NAME: {
                if (callRecord instanceof CallRecordWithNickname) {
                    String title = ((CallRecordWithNickname) callRecord).getNickname();
                    if (title != null) {
                        CacheManager.getInstance().updateChatTitle(roomId, title, timestamp);
                    }
                }
            }
            break;
            case CONNECT:
            case DISCONNECT:
            case TIMEOUT: {
                if (callRecord instanceof CallRecordWithTimes) {
                    // 방 정보에 멤버 정보가 있으므로 바로 적용한다
                    if (chat.getMember(userId) != null) {
                        long joinedTime = ((CallRecordWithTimes) callRecord).getJoinedAt();
                        long leftTime = ((CallRecordWithTimes) callRecord).getLeftAt();
                        CacheManager.getInstance().updateChatMemberTimes(roomId, userId, status, timestamp, joinedTime, leftTime);
                    } else {
                        // 멤버 정보가 없으므로 방 정보를 다시 조회한다.
                        ApiRequestManager.getRoomInfo(null, roomId);
                    }
                }
            }
            break;
            default:
                break;
            }
        }

        // 리스너에 채팅방 변동 사항을 전달한다.
        switch (eventType) {
        case INVITE:
        case LEAVE:
        case KICK:
        case UPDATE_ROOM_NAME:
        case UPDATE_ROOM_PICTURE:
        // Only these types give listener messages; an empty formatted text sends nothing.
        case REQ_GRP_CALL:
            // 이벤트를 표시할 문구를 만든다.
            CharSequence statusText = HistoryFormatter.format(AppContextProvider.getInstance().getApplicationContext(), callRecord, false);
            if (!TextUtils.isEmpty(statusText)) {
                WeakReference<RoomChangeListener> refListener = listeners.get(roomId);
                if (refListener != null) {
                    RoomChangeListener listener = refListener.get();
                    if (listener != null) {
                        listener.onRoomChanged(ListState.SHOW_MESSAGE, statusText);
                    } else {
                        // A cleared reference removes the entry.
                        listeners.remove(roomId);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDelay(long serialNumber) {
        // The parameter is a serial or timestamp for incremental sync, not a delay.
        ApiRequestManager.getChangedRoomListAndMember(responseListener, serialNumber);
    }
}
