package unnamed;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * HTTP transport whose pipeline factory holds the request handler that resetState resets.
 */
public class HttpTransport extends AbstractConnection {
/** The transport type. */
	final ProxyType transportType;
	
	/** The cached description. */
	private String cachedDescription;

	/** The pipeline factory. */
	private PipelineFactoryImpl pipelineFactory;

	/**
	 * Instantiates a new legy connection.
	 *
	 * @param connType the conn type
	 * @param ct the transport type
	 */
	public HttpTransport(ConnectionType connType, ProxyType ct) {
		super(connType);
		this.transportType = ct;

		// Called from the constructor, so pipelineFactory is set before resetState can run.
		createSender(connType);
	}

	/**
	 * Creates the sender.
	 *
	 * @param connType the conn type
	 * @return the bootstrap
	 */
	@Override
	public final ClientBootstrap createSender(ConnectionType connType) {
		ClientBootstrap plainBootstrap;
		if (connType.isSecure()) {
			// Secure connections use a 180000 ms value and the host name for the SSL channel
			// factory.
			plainBootstrap = new ClientBootstrap(new SslChannelFactory(180000, connType.getHost()));
			pipelineFactory = new PipelineFactoryImpl(this);
		} else {
			plainBootstrap = new ClientBootstrap(new NioClientSocketChannelFactory());
			pipelineFactory = new PipelineFactoryImpl(this);
		}

		plainBootstrap.setPipelineFactory(pipelineFactory);
		// Connect timeout of 20000 ms, with Nagle's algorithm disabled and TCP keepalive on.
		plainBootstrap.setOption("connectTimeoutMillis", Integer.valueOf(20000));
		plainBootstrap.setOption("tcpNoDelay", Boolean.valueOf(true));
		plainBootstrap.setOption("keepAlive", Boolean.valueOf(true));
		return plainBootstrap;
	}

	/**
	 * Reset state.
	 */
	@Override
	protected final void resetState() {
		pipelineFactory.resetHandler();
	}

	/**
	 * Sets the buffer size.
	 *
	 * @param objectBufferSize the new buffer size
	 */
	@Override
	public final void setBufferSize(int objectBufferSize) {
	}

	/**
	 * Prepare request.
	 *
	 * @param request the request
	 */
	@Override
	protected final void prepareRequest(Request request) {
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public final String toString() {
		// The description is built once. Later changes to the connection type are not reflected,
		// and a null type caches an empty string.
		if (cachedDescription == null) {
			StringBuilder builder = new StringBuilder();
			ConnectionType connType = getConnectionType();
			if (connType != null) {
				builder.append(connType.getProtocol());
				if (connType.isSecure()) {
					builder.append("(ssl)");
				}
				builder.append("://").append(connType.getHost()).append(":").append(connType.getPort());
				if (transportType == ProxyType.LONG_POLLING) {
					builder.append("[LP]");
				}
			}

			cachedDescription = builder.toString();
		}
		return cachedDescription;
	}
}
