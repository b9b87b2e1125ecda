package unnamed;

/**
 * A checked exception that keeps an integer error code beside the usual message.
 */
public final class NoticeException extends Exception {
	private static final long serialVersionUID = -7067223385177840980L;

	protected int errorCode;

	public NoticeException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public NoticeException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	/**
	 * The byte argument is not stored; only the code is kept, with no message.
	 */
	public NoticeException(int errorCode, byte marker) {
		this.errorCode = errorCode;
	}
}
