package unnamed;

/**
 * Extra of a drawable made by ImageLoader: the picture loaded from a full URL, without the CDN prefix.
 */
final class UrlImageTag {
    private final String url;

    UrlImageTag(String url) {
        this.url = url;
    }

    public final String getId() {
        return url;
    }

    @Override
    public final String toString() {
        return "UrlImageTag [ url : " + url + " ]";
    }
}
