/*
 * Holds the status code constant CODE_OK, which equals 1.
 */
package unnamed;

/**
 * 状态码
 */
public final class StatusCodes {

	public static final int CODE_OK = 1;

	private static final int[] codeArray = new int[] {

			CODE_OK
	};

	protected StatusCodes() {
		// util class
	}
}
