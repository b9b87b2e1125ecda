/*
 * Carries request flags: the only constructor fixes enabled and secure to false, and value is a
 * nullable Boolean that stays null until setValue is called.
 */
package unnamed;

/**
 * 请求标识
 */
public final class RequestFlags {

	/**
	 * enabled
	 */
	private final boolean enabled;

	/**
	 * secure
	 */
	private final boolean secure;

	/**
	 * value
	 */
	private Boolean value;

	/**
	 * 构造方法
	 */
	public RequestFlags() {
		enabled = false;
		secure = false;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isSecure() {
		return secure;
	}

	public final void setValue(boolean val) {
		this.value = val;
	}

	public final Boolean getValue() {
		return value;
	}
}
