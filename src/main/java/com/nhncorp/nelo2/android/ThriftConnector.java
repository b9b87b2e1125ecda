package com.nhncorp.nelo2.android;

import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ConnectorException;
import unnamed.NeloAppendClient;
import unnamed.ResultCode;

/**
 * Sends events to the collector with the Thrift ackedAppend call over a plain TCP socket.
 */
final class ThriftConnector extends Connector {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final TSocket socket;
	private final NeloAppendClient client;
	private final boolean debug;

	public ThriftConnector(String host, int port, int timeout, boolean debug) throws ConnectorException {
		this.debug = debug;
		socket = new TSocket(host, port, timeout);
		try {
			socket.open();
		} catch (TException e) {
			throw new ConnectorException("connect to " + host + ":" + port + " failed", e);
		}
		client = new NeloAppendClient(new TBinaryProtocol(socket));
	}

	@Override
	public boolean isOpen() {
		return socket.isOpen();
	}

	@Override
	public void send(NeloEvent event, boolean retry) throws NeloException {
		try {
			client.ackedAppend(toThrift(event));
			ResultCode result = client.ackedAppendResult();
			if (result != ResultCode.OK) {
				throw new NeloException("ackedAppend result : " + result);
			}
			if (debug) {
				Log.d("[NELO2-LOGCAT] ThriftConnector", "ackedAppend OK");
			}
		} catch (TException e) {
			close();
			throw new NeloException("ackedAppend failed : " + e.getMessage());
		}
	}

	@Override
	public void close() {
		socket.close();
	}

	private static unnamed.NeloEvent toThrift(NeloEvent event) {
		unnamed.NeloEvent out = new unnamed.NeloEvent();
		out.projectName = event.getProjectName();
		out.projectVersion = event.getProjectVersion();
		out.logType = event.getLogType();
		out.logSource = event.getLogSource();
		out.body = ByteBuffer.wrap(event.getBody().getBytes(UTF8));
		out.sendTime = event.getSendTime();
		out.setSendTimeIsSet();
		out.host = event.getHost();
		Map fields = new HashMap();
		for (Iterator it = event.getFields().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			fields.put(entry.getKey(), ByteBuffer.wrap(String.valueOf(entry.getValue()).getBytes(UTF8)));
		}
		out.fields = fields;
		return out;
	}
}
