/*
 * One version condition of a notice. The type picks the app or platform version, the condition is
 * le, eq or ge, and the value is the target version string read by NoticeUtil.isVersionMatch.
 */
package unnamed;

/**
 * 대상 버전 VO
 */
public final class NoticeTarget {

	/** 타입 platformVer appVer */
	private String type;
	/** 대상버전 조건 */
	private String condition;
	/** 대상 버전 */
	private String value;

	/**
	 * platformVer,appVer,undefined
	 */
	public final VersionType getVersionType() {
		// A null or unknown type parses to undefined, which isVersionMatch compares against the
		// platform version.
		return VersionType.parse(type);
	}

	public final void setType(final String type) {
		this.type = type;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(final String condition) {
		this.condition = condition;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(final String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();
		str.append("[type : ").append(type);
		str.append(", condition : ").append(condition);
		str.append(", value : ").append(value);
		str.append("]");
		return str.toString();
	}
}
