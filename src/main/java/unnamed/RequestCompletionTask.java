/*
 * Runs a request's completion callback with the request and its shared response object.
 * Request.completeRequest posts it only when a callback exists.
 */
package unnamed;

final class RequestCompletionTask implements Runnable {

	/**
	 * request
	 */
	private final Request request;

	/**
	 * 构造方法
	 */
	RequestCompletionTask(Request request) {
		this.request = request;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		request.callback.onComplete(request, request.response);
	}
}
