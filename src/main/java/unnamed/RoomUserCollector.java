package unnamed;

import android.text.TextUtils;

import com.linecorp.conference.list.BadgeManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 방 목록 정보에서 사용자 ID를 파싱하고 주소록에서 찾을 수 없는 ID를 모은다. 모인 ID들은 무리 지어서 사용자 정보를 쿼리한다.
 */
public final class RoomUserCollector extends UserIdCollector {
    @Override
    public void collectIds(Object data) {
        // A null room returns early and leaves collectedIds as the previous call set it.
        RoomData chat = (RoomData) data;
        if (chat == null) {
            return;
        }

        // 메모리 캐쉬를 업데이트 한다.
        CacheManager.getInstance().updateChat(chat);

        // 주소록 영역에서 사용자 정보를 조회하지 않아도 되는 것들을 골라냈다.
        String myId = Session.getInstance().getMyUserId();
        Iterator<MemberData> it = chat.iterateMembers();
        // Reset per call, so IDs never carry over from an earlier room that had data.
        collectedIds = new HashSet<String>();
        while (it.hasNext()) {
            MemberData m = it.next();
            String userId = m.getUserId();

            // 내 ID가 아닌 것만 골라낸다.
            if (!TextUtils.equals(myId, userId)) {
                // 주소록에 없는 것만 골라내서 조회한다.
                if (CacheManager.getInstance().getContact(userId) == null) {
                    collectedIds.add(userId);
                }
            } else {
                // Only my own member entry drives the badge status, from that member's role.
                BadgeManager.getInstance().onStatusChanged(m.getRole());
            }
        }
    }
}
