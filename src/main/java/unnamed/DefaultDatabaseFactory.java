/*
 * Lazily created factory whose createAdapter builds a new ChatDatabase on the file "room.db" on
 * each call. DatabaseManager keeps the result and calls again only while its slot is empty.
 */
package unnamed;

import android.content.Context;

public final class DefaultDatabaseFactory implements DatabaseFactory {
    private static DefaultDatabaseFactory instance = null;

    public static DefaultDatabaseFactory getInstance() {
        if (instance == null) {
            instance = new DefaultDatabaseFactory();
        }
        return instance;
    }

    @Override
    public final DatabaseHelper createAdapter(final Context context) {
        return new ChatDatabase(context, "room.db");
    }
}
