/*
 * Hands out one reentrant lock per key and counts its holders, dropping the entry once the count
 * reaches zero. The pool never locks the lock itself; callers lock it, and each acquireLock must
 * be matched by one releaseLock for the same key. releaseLock on a key with no entry throws
 * NullPointerException.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class KeyedLockPool { 
	
	private final HashMap locks;

	public KeyedLockPool() {
		this.locks = new HashMap();
	}

	public final synchronized ReentrantLock acquireLock(final Object key) {
		KeyedLockEntry entry = (KeyedLockEntry) this.locks.get(key);
		if (entry == null) {
			entry = new KeyedLockEntry();
			this.locks.put(key, entry);
		}
		++entry.refCount;
		return entry.lock;
	}

	public final synchronized void releaseLock(final Object key) {
		KeyedLockEntry entry = (KeyedLockEntry) this.locks.get(key);
		--entry.refCount;
		// Once the entry is removed, a later acquireLock for the same key gets a new lock
		// instance.
		if (entry.refCount <= 0) {
			this.locks.remove(key);
		}
	}
	
}
