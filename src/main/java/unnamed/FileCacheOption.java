package unnamed;

/**
 * A cache handler for files.<br/>
 * Downloaded files are not decoded.
 */
public class FileCacheOption extends CacheOption {

    /**
     * @return always <code>null</code> to prevent to decode.
     */
    @Override
    public final StreamDecoder createDecoder() {
        // Returning no decoder keeps downloads as plain files.
        return null;
    }

}
