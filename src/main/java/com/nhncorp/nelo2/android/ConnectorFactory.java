/*
 * Hands out one shared connection object to the send path, reusing it while it is still open and
 * otherwise disposing of it and building a new one. The port alone picks the kind: 443 gives an
 * HTTPS connector that is given only the host, and any other port gives a ThriftConnector that is
 * given host, port, timeout and the debug flag. getConnector is synchronized, so callers on
 * different threads never build two connectors at once.
 */
package com.nhncorp.nelo2.android;

import android.util.Log;

import java.nio.charset.Charset;

import unnamed.ConnectorException;

public final class ConnectorFactory
{
    private String host;
    private int port;
    private Charset charset;
    private int timeout;
    /**
     * Cached connector; it is replaced only when it is null or reports itself closed.
     */
    private Connector connector = null;
    private String path;
    /**
     * Read when a ThriftConnector is built, so changing it affects only connectors created
     * afterwards.
     */
    private boolean debug = false;

    public ConnectorFactory(String host, int port, Charset charset, int timeout, String path)
    {
        this.host = host;
        this.port = port;
        this.charset = charset;
        this.timeout = timeout;
        this.path = path;
    }

    /**
     * A closed connector is disposed before the field is cleared, so its resources are released
     * before the replacement is made.
     */
    public final synchronized Connector getConnector() throws ConnectorException
    {
        if (connector != null && connector.isOpen())
        {
            logDebug("[Nelo2ConnectorFactory] getConnector : connector is not null");
        }
        else
        {
            if (connector != null)
            {
                logDebug("[Nelo2ConnectorFactory] getConnector : connector is null or closed > try to dispose");
                connector.dispose();
            }
            connector = null;
            // port 443 goes over HTTPS, anything else over Thrift
            if (port == 443)
            {
                logDebug("[Nelo2ConnectorFactory] getConnector : create HttpsConnector");
                connector = new HttpsConnector(host);
            }
            else
            {
                logDebug("[ThriftConnectorFactory] getConnector : create ThriftConnector");
                connector = new ThriftConnector(host, port, timeout, debug);
            }
        }
        return connector;
    }

    public final void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * Writes to logcat only while debug is true.
     */
    private void logDebug(String str)
    {
        if (debug)
        {
            Log.d("[NELO2-LOGCAT] ThriftConnectorFactory", str);
        }
    }

}
