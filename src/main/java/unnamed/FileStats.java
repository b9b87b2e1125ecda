package unnamed;

/**
 * Type with no members, referenced by CacheDependencies.
 */
public final class FileStats {
}
