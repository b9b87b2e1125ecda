package unnamed;

/**
 * Roles and states of a tile in a room's member grid, and the grid's view types.
 */
public final class ParticipantRole {
    public static final int OWNER = 0;
    public static final int ADMIN = 1;
    public static final int MEMBER = 2;
    public static final int GUEST = 3;
    public static final int INVITE = 4;
    public static final int SELF = 5;

    /** The only protocol a member connection has. */
    public static final int PROTOCOL = 0;

    public static final int VIEW_TYPE_MEMBER = 0;
    public static final int VIEW_TYPE_INVITE = 1;

    private ParticipantRole() {
    }
}
