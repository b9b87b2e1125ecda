package com.nhncorp.nelo2.android;

/**
 * ConnectorFactory's choice for port 443. The collector here speaks Thrift on its own port, so
 * this connector never opens and refuses to send.
 */
final class HttpsConnector extends Connector {
	private final String host;

	public HttpsConnector(String host) {
		this.host = host;
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public void send(NeloEvent event, boolean retry) throws NeloException {
		throw new NeloException("HTTPS sending to " + host + " is not supported");
	}

	@Override
	public void close() {
	}
}
