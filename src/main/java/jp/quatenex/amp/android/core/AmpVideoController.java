/*
 * Manages video for one call or service: a WRITE media stream fed by the capture view and a READ
 * stream drawn by the stream view, each held as a native handle. setVideoBaseView must run first
 * to pick a camera and add the GL views to the given layouts; open then starts capture, and close
 * detaches the render handles and removes the views. Session queries and the pause or block
 * switches act only after setNativeHandle supplies a non-zero handle. release destroys both
 * streams, and later calls recreate them on demand.
 */
package jp.quatenex.amp.android.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import jp.quatenex.amp.android.core.device.AmpDeviceUtil;
import jp.quatenex.amp.android.core.device.CameraFacing;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioVideoDirT;
import jp.quatenex.amp.android.core.video.AmpAndroidGLES20;
import jp.quatenex.amp.android.core.video.AmpCapturer;
import jp.quatenex.amp.android.core.video.AmpCapturerManager;
import jp.quatenex.amp.android.core.video.AmpCaptureRenderOpenGLView;

public class AmpVideoController {

	private Context context = null;
	private FrameLayout baseView = null;
	private FrameLayout streamBaseView = null;
	private AmpCaptureRenderOpenGLView captureView = null;
	private AmpAndroidGLES20 streamView = null;
	private CameraFacing cameraType = null;
	/**
	 * -1 means no camera chosen yet; setVideoBaseView then picks 0 when the device reports
	 * FACING_BACK_ONLY and 1 otherwise, and release resets it to -1.
	 */
	private int cameraFacing = -1;
	private int captureRotation = 0;
	private boolean captureStreamPaused = false;
	private boolean captureInterrupted = false;
	private boolean captureBlur = false;
	private boolean streamBlur = false;
	/**
	 * Radius passed to a view when its blur is on; 0.0f is passed to switch blur off.
	 */
	private static float BLUR_RADIUS = 0.02F;
	/**
	 * Set by initServiceSession; selects the service variants of the native pause and block calls.
	 */
	private boolean serviceSession = false;

	/**
	 * Both streams exist from construction; release zeroes the handles and createStreamsIfReleased
	 * rebuilds them.
	 */
	private long captureStreamHandle = AmpJNIWrapper.ampVideoMediaStreamCreate(AmpMioVideoDirT.AMP_MIO_VIDEO_DIR_WRITE);
	private long streamHandle = AmpJNIWrapper.ampVideoMediaStreamCreate(AmpMioVideoDirT.AMP_MIO_VIDEO_DIR_READ);
	private long nativeHandle;

	public void initServiceSession() {
		serviceSession = true;
	}

	/**
	 * Destroys both native streams and resets the camera choice and blur flags, but leaves
	 * captureView and streamView in their layouts; close is what removes them.
	 */
	final void release() {
		AmpJNIWrapper.ampVideoMediaStreamDestroyed(captureStreamHandle);
		AmpJNIWrapper.ampVideoMediaStreamDestroyed(streamHandle);
		captureStreamHandle = 0;
		streamHandle = 0;
		nativeHandle = 0;
		cameraFacing = -1;
		captureBlur = false;
		streamBlur = false;
	}

	final void setNativeHandle(long handle) {
		nativeHandle = handle;
	}

	private boolean hasSession() {
		return nativeHandle != 0;
	}

	/**
	 * Zero marks a stream released by release; only such streams are recreated, so live handles
	 * are kept.
	 */
	private void createStreamsIfReleased() {
		if (captureStreamHandle == 0) {
			captureStreamHandle = AmpJNIWrapper.ampVideoMediaStreamCreate(AmpMioVideoDirT.AMP_MIO_VIDEO_DIR_WRITE);
		}
		if (streamHandle == 0) {
			streamHandle = AmpJNIWrapper.ampVideoMediaStreamCreate(AmpMioVideoDirT.AMP_MIO_VIDEO_DIR_READ);
		}
	}

	/**
	 * Recreates a released stream first, so the lookup runs on a newly created stream rather than
	 * a zeroed handle.
	 */
	final long getStreamMioHandle() {
		createStreamsIfReleased();
		return AmpJNIWrapper.ampVideoMediaStreamGetMIOHandle(streamHandle);
	}

