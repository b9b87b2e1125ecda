package unnamed;

/**
 * 回调
 */
public interface RequestCompletionCallback {

	/**
	 * onComplete
	 */
	void onComplete(Request request, Response response);
}
