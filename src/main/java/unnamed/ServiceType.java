package unnamed;

/**
 * How the user signed in: with a messenger account or as a guest of the conference server.
 */
public enum ServiceType {
    LINE,
    GUEST
}
