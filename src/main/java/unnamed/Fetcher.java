/*
 * Declares a cancellable source whose fetch returns an object or throws IOException.
 */
package unnamed;

import java.io.IOException;

public interface Fetcher extends Cancellable {
	
	public Object fetch() throws IOException;
	
}
