package unnamed;

/**
 * Defines request types.
 */
public enum RequestType2 {
    /**
     * The only constant; ConstantParser returns it as a fixed result.
     */
    REQUEST_GROUP_CALL
}