	final long getCaptureMioHandle() {
		createStreamsIfReleased();
		return AmpJNIWrapper.ampVideoMediaStreamGetMIOHandle(captureStreamHandle);
	}

	/**
	 * Returns false when capture is null, when no capturer matches the chosen facing, or when
	 * creating the capture view throws; a null stream layout only skips the stream view.
	 */
	public boolean setVideoBaseView(FrameLayout capture, FrameLayout stream) {
		boolean result = false;
		if (capture == null) {
			return result;
		}
		createStreamsIfReleased();
		context = capture.getContext();
		baseView = capture;
		streamBaseView = stream;
		cameraType = AmpDeviceUtil.getSupportedCameraType(context);
		try {
			// A facing chosen earlier, for example by cameraSwitch, is kept; only the first setup,
			// or one after release, picks a default.
			if (cameraFacing == -1) {
				if (cameraType == CameraFacing.FACING_BACK_ONLY) {
					cameraFacing = 0;
				} else {
					cameraFacing = 1;
				}
			}
			AmpCapturerManager manager = AmpCapturerManager.getInstance();
			AmpCapturer capturer = manager.findCameraByFacing(cameraFacing);
			if (capturer != null) {
				if (stream != null) {
					createStreamView();
				}
				result = createCaptureView(capturer);
			}
		} catch (Exception e) {
			AmpKitLog.verbose("AmpKitVideoController", "AmpVideo setVideoBaseView excaption: " + e.getMessage());
		}
		return result;
	}

	public boolean open() {
		boolean result = false;
		// cameraType is assigned only in setVideoBaseView, so open returns false until that has
		// run.
		if (cameraType != null) {
			AmpKitLog.info("AmpKitVideoController", "[IN]videoCameraStart :: " + cameraType.toString());
			try {
				// With no stream view the start is allowed; with one, its native handle must
				// already exist or false is returned and capture is not started.
				if (streamView == null) {
					result = true;
				} else {
					result = streamView.isNativeHandleCreated();
				}

				// If the capture view is missing or its native handle is not ready, result stays
				// true and capture is not started.
				if (result && captureView != null && captureView.isNativeHandleCreated()) {
					result = captureView.startCapture();
				}
				if (!result) {
					AmpKitLog.verbose("AmpKitVideoController", "[OUT]videoCameraStart  error");
				}
			} catch (Exception e) {
				AmpKitLog.verbose("AmpKitVideoController", "AmpVideoStart excaption: " + e.getMessage());
				result = false;
			}
			AmpKitLog.info("AmpKitVideoController", "[OUT]videoCameraStart camera Name:" + (captureView != null ? captureView.getCapturer() : "") + "support: "
					+ cameraType);
		}
		return result;
	}

