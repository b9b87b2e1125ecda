package unnamed;

/**
 * Delivers a whole response to the listener through the SafeRunnable execute hook.
 */
final class ResponseDeliveryTask extends SafeRunnable {
	/**
	 * request
	 */
	private final Request request;

	/**
	 * response
	 */
	private final Response response;

	/**
	 * 构造方法
	 */
	public ResponseDeliveryTask(Request request, Response response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * @see unnamed.SafeRunnable#execute()
	 */
	@Override
	protected final void runTask() {
		// Reads the listener when the task runs.
		request.listener.onResponse(response);
	}
}
