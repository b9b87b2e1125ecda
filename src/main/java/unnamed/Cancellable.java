/*
 * Lets work be asked to stop and report whether it was.
 */
package unnamed;

public interface Cancellable {

	void cancel();
	
	boolean isCancelled();
}