	/**
	 * Stops capture, then sets each stream's render handle to 0 before removing and dropping its
	 * view; the streams themselves stay alive until release.
	 */
	public boolean close() {
		AmpKitLog.info("AmpKitVideoController", "[IN] AmpVideoStop");
		boolean result = true;
		try {
			if (captureView != null) {
				captureView.stopCapture();
			}
			if (captureView != null) {
				AmpJNIWrapper.ampVideoMediaStreamSetRenderHandle(captureStreamHandle, 0);
				if (baseView != null) {
					baseView.removeAllViews();
				}
				captureView = null;
			}
			if (streamView != null) {
				AmpJNIWrapper.ampVideoMediaStreamSetRenderHandle(streamHandle, 0);
				if (streamBaseView != null) {
					streamBaseView.removeAllViews();
				}
				streamView = null;
			}
			AmpKitLog.info("AmpKitVideoController", "[OUT] AmpVideoStop true");
		} catch (Exception e) {
			result = false;
			AmpKitLog.verbose("AmpKitVideoController", "AmpVideoStop: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Restarts capture on the first listed camera with the opposite facing. cameraFacing changes
	 * only when that restart succeeds; if startCapture fails, capture stays stopped with the new
	 * capturer set, and if no such camera exists nothing changes.
	 */
	public boolean cameraSwitch() {
		boolean result = false;
		AmpKitLog.info("AmpKitVideoController", "[IN]AmpCameraSwitch");
		if (captureView != null) {
			AmpCapturer capturer = captureView.getCapturer();
			if (capturer != null) {
				List<AmpCapturer> list = AmpCapturerManager.getInstance().getCameras();
				if (list != null && !list.isEmpty()) {
					// For example, a current facing of 1 looks for 0; any other value, including
					// 0, looks for 1.
					int facing = capturer.facing == 1 ? 0 : 1;

					AmpCapturer nextCapturer = null;
					for (AmpCapturer c : list) {
						if (c.facing == facing) {
							nextCapturer = c;
							break;
						}
					}

					if (nextCapturer != null) {
						captureView.stopCapture();
						captureView.setCapturer(nextCapturer);
						if (captureView.startCapture()) {
							cameraFacing = facing;
							result = true;
						}
					}
				}
			}
		}
		AmpKitLog.info("AmpKitVideoController", "[OUT]videoCameraSwitch Camera Facing result(" + result + ") : " + cameraFacing + "SupportCamera: " + cameraType);
		return result;
	}
	
	public boolean isVideoSupported() {
		boolean supported = false;
		boolean remoteSupported = false;
		if (hasSession()) {
			// The local state and the remote side must both report AMP_TRUE; without a session the
			// answer is false.
			supported = AmpJNIWrapper.ampKitGetStateIsVideoSupported(nativeHandle) == AmpBoolT.AMP_TRUE ? true : false;
			remoteSupported = supported && AmpJNIWrapper.ampKitGetRemoteVideoSupport(nativeHandle) == AmpBoolT.AMP_TRUE;
		}
		return (supported && remoteSupported) ? true : false;
	}

	public void setVideoCaptureStreamPause(boolean on) {
		if (hasSession()) {
			if (serviceSession) {
				AmpJNIWrapper.ampKitSetServiceLocalVideoPaused(nativeHandle, on == true ? AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);
			} else {
				AmpJNIWrapper.ampKitSetLocalVideoPaused(nativeHandle, on == true ? AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);
			}
			// Cached only when a session exists, so isVideoCaptureStreamPause reports the last
			// value sent to native code.
			captureStreamPaused = on;
		}
	}

	public boolean isVideoCaptureStreamPause() {
		return captureStreamPaused;
	}

	public void setVideoStreamInterrupt(boolean on) {
		if (hasSession()) {
			if (serviceSession) {
				AmpJNIWrapper.ampKitSetServiceLocalVideoBlocked(nativeHandle, on == true ? AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);
			} else {
				AmpJNIWrapper.ampKitSetLocalVideoBlocked(nativeHandle, on == true ? AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);
			}
			// Blocking also stops the camera; unblocking restarts it only when the capture view's
			// native handle exists.
			if (on) {
				if (captureView != null)
					captureView.stopCapture();
			} else {
				if (captureView != null && captureView.isNativeHandleCreated()) {
					captureView.startCapture();
				}
			}
			captureInterrupted = on;
		}
	}

	public boolean isVideoCaptureInterrupted() {
		return captureInterrupted;
	}

	public boolean isVideoRemotePause() {
		// Defaults to true without a session, while isVideoRemoteInterrupted defaults to false.
		boolean paused = true;
		if (hasSession()) {
			paused = AmpJNIWrapper.ampKitGetRemoteVideoPaused(nativeHandle) == AmpBoolT.AMP_TRUE ? true : false;
		}
		return paused;
	}

	public boolean isVideoRemoteInterrupted() {
		boolean blocked = false;
		if (hasSession()) {
			blocked = AmpJNIWrapper.ampKitGetRemoteVideoBlocked(nativeHandle) == AmpBoolT.AMP_TRUE ? true : false;
		}
		return blocked;
	}

	/**
	 * The rotation is cached even without a capture view, and createCaptureView applies it to the
	 * next view; nothing is cached while the kit is uninitialized.
	 */
	public void setCaptureRotation(int rotation) {
		if (AmpKitManager2.getInstance().isInitialized()) {
			captureRotation = rotation;
			if (captureView != null) {
				captureView.setCaptureRotation(rotation);
			}
		}
	}

	/**
	 * Unlike setCaptureRotation, nothing is cached here, so a capture view created later does not
	 * get this rotation.
	 */
	public void setCustomRotation(int rotation) {
		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			if (captureView != null) {
				captureView.setCustomRotation(rotation);
			}
		}
	}

	public void setCaptureRenderFullScreen(boolean full) {
		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			if (captureView != null) {
				captureView.setMatchParent(full);
			}
		}
	}

	public void setStreamRenderFullScreen(boolean full) {
		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			if (streamView != null) {
				streamView.setMatchParent(full);
			}
		}
	}

