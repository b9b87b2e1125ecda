/*
 * Mutable record for one media bucket in the album list. It is carried through the name, cover and
 * count loading stages, and state records which stage it has reached.
 */
package jp.quatenex.gallery.android.media;

import jp.quatenex.gallery.android.activity.LoadState;

public final class BucketEntry {
    public long bucketId;
    public MediaItem coverItem;
    public String name;
    public int count = 1;
    public int state = LoadState.NOT_LOADED;

    public BucketEntry() {
    }
    /**
     * Shallow copy: the new entry shares the same coverItem object.
     */
    public BucketEntry(BucketEntry e) {
        this.bucketId = e.bucketId;
        this.name = e.name;
        this.count = e.count;
        this.coverItem = e.coverItem;
        this.state = e.state;
    }
}
