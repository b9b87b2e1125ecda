package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 回调
 */
public interface ResponseStreamListener {

	/**
	 * onData
	 */
	void onData(ChannelBuffer buffer, long offset, AbstractConnection connection, int index);

	/**
	 * onResponse
	 */
	void onResponse(Response response);
}
