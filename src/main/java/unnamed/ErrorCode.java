package unnamed;

/**
 * Error codes carried by NoticeException.
 */
public final class ErrorCode {
	public static final int INVALID_PARAMETER = 1;
	public static final int NETWORK_ERROR = 2;
	public static final int RESPONSE_ERROR = 3;
	public static final int INTERNAL_ERROR = 4;
}
