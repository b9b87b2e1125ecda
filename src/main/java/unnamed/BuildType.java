package unnamed;

/**
 * The kind of build the gallery library runs in.
 */
public enum BuildType {
    DEBUG, RELEASE
}