	/**
	 * The flag is cached so createCaptureView can reapply it to a new view; with the kit
	 * uninitialized even the flag is left unchanged.
	 */
	public void setCaptureRenderBlurEffect(boolean on) {
		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			captureBlur = on;
			if (captureView != null) {
				captureView.setBlurRadius(captureBlur ? BLUR_RADIUS : 0.0f);
			}
		}
	}

	public void setStreamRenderBlurEffect(boolean on) {
		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			streamBlur = on;
			if (streamView != null) {
				streamView.setBlurRadius(streamBlur ? BLUR_RADIUS : 0.0f);
			}
		}
	}

	public int getCapturerSize() {
		return AmpCapturerManager.getInstance().getCameraCount();
	}

	/**
	 * Reads the facing from the current capturer and returns -1 without one; after a failed switch
	 * this can differ from cameraFacing.
	 */
	public int getCameraFacing() {
		int facing = -1;
		if (captureView != null) {
			AmpCapturer capturer = captureView.getCapturer();
			if (capturer != null) {
				facing = capturer.facing;
			}
		}
		return facing;
	}

	public String getCurrentCapturerName() {
		String name = null;
		if (captureView != null) {
			AmpCapturer capturer = captureView.getCapturer();
			if (capturer != null) {
				name = capturer.name;
			}
		}
		return name;
	}

	public void setVideoStreamNoOrientation(boolean no) {
		if (captureView != null) {
			captureView.setStreamNoOrientation(no);
		}
	}

	/**
	 * Configures the GL view from the application context, adds it to baseView, reapplies the
	 * cached blur flag, then registers the view's render handle with the capture stream; an
	 * exception at any step returns false with captureView already assigned.
	 */
	private boolean createCaptureView(AmpCapturer capturer) {
		boolean result = false;
		try {
			captureView = new AmpCaptureRenderOpenGLView(context.getApplicationContext());
			captureView.setCapturer(capturer);
			captureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			captureView.setZOrderMediaOverlay(true);
			captureView.setCaptureRotation(captureRotation);
			captureView.setNativeStreamHandle(captureStreamHandle);
			baseView.addView(captureView);
			setCaptureRenderBlurEffect(captureBlur);
			AmpJNIWrapper.ampVideoMediaStreamSetRenderHandle(captureStreamHandle, captureView.getNativeRenderHandle());
			result = true;
		} catch (Exception e) {
			AmpKitLog.verbose("AmpKitVideoController", "createCaptureRenderView excaption: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same steps as createCaptureView minus the capturer and rotation; it needs a non-null
	 * streamBaseView, which setVideoBaseView checks before calling.
	 */
	private boolean createStreamView() {
		boolean result = false;
		try {
			streamView = new AmpAndroidGLES20(context.getApplicationContext());
			streamView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			streamView.setNativeStreamHandle(streamHandle);
			streamBaseView.addView(streamView);
			setStreamRenderBlurEffect(streamBlur);
			AmpJNIWrapper.ampVideoMediaStreamSetRenderHandle(streamHandle, streamView.getNativeRenderHandle());
			result = true;
		} catch (Exception e) {
			AmpKitLog.verbose("AmpKitVideoController", "createStreamRenderView excaption: " + e.getMessage());
		}
		return result;
	}
}
