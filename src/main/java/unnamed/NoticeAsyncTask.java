package unnamed;

import android.os.AsyncTask;

public abstract class NoticeAsyncTask extends AsyncTask {

    protected static LanLog log = new LanLog("NoticeAsyncTask");

    NoticeListener listener; // task 수행 완료 후 이 객체로 결과 Callback을 호출한다.

    /**
     * loadCache() 나 fetchRemote()는 background thread에서 실행된다.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult();
    }

    /**
     * 결과를 처리하고 리스너를 호출한다.
     * @param resultObj task 결과
     */
    @Override
    protected void onPostExecute(Object resultObj) {
    	NoticeCallbackResult result = (NoticeCallbackResult)resultObj;

        super.onPostExecute(result);

        // result is assumed non-null; buildResult always returns a result object.
        log.debug("Notice result : " + result.toString());

        onResult(result);

        if (listener != null) {
            listener.onResult(result.hasData(), result);
        }

    }

    private NoticeCallbackResult buildResult() {
        // context는 없으면 안되는 필수 파라미터임
        try {
            LineConfig.getContext();
        }catch(Exception e) {
            log.error("NoticeAsyncTask context is null");
            return new NoticeCallbackResult(new NoticeException(ErrorCode.INVALID_PARAMETER, "context is null"));
        }

        // A non-null cache result skips the network call completely.
        NoticeCallbackResult result = loadCache();
        if (result == null) {
            final NoticeErrorResult apiResult = this.fetchRemote();

            // A subclass that returns null from fetchRemote is reported as INTERNAL_ERROR, not
            // passed on as null.
            if (apiResult == null) {
                result = new NoticeCallbackResult(new NoticeException(ErrorCode.INTERNAL_ERROR, "api result null"));
            } else if (apiResult.hasData()) {
                result = new NoticeCallbackResult(apiResult.getData());
            } else {
                result = new NoticeCallbackResult(apiResult.getError());
            }
        }
        return result;
    }

    /**
     * 캐시된 결과를 반환한다. 없으면 null.
     *
     * @return
     */
    protected NoticeCallbackResult loadCache() {

        // The default has no cache, so every run fetches from the server.
        return null;
    }

    /**
     * 서버에서 결과를 가져온다.
     * @return
     */
    protected abstract NoticeErrorResult fetchRemote();

    /**
     * 결과를 후처리한다.
     * @param result
     */
    protected void onResult( NoticeCallbackResult result) {
    }

    /**
     * task 실행 후 callback을 호출할 리스너와 함께 생성한다.
     * @param _listener
     */
    public NoticeAsyncTask(NoticeListener _listener) {
        listener = _listener;
    }

}
