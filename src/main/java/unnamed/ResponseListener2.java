package unnamed;

/**
 * 回调
 */
public interface ResponseListener2 {

	/**
	 * onData
	 */
	void onData(DataBuffer buffer, long offset, AbstractConnection connection, int index);

	/**
	 * onResponse
	 */
	void onResponse(Response response);
}
