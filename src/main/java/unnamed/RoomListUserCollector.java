package unnamed;

import android.text.TextUtils;

import com.linecorp.conference.list.BadgeManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 방 목록 정보에서 사용자 ID를 파싱하고 주소록에서 찾을 수 없는 ID를 모은다. 모인 ID들은 무리 지어서 사용자 정보를 조회한다.
 */
public final class RoomListUserCollector extends UserIdCollector {
    @Override
    public void collectIds(Object data) {
        RoomList chatList = (RoomList) data;
        if (chatList == null) {
            return;
        }

        RoomData[] chats = chatList.getRooms();

        // 방 동기화 정보를 업데이트한다.
        CacheManager.getInstance().applySync(chatList);

        // 주소록 영역에서 사용자 정보를 조회하지 않아도 되는 것들을 걸러낸다.
        String myId = Session.getInstance().getMyUserId();
        // A fresh set per call; being a set, an ID shared by several rooms is requested once.
        collectedIds = new HashSet<String>();
        for (RoomData chat : chats) {
            for (Iterator<MemberData> it = chat.iterateMembers(); it.hasNext(); ) {
                MemberData m = it.next();
                String userId = m.getUserId();

                // 내 ID가 아닌 것만 골라낸다.
                if (TextUtils.equals(myId, userId)) {
                    continue;
                }

                // 주소록에 없는 것들만 골라낸다.
                if (CacheManager.getInstance().getContact(userId) == null) {
                    collectedIds.add(userId);
                }
            }
        }

        // The badge is refreshed after every non-null list, whether or not any ID was collected.
        BadgeManager.getInstance().updateBadge();
    }
}
