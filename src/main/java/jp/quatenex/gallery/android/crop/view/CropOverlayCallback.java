/*
 * Callback interface for the crop overlay; it declares no methods.
 */
package jp.quatenex.gallery.android.crop.view;

public interface CropOverlayCallback
{
}
