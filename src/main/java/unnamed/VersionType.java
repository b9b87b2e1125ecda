package unnamed;

/**
 * 버전에 대한 조건
 */
public enum VersionType {

	/** 플랫폼버전 */
	platformVer,
	/** 앱버전 */
	appVer,
	/** 해당하지 않는 버전 */
	undefined;

	public static VersionType parse(String versionTypeString) {
		try {
			// Case-sensitive, unlike the other parsers; null or unknown names become undefined.
			return valueOf(versionTypeString);
		} catch (Exception e) {
			return undefined;
		}
	}
}
