package unnamed;

/**
 * A NoticeCallbackResult built to carry only an error, with no data constructor.
 */
public final class NoticeErrorResult extends NoticeCallbackResult {
	public NoticeErrorResult() {
	}

	public NoticeErrorResult(NoticeException error) {
		super(error);
	}
}
