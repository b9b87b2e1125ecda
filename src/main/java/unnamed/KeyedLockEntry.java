/*
 * Pairs a reentrant lock with the number of holders of its key.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

final class KeyedLockEntry {
	
	final ReentrantLock lock;
	int refCount;

	KeyedLockEntry() {
		this.lock = new ReentrantLock();
		this.refCount = 0;
	}
	
}
