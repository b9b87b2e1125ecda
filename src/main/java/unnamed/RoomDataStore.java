/*
 * Synchronized front over the room database. Each method fetches the current adapter from
 * DatabaseManager, casts it to ChatDatabase and hands over the read or write, returning a fixed
 * fallback when there is no adapter. Every method locks the single instance, so calls from
 * different threads run one at a time. The adapter must be a ChatDatabase, as
 * DefaultDatabaseFactory provides; any other DatabaseHelper makes the cast throw
 * ClassCastException.
 */
package unnamed;

public final class RoomDataStore {
    private static volatile RoomDataStore instance;

    public static RoomDataStore getInstance() {
        if (instance == null) {
            // Uses CacheManager.class as the lock, the same monitor DatabaseManager.getInstance
            // uses.
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new RoomDataStore();
                }
            }
        }
        return instance;
    }

    public final synchronized RoomData[] getRooms() {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        RoomData[] snapshot;
        if (helper != null) {
            // Returns whatever loadRooms yields; no copy is made here.
            snapshot = ((ChatDatabase) helper).loadRooms();
        } else {
            snapshot = null;
        }
        return snapshot;
    }

    public final synchronized int saveRooms(final RoomData[] rooms) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        // The int-returning writes give 2048 when there is no adapter and otherwise the
        // ChatDatabase result; readers give null, and countInvitedMembers gives -1.
        return helper != null ? ((ChatDatabase) helper).saveRooms(rooms) : 2048;
    }

    public final synchronized int saveRoom(final RoomData room) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).saveRoom(room) : 2048;
    }

    public final synchronized int updateRoom(final RoomData data) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        // Hands the given room to ChatDatabase.deleteRoom and returns its result.
        return helper != null ? ((ChatDatabase) helper).deleteRoom(data) : 2048;
    }

    public final synchronized UserData[] getUsers() {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).loadUsers() : null;
    }

    public final synchronized int saveUsers(final UserData... users) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).saveUsers(users) : 2048;
    }

    public final synchronized void recordInvites(final String[] ids) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        // With no adapter the ids are dropped without any signal, since this method returns
        // nothing.
        if (helper != null) {
            ((ChatDatabase) helper).recordInvites(ids);
        }
    }

    public final synchronized int countInvitedMembers() {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).countInvitedMembers() : -1;
    }

    public final synchronized String[] getRecentInvites() {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).getRecentInvites() : null;
    }

    public final synchronized int clearAll() {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).clearAll() : 2048;
    }

    public final synchronized UserData[] getUsersPage(final long fromId, final int limit) {
        final DatabaseHelper helper = DatabaseManager.getInstance().getAdapter();
        return helper != null ? ((ChatDatabase) helper).loadStaleUsers(fromId, limit) : null;
    }
}
