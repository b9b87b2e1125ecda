/*
 * Performs one GET request against a notice API and returns a NoticeErrorResult holding either
 * parsed data or a NoticeException. fetch first checks the required device and config values. It
 * then builds a NetClient whose user agent must contain the app id, and adds common parameters
 * that subclasses may extend. A 2xx body is parsed with the parser passed to setResponseParser, so
 * that setter must run before fetch. Any other status is parsed with the shared error parser. The
 * static helpers add per-category newTerm and timestamp parameters for subclasses.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import jp.quatenex.common.android.notice.board.BoardManager;

import org.apache.http.HttpResponse;
import org.json.JSONException;

/**
 * Notice를 가져오는 API를 호출하는 클래스
 */
public class NoticeGetter {

	protected final LanLog log = new LanLog("LAN-LineNoticeGetter");

	/**
	 * Static, so every getter shares one error parser. The success parser is set per instance.
	 */
	private static JsonCodec errorParser = new JsonCodec(new ErrorConverter());

	private JsonCodec responseParser;

    /**
     * network api 호출
     * @param url api 주소
     * @return api 호출 결과
     */
    public final NoticeErrorResult fetch(String url) {
        log.debug("getData url : " + url);
        NoticeErrorResult result = new NoticeErrorResult();
        // Validation runs before any client is built, so a missing value yields INVALID_PARAMETER
        // without a request being sent.
        if (!isValidParams()) {
            result = new NoticeErrorResult(new NoticeException(ErrorCode.INVALID_PARAMETER));
            return result;
        }
        NetClient client = createClient();
        if(client == null) {
        	result = new NoticeErrorResult(new NoticeException(ErrorCode.INTERNAL_ERROR, "httpClient create error"));
        	return result;
        }
        // 파라미터 구성
        NameValueList params = new NameValueList((byte) 0);
        addCommonParams(params);

        // 호출
        HttpResponse response = null;
        try {
        	response = client.executeGet(url, params);

        	InputStream in = response.getEntity().getContent();
        	int status = response.getStatusLine().getStatusCode();
        	// Any status from 200 to 299 counts as success. For example, a 204 still goes to the
        	// response parser, and a null parse result becomes RESPONSE_ERROR.
        	if(200 <= status && status < 300) {
        		// 성공
        		Object responseData = responseParser.fromStream(in);
        		// resonse가 없는 경우 error 처리
        		if(responseData != null) {
        			result.setData(responseData);
        		}else {
        			result.setError(new NoticeException(ErrorCode.RESPONSE_ERROR, "api responseData null"));
        		}
        	}else {
        		// 실패
        		NoticeErrorDto data = (NoticeErrorDto)errorParser.fromStream(in);
        		// If the error parser returns null, this dereference throws, and the general catch
        		// below reports INTERNAL_ERROR.
        		result.setError(new NoticeException(ErrorCode.RESPONSE_ERROR, data.getErrorMessage()));
        	}
        }catch(IOException e) {
        	log.error("IOException", e);
        	result.setError(new NoticeException(ErrorCode.NETWORK_ERROR, (byte) 0));
        }catch (JSONException e) {
        	log.error("JSONException", e);
        	result.setError(new NoticeException(ErrorCode.RESPONSE_ERROR, (byte) 0));
		}catch(Exception e) {
        	log.error("Exception", e);
        	result.setError(new NoticeException(ErrorCode.INTERNAL_ERROR, (byte) 0));
        }finally{
        	// Runs on every path, including when executeGet threw and response is still null.
        	NetClient.consumeResponse(response);
        }

        // 결과 리턴
        return result;
    }

