package unnamed;

/**
 * Type with no members, implemented by HttpClientHelper.
 */
public interface ClientModule {
}
