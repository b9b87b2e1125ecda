/*
 * Mutable holder for an album's name, path, id and item count.
 */
package jp.quatenex.gallery.android.media;

public final class Album {
    public String name;
    public String path;
    public long id;
    public int count;
}
