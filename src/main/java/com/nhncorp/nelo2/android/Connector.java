package com.nhncorp.nelo2.android;

/**
 * A connection to the NELO2 collector that ConnectorFactory hands out.
 */
abstract class Connector {

	public abstract boolean isOpen();

	public abstract void send(NeloEvent event, boolean retry) throws NeloException;

	public abstract void close();

	/**
	 * Releases the connection for good; the factory builds a new one afterwards.
	 */
	public void dispose() {
		close();
	}
}
