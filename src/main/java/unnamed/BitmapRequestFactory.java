/*
 * Builds BitmapFileLoadRequest instances and wires each one to the factory's shared cache manager,
 * task manager and decoder. A DefaultBitmapDecoder serves as the shared decoder, and cached files
 * go under a fixed root name.
 */
package unnamed;

import android.graphics.BitmapFactory;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * A factory for BitmapRequest, which hides creation of default implementation classes.
 */
public class BitmapRequestFactory extends AbstractDownloadManager implements BitmapRequestCreator {

    public BitmapRequestFactory(final String rootDir, final HostNameResolver resolver) {
        super(rootDir, resolver);
    }

    @Override
    public final BitmapRequest createRequest(final String srcUrl, final Object attr, final BitmapFactory.Options option) {
        // Same as the four-argument form, with no visitor.
        return createRequest(srcUrl, attr, null, option);
    }

    @Override
    public BitmapRequest createRequest(final String srcUrl, final Object attr, final EntryVisitor v, final BitmapFactory.Options option) {
        // Subclasses override this method to return their own request type. The decoder set here
        // must be a BitmapDecoder, or setDecoder throws.
        final BitmapFileLoadRequest request = new BitmapFileLoadRequest(srcUrl, attr, v, option);
        request.setCacheManager(getCacheManager());
        request.setTaskManager(getTaskManager());
        request.setDecoder(getDecoder());

        return request;
    }

    @Override
    protected final String getRootName() {
        return "toyboximg";
    }

    @Override
    protected StreamDecoder createDecoder() {
        // Subclasses may replace this; any replacement must still be a BitmapDecoder for the
        // requests built here.
        return new DefaultBitmapDecoder();
    }

}
