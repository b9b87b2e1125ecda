package unnamed;

/**
 * Holds an error code, message and timestamp as a plain bean; nothing here checks or links the
 * fields, and toString prints all three.
 */
public final class NoticeErrorDto {
	private String errorCode;

	private String errorMessage;

	private long timestamp;

	public final String getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public final String toString() {
		return "NoticeErrorDto [errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ", timestamp=" + timestamp + "]";

	}
}
