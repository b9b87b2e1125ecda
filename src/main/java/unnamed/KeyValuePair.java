/*
 * Plain holder for one string key and one string value, stored and returned unchanged, with no
 * equality or hashing of its own.
 */
package unnamed;

public final class KeyValuePair {
    private String key;
    private String value;

    public final String getKey() { return this.key; }

    public final void setKey(final String key) {
        this.key = key;
    }

    public final String getValue() { return this.value; }

    public final void setValue(final String value) {
        this.value = value;
    }
}
