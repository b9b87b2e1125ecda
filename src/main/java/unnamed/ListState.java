package unnamed;

/**
 * Room change messages that RoomEventManager sends to a room's listener.
 */
public final class ListState {
    /** A history line to show as a toast; the parameter is the CharSequence. */
    public static final int SHOW_MESSAGE = 1;
    /** The local user was removed from the room; the screen closes. */
    public static final int FINISH = 2;

    private ListState() {
    }
}
