/*
 * Reports one image's download progress to the status activity, tagging each update with the
 * image's position and the batch size given at construction.
 */
package jp.quatenex.gallery.android.activity;

import unnamed.EntryStats;
import unnamed.EntryVisitor;

public final class DownloadProgressListener
    implements EntryVisitor
{
    final ImageDownloadStatusViewerActivity activity;

    int index;
    int total;

    public DownloadProgressListener(ImageDownloadStatusViewerActivity activity, int index, int total)
    {
        this.activity = activity;
        this.index = index;
        this.total = total;
    }

    @Override
    public final void visit(EntryStats stats)
    {
        // Percent is getLastModified over getSize times 100, truncated to an int; e.g. 250 and
        // 1000 give 25.
        float percent = (float) stats.getLastModified() / stats.getSize() * 100.0F;
        activity.updateProgress(index, total, (int) percent);
    }
}
