package unnamed;

/**
 * A request that stores downloaded data into a local file system.
 */
public interface FileRequest extends Fetcher {
    // do nothing
}
