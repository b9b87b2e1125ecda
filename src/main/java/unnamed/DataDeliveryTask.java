/*
 * Carries one chunk of streamed response data to the request's listener on an executor.
 * Request.deliverData builds it with the buffer, timestamp, connection and sequence, and run
 * passes them unchanged to ResponseStreamListener.onData.
 */
package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

final class DataDeliveryTask implements Runnable {
	/**
	 * request
	 */
	private final Request request;

	/**
	 * data
	 */
	private final ChannelBuffer data;

	/**
	 * timestamp
	 */
	private final long timestamp;

	/**
	 * connection
	 */
	private final AbstractConnection connection;

	/**
	 * sequence
	 */
	private final int sequence;

	/**
	 * 构造方法
	 */
	public DataDeliveryTask(Request request, ChannelBuffer data, long timestamp, AbstractConnection connection,
			int sequence) {
		this.request = request;
		this.data = data;
		this.timestamp = timestamp;
		this.connection = connection;
		this.sequence = sequence;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		request.listener.onData(data, timestamp, connection, sequence);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Names the task after the request path with dots turned into underscores, so a path a.b
		// gives a_b.
		return request.getPath().replace(".", "_");
	}

}
