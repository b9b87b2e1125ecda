/*
 * Process-wide holder for the single DatabaseHelper. init records the application context and the
 * factory and allocates a one-slot adapter array; getAdapter then creates the helper through the
 * factory on first use. init must have run once with a non-null factory, or getAdapter returns
 * null.
 */
package unnamed;

import android.content.Context;

public final class DatabaseManager {
    public static Context appContext;
    private static DatabaseFactory factory;
    private static volatile DatabaseManager instance = null;
    private int count;
    private DatabaseHelper[] adapters = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            // Locks on CacheManager.class, the same monitor RoomDataStore uses for its own
            // singleton.
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public final void init(final Context context, final DatabaseFactory factory) {
        if (factory != null) {
            DatabaseHelper2.initDirectories(context);
            if (this.adapters == null) {
                this.count = 1;
                this.adapters = new DatabaseHelper[1];
            } else {
                Logger.log(LogCategory.DB, "DataBaseManager", "mDBAdapter is not null");
            }
        }
        // The context and factory are stored even when factory is null; a null factory stops lazy
        // creation but leaves an adapter that already exists in place.
        appContext = context.getApplicationContext();
        DatabaseManager.factory = factory;
    }

    public final DatabaseHelper getAdapter() {
        return this.resolveAdapter();
    }

    /** Lazily creates the adapter through the factory; on failure the slot is cleared and null returned. */
    private DatabaseHelper resolveAdapter() {
        DatabaseHelper helper = null;
        if (this.adapters != null) {
            helper = this.adapters[0];
            try {
                if (factory != null) {
                    if (this.adapters != null && this.adapters[0] == null) {
                        final DatabaseHelper newHelper = factory.createAdapter(appContext);
                        // count is 1 once init has allocated the array, so the new helper is kept.
                        if (this.count > 0) {
                            this.adapters[0] = newHelper;
                        }
                    }
                    helper = this.adapters[0];
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Clearing the slot makes the next call ask the factory again.
                this.adapters[0] = null;
                helper = null;
            }
        }
        return helper;
    }
}
