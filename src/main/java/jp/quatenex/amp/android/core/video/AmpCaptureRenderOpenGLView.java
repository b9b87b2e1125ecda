/*
 * Turns the GL view into a camera capture view. It opens an android.hardware.Camera, runs an NV21
 * preview into an offscreen SurfaceTexture with three reusable callback buffers, and sends each
 * frame through JNI to the stream handle held by the parent view, along with a rotation in quarter
 * turns. The preview starts only once the surface is ready and capture has been requested,
 * whichever comes last. stopCapture releases the camera and drops the capturer, so restarting
 * needs setCapturer and then startCapture.
 */
package jp.quatenex.amp.android.core.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import jp.quatenex.amp.android.core.AmpLog;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

public class AmpCaptureRenderOpenGLView extends AmpAndroidGLES20 implements
		Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * surfaceReady and captureRequested are the gates startPreview waits for; captureStarted keeps
	 * it from running twice and is checked by onPreviewFrame and reDraw.
	 */
	private boolean surfaceReady = false;
	private boolean captureRequested = false;
	private boolean captureStarted = false;
	private boolean previewFrameLogged = false;
	private int captureRotation = 0;
	private int customRotation = 0;
	/**
	 * When set, frames are sent without rotation.
	 */
	private boolean streamNoOrientation = false;
	private PixelFormat pixelFormat = new PixelFormat();
	private int frameSize = 0;
	private SurfaceTexture previewTexture;
	AmpCapturer capturer;

	public final AmpCapturer getCapturer() {
		return capturer;
	}

	public AmpCaptureRenderOpenGLView(Context context) {
		super(context);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (isNativeHandleCreated()) {
			super.surfaceChanged(holder, format, width, height);
			surfaceReady = true;
			// Starts the preview here if startCapture was called before the surface existed.
			startPreview();
		}

        AmpLog.i("AmpCaptureOpenGLRenderView", "surfaceChanged : " + surfaceReady);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (isNativeHandleCreated()) {
			stopCapture();
			super.surfaceDestroyed(holder);
		}
		surfaceReady = false;

		AmpLog.i("AmpCaptureOpenGLRenderView", "surfaceDestroyed : " + surfaceReady);
	}

	public void setCapturer(final AmpCapturer c) {
		capturer = c;
		if (capturer != null) {
			if (isNativeHandleCreated()) {
				// Front-facing cameras are drawn mirrored; the capturer's rotation then becomes
				// the custom rotation used for frames.
				AmpJNIWrapper.ampGLSurfaceSetMirrorState(getNativeRenderHandle(),
						capturer.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
			}

			setCustomRotation(capturer.rotation);

	        AmpLog.i("AmpCaptureOpenGLRenderView", "setCapturer facing : " + capturer.facing);
		}
	}

	public final boolean startCapture() {
		captureRequested = true;
		return startPreview();
	}

	@SuppressWarnings("deprecation")
	private boolean startPreview() {
		boolean result = false;
		// Returns false without touching the camera unless capture was requested, the surface is
		// ready, the native handle exists and no preview is running.
		if(captureStarted || !surfaceReady || !isNativeHandleCreated() || !captureRequested) {
			return false;
		}
		try {
			if (!openCamera(capturer.cameraId, 0)) {
				return false;
			}
			AmpLog.i(logTag, "start initPreview : " + android.os.Build.VERSION.SDK_INT);
			// A failure while attaching the preview output is only logged, and setup continues.
			try {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					if (previewTexture == null) {
						previewTexture = new SurfaceTexture(42);
					}
					capturer.camera.setPreviewTexture(previewTexture);
				} else {
					capturer.camera.setPreviewDisplay(null);
				}
			} catch (Exception e) {
				AmpLog.e("AmpCaptureOpenGLRenderView", "failed initPreview: " + e.getMessage());
			}
			AmpLog.i(logTag, "end initPreview : " + android.os.Build.VERSION.SDK_INT);

			PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFormat);
			Camera.Parameters parameters = capturer.camera.getParameters();
			
			parameters.setPreviewSize(capturer.width, capturer.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(capturer.fps);
            
            capturer.camera.setParameters(parameters);

            // With NV21 at 12 bits per pixel, a 640x480 preview gives 640*480*12/8 = 460800 bytes
            // per buffer.
            frameSize = capturer.width * capturer.height * pixelFormat.bitsPerPixel / 8;
            for (int i = 0; i < 3; i++) {
                byte[] frameBuffer = new byte[frameSize];
                capturer.camera.addCallbackBuffer(frameBuffer);
            }

			capturer.camera.setPreviewCallbackWithBuffer(this);
			capturer.camera.startPreview();
			// Set only after startPreview returns, so an exception before this point lets
			// releaseUnstartedCamera free the camera.
			captureStarted = true;
			previewFrameLogged = false;

			result = true;
			AmpLog.i("AmpCaptureOpenGLRenderView", "tryStartCapture ["
					+ capturer.name + "] - " + capturer.width + ", "
					+ capturer.height + ", " + capturer.fps);
		} catch (Exception e) {
			AmpLog.e("AmpCaptureOpenGLRenderView", "startAmpCapturer excaption: " + e.getMessage());
			releaseUnstartedCamera();
		} catch (Error e) {
			AmpLog.e("AmpCaptureOpenGLRenderView", "startAmpCapturer error: " + e.getMessage());
			releaseUnstartedCamera();
		}
		return result;
	}

	private void releaseUnstartedCamera() {
		// Releases only a camera whose preview never started; a running one is left to
		// stopCapture.
		if (!captureStarted && capturer != null && capturer.camera != null) {
			try {
				capturer.camera.release();
			} catch (Exception e) {
				AmpLog.e("AmpCaptureOpenGLRenderView", "release excaption: " + e.getMessage());
			}
			capturer.camera = null;
		}
	}

	public final boolean stopCapture() {
		boolean result = false;
		if (captureStarted) {
			captureStarted = false;
			
			if (capturer != null && capturer.camera != null) {
				try {
					capturer.camera.stopPreview();
					capturer.camera.setPreviewCallbackWithBuffer(null);
					capturer.camera.release();
					result = true;
					AmpLog.i("AmpCaptureOpenGLRenderView", "stopAmpCapturer");
				} catch (Exception e) {
					AmpLog.e("AmpCaptureOpenGLRenderView", "stopAmpCapturer excaption: " + e.getMessage());
				}
			}
		}
		// The capturer and request are dropped even when nothing was running.
		capturer = null;
		captureRequested = false;
		return result;
	}

	public void setCaptureRotation(final int rotation) {
		this.captureRotation = rotation;
	}
	
	public void setStreamNoOrientation(final boolean noOrientation) {
		this.streamNoOrientation = noOrientation;
	}

	public void setCustomRotation(final int rotation) {
		if (capturer != null) {
			this.customRotation = rotation;
			capturer.rotation = customRotation;
		}
	}

	public void onPreviewFrame(final byte[] data, final Camera camera) {
		if (captureStarted && capturer != null) {
			// Frames of any other length are neither sent nor returned to the buffer queue. For
			// example, with captureRotation 90, orientation 90 and customRotation 0, a back camera
			// sends ((360-90)+90+0)%360/90 = 0 and a front camera sends 180/90 = 2;
			// streamNoOrientation forces 0.
			if (data != null && data.length == frameSize) {
				// Front cameras add the capture rotation, back cameras subtract it; result is in quarter turns
				AmpJNIWrapper.videoCaptureSendData(data, frameSize, 
						capturer.width, capturer.height, capturer.fps,
						streamNoOrientation ? 0 :
						capturer == null || !capturer.name.contains("Facing front") ? 
								((360 - captureRotation) + capturer.orientation + customRotation) % 360 / 90 : 
									(captureRotation + capturer.orientation + customRotation) % 360 / 90,
							System.currentTimeMillis(), getNativeStreamHandle());
				// Requeued after the native call returns, so the camera can fill this buffer
				// again.
				camera.addCallbackBuffer(data);
			}
		}

		// Logs only the first callback after each preview start, because startPreview resets the
		// flag.
		if (!previewFrameLogged) {
			AmpLog.i("AmpCaptureOpenGLRenderView", "onPreviewFrame = isCaptureStarted["
                                    + captureStarted + "] , ampCaptuerer[" + capturer
                                    + "] , data[" + data + "]");
			previewFrameLogged = true;
        }

    }

	public void reDraw() {
		if (captureStarted) {
			super.reDraw();
		}
	}

	@SuppressWarnings("deprecation")
	private boolean openCamera(final int cameraId, final int retry) {
		boolean opened = false;
		if (capturer != null) {
			try {
				if (capturer.camera != null) {
					capturer.camera.release();
				}
				capturer.camera = Camera.open(cameraId);
				opened = capturer.camera != null;
				if (opened) {
					AmpCapturerManager.selectPreviewSize(capturer, capturer.camera.getParameters(), getContext());
				}

			} catch (final Exception e) {
				AmpLog.e("AmpCaptureOpenGLRenderView",
						"failed to open Camera and Will Retry one more: " + e.getMessage());
				if (retry <= 0) {
					try {
						Thread.sleep(100);
						opened = openCamera(cameraId, retry + 1);
					} catch (final Exception e1) {
						AmpLog.e("AmpCaptureOpenGLRenderView",
								"failed to open Camera And Destroy: " + e.getMessage());
					}
				}
			}
		}

		return opened;
	}
}
