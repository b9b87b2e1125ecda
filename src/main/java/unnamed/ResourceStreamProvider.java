/*
 * Supplies a stream; LineConfig.openResourceStream prefers it and passes no path.
 */
package unnamed;

import java.io.InputStream;

public abstract interface ResourceStreamProvider {
    public abstract InputStream openStream();
}
