/*
 * Loads app update information for a listener, from the preference cache when possible and
 * otherwise from the app external API. The base task calls loadCache on a background thread and
 * calls fetchRemote only when that returns null. It then calls onResult once the task completes.
 * The fromNetwork flag links the two halves: fetchRemote sets it, and onResult saves data only
 * when it is set.
 */
package unnamed;

/**
 * AppInfo를 가져오는 task
 */
public final class AppInfoTask extends NoticeAsyncTask {

    private static LanLog logger = new LanLog("LAN-AppInfoTask");
    
    public AppInfoTask(NoticeListener listener) {
        super(listener);
    }

    /**
     * Stays false when the cache answered, so onResult never writes cached data back to the store.
     */
    private boolean fromNetwork = false;

    /**
     * 캐시된 AppInfo가 있으면 반환한다.
     */
    @Override
    protected final NoticeCallbackResult loadCache() {
    	try {
        	// The return value is ignored; the call only checks that a context exists, and if it
        	// throws, the task answers INVALID_PARAMETER without touching the cache.
        	LineConfig.getContext();
    	}
        catch (Exception e) {
            logger.error("AppInfoTask context is null");
            return new NoticeCallbackResult(new NoticeException(ErrorCode.INVALID_PARAMETER, "context is null"));
        }

        NoticeCallbackResult result = null;
        AppInfoData data = PreferenceStore.getAppInfo(true);
        if (data != null) {
            logger.debug("AppInfoTask return cache data. " + data);
            result = new NoticeCallbackResult(data);
        }

        // data null이면 network fetch로 진행되게 null 리턴한다.
        return result;
    }

    /**
     * 서버로 부터 데이터를 받아온다.
     * loadCache() 결과가 null일 경우에만 실행된다.
     */
    @Override
    protected final NoticeErrorResult fetchRemote() {
        this.fromNetwork = true;
        NoticeGetter getter = new NoticeGetter();
        getter.setResponseParser(new JsonCodec(new AppInfoConverter()));
        return getter.fetch(ServerUrls.getAppExternalUrl());
    }

    /**
     * 서버에서 받은 결과를 저장한다.
     */
    @Override
    protected final void onResult(NoticeCallbackResult result) {
        if (result.hasData()) {
            if (this.fromNetwork) {
                // Only server data is saved, so the next loadCache can answer from the store
                // instead of the network.
                PreferenceStore.saveAppInfo((AppInfoData)result.getData());
            }
        }
    }

}
