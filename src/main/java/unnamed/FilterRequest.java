/*
 * Parameters of one render request: the params, type, target view, the revert flag stored as
 * useCache, and the strip position. skipCache and forceRender are always false and animate is
 * always true.
 */
package unnamed;

import android.widget.ImageView;

final class FilterRequest {
    public final FilterParams filter;
    public final FilterType type;
    public final ImageView target;
    public final boolean useCache;
    public final boolean skipCache;
    public final boolean forceRender;
    public final int position;
    public final boolean animate;

    public FilterRequest(FilterParams filter, FilterType type, ImageView target,
                         boolean useCache, int position) {
        this.filter = filter;
        this.type = type;
        this.target = target;
        this.useCache = useCache;
        this.skipCache = false;
        this.forceRender = false;
        this.position = position;
        this.animate = true;
    }
}
