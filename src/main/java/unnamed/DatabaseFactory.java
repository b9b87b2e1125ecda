/*
 * Builds the DatabaseHelper that DatabaseManager caches, given an application context.
 */
package unnamed;

import android.content.Context;

public interface DatabaseFactory {
    DatabaseHelper createAdapter(final Context context);
}
