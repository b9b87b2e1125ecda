package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * 앱 업데이트 정보
 */
public final class AppInfoData {

	/**
	 * 버전 이름
	 */
	public String version;

	/**
	 * versionName과 대응되는 versionCode
	 */
	public String versionCode;

	/**
	 * 앱 형식의 마켓 주소
	 */
	public String marketAppLink;

	/**
	 * 브라우저용 마켓 주소
	 */
	public String marketBrowserLink;

	/**
	 * 마켓 short url
	 */
	public String marketShortUrl;

	/**
	 * 기타 정보들을 key-value형태로 저장
	 */
	public Map extras = null;

	@Override
	public final String toString() {
		StringBuilder sbExtra = new StringBuilder();
		if (extras != null) {
			sbExtra.append("[");
			// Each key and value is cast to String, so other types throw while the object is being
			// printed.
			for (String key : (Set<String>) extras.keySet()) {
				// 첫빠따를 빼고는 , 콤마 넣는다.
				if (sbExtra.length() != 1) {
					sbExtra.append(",");
				}
				sbExtra.append(key + ":" + (String) extras.get(key));
			}
			sbExtra.append("]");
		}
		return "AppInfoData [version=" + version + ", versionCode=" + versionCode
					+ ", marketAppLink=" + marketAppLink + ", marketBrowserLink=" + marketBrowserLink
					+ ", marketShortUrl=" + marketShortUrl
					+ ", extras=" + sbExtra + "]";
	}
}
