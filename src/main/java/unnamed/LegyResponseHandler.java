package unnamed;

/**
 * 回调
 */
public interface LegyResponseHandler {

	/**
	 * onResponse
	 */
	void onResponse(Request request, Response response);
}
