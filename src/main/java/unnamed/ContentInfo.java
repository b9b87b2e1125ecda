/*
 * Plain holder for a content item's name, integer version and URL; the setters store values as
 * given and the getters return them unchanged.
 */
package unnamed;

public final class ContentInfo {
    private String name;
    private int version;
    private String url;

    public final String getName() { return this.name; }

    public final void setName(final String value) {
        this.name = value;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final int getVersion() { return this.version; }

    public final void setUrl(final String templateUrl) {
        this.url = templateUrl;
    }

    public final String getUrl() { return this.url; }
}
