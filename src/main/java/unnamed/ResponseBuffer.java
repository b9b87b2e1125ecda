package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResponseBuffer {
	ArrayList chunks = new ArrayList();

    Map headers = new HashMap();
    HttpRequest request;
    
    /**
     * Copies the request headers into a mutable map that decoding fills in further, leaving the
     * request itself unchanged.
     */
    ResponseBuffer(final HttpRequest request) {
        this.request = request;
        final Iterator iterator = request.getHeaders().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            this.headers.put(entry.getKey(), entry.getValue());
        }
    }
}
