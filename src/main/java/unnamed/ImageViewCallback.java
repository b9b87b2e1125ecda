/*
 * Joins the completion and url callbacks into the listener type display takes.
 */
package unnamed;

public interface ImageViewCallback extends ImageLoadCallback
		, ImageUrlSetter
{
}
