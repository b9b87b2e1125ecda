package unnamed;

/**
 * 回调
 */
public interface ResponseHandler2 {

	/**
	 * onResponse
	 */
	void onResponse(Request request, Response response);
}
