package com.nhncorp.nelo2.android.util;

import java.util.HashMap;

/**
 * Values looked up once and kept for the life of the transport.
 */
public final class MemoryCache {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}
}
