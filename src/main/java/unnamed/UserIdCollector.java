package unnamed;

import java.util.HashSet;

/**
 * 수신된 채널 항목 데이터를 탐색해서 아직 로컬에 사용자 정보가 없는 ID들을 모으고 응답 이후 서버에 사용자 정보 쿼리를 시작한다.
 */
public abstract class UserIdCollector implements ResultListener {
    /** 아직 로컬에 저장되어 있지 않아서 서버에서 조회해야하는 사용자 ID들 */
    protected HashSet collectedIds;

    /**
     * Final so every subclass collects first and then sends at most one batched request.
     */
    @Override
    public final void onResult(Object data) {
        collectIds(data);
        // Null or empty means nothing to query, so no request is sent.
        if (collectedIds != null && !collectedIds.isEmpty()) {
            // No callback is passed, so results of this query are not handled here.
            Session.getInstance().requestUserInfo(null, (String[]) collectedIds.toArray(new String[collectedIds.size()]));
        }
    }

    public abstract void collectIds(Object data);
}
