/*
 * Carries a callback outcome that is either a data object or an error; each one-argument
 * constructor sets one and nulls the other, though the setters let both be set.
 */
package unnamed;

public class NoticeCallbackResult {
	private NoticeException error;

	private Object data;

	public NoticeCallbackResult() {
	}

	public NoticeCallbackResult(Object data) {
		this.data = data;
		this.error = null;
	}

	public NoticeCallbackResult(NoticeException error) {
		this.error = error;
		this.data = null;
	}

	public final NoticeException getError() {
		return error;
	}

	public final void setError(NoticeException error) {
		this.error = error;
	}

	public final Object getData() {
		return data;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	/**
	 * Looks only at data, so a result holding just an error counts as empty.
	 */
	public final boolean hasData() {
		return (data != null);
	}

	public final boolean isEmpty() {
		return (!hasData());
	}

	@Override
	public String toString() {
		return "NoticeCallbackResult [data=" + data + ", error=" + error + "]";
	}
}