	private NetClient createClient() {
		NetClient client = null;
		String userAgent = "";
		// getUserAgent returns a partial string when any of its parts throws, so an agent may lack
		// the app id. Each failed attempt sleeps 200 ms, so three failures cost about 600 ms
		// before the method gives up.
		for(int i = 0; i < 3; i++) {
			// 유효한 useragent가 만들어질 때까지 최대 3번 시도한다.
			userAgent = ServerUrls.getUserAgent();
			client = new NetClient(userAgent);
			if(isValidUserAgent(client)) {
				break;
			}
			client = null;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

    	log.debug("user-agent : " + userAgent);
    	// After three failed attempts, the rejected agent is reported through SendLogTask, and
    	// fetch turns the null client into INTERNAL_ERROR.
    	if(client == null) {
    		// http client 생성이 안되면 에러로 처리한다
    		SendLogTask sendLogTask = new SendLogTask("invalid userAgent : " + userAgent);
    		sendLogTask.execute();
    		log.error("invalid userAgent");
    	}
		return client;
	}

	/**
	 * 필수 파라미터(언어, 국가, 앱 버전, 플랫폼 버전, 기기, 마켓 코드)가 모두 있는지 검사한다.
	 * @return 모두 있으면 true
	 */
    private boolean isValidParams() {
    	boolean valid = true;
    	// The else-if chain stops at the first missing value, so only that value is logged even
    	// when several are missing.
    	if(StringUtils.isEmpty(LineConfig.getLanguage())) {
    		log.debug("isValidParams language");
    		valid = false;
    	}else if(StringUtils.isEmpty(LineConfig.getCountry())) {
    		log.debug("isValidParams country");
    		valid =  false;
    	}else if(StringUtils.isEmpty(DeviceInfo.getAppVersion())) {
    		log.debug("isValidParams appVer");
    		valid =  false;
    	}else if(StringUtils.isEmpty(DeviceInfo.getPlatformVersion())) {
    		log.debug("isValidParams platformVer");
    		valid =  false;
    	}else if(StringUtils.isEmpty(DeviceInfo.getDeviceModel())) {
    		log.debug("isValidParams device");
    		valid =  false;
    	}else if(StringUtils.isEmpty(LineConfig.getMarketCode())) {
    		log.debug("isValidParams marketCode");
    		valid =  false;
    	}
    	return valid;
    }

	/**
	 * http_useragent에 appid 정보가 포함되어 있지 않으면 invalid 하다.
	 * @param client
	 * @return
	 */
	private boolean isValidUserAgent(NetClient client) {
		boolean ret = true;
		// app id 포함여부 검사
		Object objAgent = client.getParams().getParameter("http.useragent");
		if(objAgent == null) {
			AppLogger.LOG.debug("isValidUserAgent param null");
			ret = false;
		}else {
			String userAgent = objAgent.toString();
			// The agent must contain the app id as a substring; a string cut short before the app
			// id fails this test.
			if(StringUtils.isEmpty(userAgent) || !userAgent.contains(LineConfig.getAppId())) {
				AppLogger.LOG.debug("isValidUserAgent false");
				ret = false;
			}
		}
		return ret;
	}

	/** 기본 파라미터를 추가한다. */
	protected void addCommonParams(NameValueList params) {
		// When isNewly is false the parameter is left out entirely rather than sent as false.
		if (LineConfig.isNewly()) {
			params.addPair("isNewly", "true");
		}

		final Map map = LineConfig.getExtraParams(); // 추가 파라미터
		if (map != null) {
			Set keys = map.keySet();
			// Keys and values are cast to String, so a non-String entry throws ClassCastException
			// out of addCommonParams.
			for (Object key : keys) {
				String name = (String) key;
				params.addPair(name, (String) map.get(name));
			}
		}
	}

	/**
     * newTerm 파라미터를 추가한다.
     */
	protected static void addNewTermParam(NameValueList params, String category) {
		// A null name selects the default parameter name "newTerm".
		addNewTermNamed(params, category, null); // newTerm
	}

	// timestamp를 추가한다.
	protected static void addTimestampNamed(NameValueList params, String category, String name) {
		final long ts = PreferenceStore.getLong("board_request_timestamp_" + category);
		if (ts != 0){
			// A stored timestamp of 0 leaves the parameter out. A null name sends it as
			// "timestamp".
			params.addPair((name == null) ? "timestamp" : name, String.valueOf(ts)); // timestamp
		}
	}

	// timestamp를 추가한다.
	protected static void addTimestampParam(NameValueList params, String category) {
		addTimestampNamed(params, category, null); // #timestamp
	}

	protected static void addNewTermNamed(NameValueList params, String category, String name) {
		final int newCount = BoardManager.getBoard(category).newMarkTerm;
		// A value of 0 or less omits the parameter; a value of 3 sends newTerm=3.
		if (newCount > 0) { params.addPair((name == null) ? "newTerm" : name, String.valueOf(newCount)); } // #newTerm
	}

    /**
     * responseParser를 설정한다.
     * @param parser response에 대한 파서
     */
    public final void setResponseParser(JsonCodec parser) {
    	responseParser = parser;
    }
}
