package unnamed;

/**
 * 回调
 */
public interface RequestCallback2 {

	/**
	 * onComplete
	 */
	void onComplete(Request request, Response response);
}
