/*
 * Builds the server URLs and the HTTP user agent from LineConfig state. Each host lookup chooses
 * by ServerStage phase: sandbox, alpha, beta, or anything else as production. In the alpha, beta
 * and production cases it also checks whether the state code is DISABLED. The public URL methods
 * prefix that host to a path containing the app id. getUserAgent packs module, app, platform,
 * device, market, locale and a user hash into the one string NoticeGetter checks for the app id.
 */
package unnamed;

/**
 * 서버의 URL을 모아놓은 클래스
 */
public final class ServerUrls {

	/**
	 * 특정 공지를 볼 수 있는 url을 생성한다.
	 * @param id 공지 고유번호
	 * @return {notice host}/{app id}/android/document/{공지 고유번호}
	 */
	public static String getDocumentUrl(String id) {
		StringBuilder sb = new StringBuilder();
		String host = null;
		ServerStage phase =  LineConfig.getPhase();
		// A switch on an enum throws NullPointerException when no phase is set.
		switch(phase) {
		case SANDBOX:
			host = "sdbx-lan3rd.apps-sandbox.example";
			break;
		case ALPHA:
			// A DISABLED state code selects the first host and any other state the second. The
			// beta and production cases follow the same rule.
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "notice.stage-alpha.example" : "notice2.stage-alpha.example";
			break;
		case BETA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "notice.stage-beta.example" : "notice2.stage-beta.example";
			break;
		// Covers production and any stage value that has no case of its own.
		default:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "notice.service.example" : "notice2.service.example";
			break;
		}
		// For app id "app" and id "42", the path is /app/android/document/42.
		sb.append("https://" + host)
		  .append(String.format("/%s/android/document/%s", LineConfig.getAppId(), id));
		return sb.toString();
	}

	/**
	 * 도움말 주소 가져오기.
	 * @param isPc PC용 여부
	 * @return url
	 */
	public static String getHelpUrl(boolean isPc) {
		// The two branches differ only in the final path segment: pc for the PC view, sp
		// otherwise.
		if(isPc){
			return getHelpHost() + String.format("/%s/android/pc", LineConfig.getAppId());
		}else{
			return getHelpHost() + String.format("/%s/android/sp", LineConfig.getAppId());
		}
	}

	/**
	 * 약관 주소 가져오기.
	 * @param type 약관 종류
	 * @return 약관 url
	 */
	public static String getTermsUrl(String type) {
		StringBuilder sb = new StringBuilder();
		String host = null;
		ServerStage phase =  LineConfig.getPhase();
		switch(phase) {
		case SANDBOX:
			host = "sdbx-terms3rd.apps-sandbox.example";
			break;
		case ALPHA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "terms.stage-alpha.example" : "terms2.stage-alpha.example";
			break;
		case BETA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "terms.stage-beta.example" : "terms2.stage-beta.example";
			break;
		default:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "terms.service.example" : "terms2.service.example";
			break;
		}
		// The type sits before the sp segment; a type of "privacy" gives /{app
		// id}/android/privacy/sp.
		sb.append("https://" + host).append(String.format("/%s/android/%s/sp", LineConfig.getAppId(), type));
		return sb.toString();
	}


	/**
	 * 카테고리별 count api 주소
	 */
	public static String getCountUrl(String category) {
		// A category of "notice" gives /v1/{app id}/android/count/notice on the API host.
		return getLanHost() + String.format("/v1/%s/android/count/%s", LineConfig.getAppId(), category);
	}

	/**
	 * @return url
	 */
	public static String getAppExternalUrl() {
		return getLanHost() + String.format("/v1/%s/android/app/external", LineConfig.getAppId());
	}

	/**
	 * @return url
	 */
	public static String getAndroidApiUrl() {
		return getLanHost() + String.format("/v1/%s/android", LineConfig.getAppId());
	}

	public static String getLogUrl() {
		return getLanHost() + "/v1/log";
	}

	/**
	 * Notice api host정보를 리턴한다.
	 * @return https://{api host}
	 */
	private static String getLanHost() {
		String host = null;
		ServerStage phase =  LineConfig.getPhase();
		switch(phase) {
		case SANDBOX:
			host = "sdbx-lan3rd.apps-sandbox.example";
			break;
		case ALPHA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "lan.stage-alpha.example" : "lan3rd.stage-alpha.example";
			break;
		case BETA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "lan.stage-beta.example" : "lan3rd.stage-beta.example";
			break;
		default:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "lan.service.example" : "lan3rd.service.example";
			break;
		}
		return "https://" + host;
	}

	private static String getHelpHost() {
		String host = null;
		ServerStage phase =  LineConfig.getPhase();
		switch(phase) {
		case SANDBOX:
			host = "sdbx-help3rd.apps-sandbox.example";
			break;
		case ALPHA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "help.stage-alpha.example" : "help2.stage-alpha.example";
			break;
		case BETA:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "help.stage-beta.example" : "help2.stage-beta.example";
			break;
		default:
			host = (LineConfig.getStateCode() == StateCodes.DISABLED) ? "help.service.example" : "help2.service.example";
			break;
		}
		return "https://" + host;
	}

	/**
	 * @return http user agent를 만들어 반환한다.
	 */
	public static String getUserAgent() {
		// Sections are appended in order. If any call throws, the catch keeps whatever was already
		// appended. For example, if getModuleVersion throws, the result is "LAN/", which
		// NoticeGetter rejects for lacking the app id.
		StringBuilder sb = new StringBuilder("LAN");
		try {
			sb.append("/").append(DeviceInfo.getModuleVersion())
			.append(" (").append(LineConfig.getAppId())
			.append("; ").append(VersionUtil.truncateVersion(DeviceInfo.getAppVersion(), 3))
			.append("; android; ").append(VersionUtil.truncateVersion(DeviceInfo.getPlatformVersion(), 2))
			.append("; ").append(DeviceInfo.getDeviceModel())
			.append("; ").append(LineConfig.getMarketCode())
			.append("; ").append(LineConfig.getLanguage())
			.append("; ").append(LineConfig.getCountry())
			.append("; ").append(getUserHash())
			.append(")");
		}catch(Exception e) {
			// ignore
		}
		return sb.toString();
	}

	/**
	 * @return user hash. 구할 수 없으면 "unknown"
	 */
	public static String getUserHash() {
		final String appId = LineConfig.getAppId();
		final String userKey = LineConfig.getUserKey();
		String userHash = null;
		// With no user key, the stored pref_user_hash is used. Otherwise the hash is the SHA-1 hex
		// of the user key followed by the app id.
		if(StringUtils.isEmpty(userKey)) {
			userHash = PreferenceStore.getString("pref_user_hash", "");
		}else {
			userHash = Sha1Hasher.sha1Hex(userKey + appId);
			if(userHash == null) {
				userHash = "";
			}
		}
		// hash값이 없으면 기본값 unknown을 사용한다.
		if(StringUtils.isEmpty(userHash)) {
			userHash = "unknown";
		}
		return userHash;
	}
}
