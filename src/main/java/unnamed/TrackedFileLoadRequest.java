package unnamed;

/**
 * Tracks events on loading files.
 */
final class TrackedFileLoadRequest extends FileLoadRequest {

    /**
     * The option that tracks errors and so on.
     */
    private final FileCacheOption tracker;

    /**
     * Constructs the request.
     * @param srcUrl source URL
     * @param attr attribute of the request
     * @param visitor event handler
     * @param option cache option
     */
    TrackedFileLoadRequest(final String srcUrl, final Object attr, final EntryVisitor visitor, final FileCacheOption option) {
        super(srcUrl, attr, visitor);
        // Keeps the cache option that the creating factory supplied, alongside the request.
        tracker = option;
    }

}
