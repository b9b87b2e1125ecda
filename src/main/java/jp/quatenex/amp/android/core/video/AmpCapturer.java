package jp.quatenex.amp.android.core.video;

import android.hardware.Camera;

/**
 * One camera of the device as AmpCapturerManager finds it, with the preview size and rate chosen
 * for it and, while capturing, the open Camera.
 */
public class AmpCapturer {
	public int cameraId;
	/** Camera.CameraInfo facing: 0 back, 1 front. */
	public int facing;
	/** Hardware orientation, corrected for known devices. */
	public int orientation;
	/** Extra rotation applied to captured frames. */
	public int rotation;
	/** Description such as "Camera 1, Facing front, Orientation 270". */
	public String name;
	public int width;
	public int height;
	public int fps;
	@SuppressWarnings("deprecation")
	public Camera camera;

	@Override
	public String toString() {
		return name;
	}
}
