package unnamed;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * A fake Drawable that will be attached to the imageView while the download is in
 * progress.
 * 
 * <p>Contains a reference to the actual download task, so that a download task can be
 * stopped if a new binding is required, and makes sure that only the last
 * started download process can bind its result, independently of the download
 * finish order.</p>
 */
final class TaskDrawable extends ColorDrawable {
	final GalleryImageLoader owner;
	
    /**
     * The task is held weakly, so once it is collected getTask returns null and the view counts as
     * idle.
     */
    private final WeakReference taskRef;

	public TaskDrawable(GalleryImageLoader owner, ImageLoadTask task) {
		// The idleCounter value is used as the placeholder color.
		super(owner.idleCounter);
		this.owner = owner;
        taskRef = new WeakReference(task);
    }

    public final ImageLoadTask getTask() {
        return (ImageLoadTask) taskRef.get();
    }
}
