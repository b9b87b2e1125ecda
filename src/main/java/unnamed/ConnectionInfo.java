package unnamed;

/**
 * A member as a row of a member list: name, whether connected, role in the room.
 */
public interface ConnectionInfo {
    String getName();

    boolean isConnected();

    int getProtocol();

    boolean isAdmin();

    /** One of the {@link ParticipantRole} roles. */
    int getRole();
}
