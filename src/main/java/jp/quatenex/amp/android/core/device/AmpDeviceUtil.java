package jp.quatenex.amp.android.core.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Pair;

import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpVoiceComplexityLevelT;
import jp.quatenex.amp.android.core.jni.struct.AmpRect;

/**
 * Device capability checks used when the engine is initialized and when video is set up. Limits
 * that depend on processing power are chosen by the number of CPU cores.
 */
public final class AmpDeviceUtil {

	private AmpDeviceUtil() {
	}

	private static int getCoreCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static boolean isNeonSupport() {
		return AmpJNIWrapper.ampKitJniSysIsNeonSupport() == AmpBoolT.AMP_TRUE;
	}

	/**
	 * Devices with four or more cores capture in HD.
	 */
	public static boolean isHDCameraSupported() {
		return getCoreCount() >= 4;
	}

	/**
	 * Largest video size as (width, height), one of the preview sizes AmpCapturerManager prefers:
	 * 1280x720 with four or more cores, 640x480 with two or three, else 320x240.
	 */
	public static Pair<Integer, Integer> getVideoMaxResolution(Context context) {
		int cores = getCoreCount();
		if (cores >= 4) {
			return new Pair<Integer, Integer>(1280, 720);
		}
		if (cores >= 2) {
			return new Pair<Integer, Integer>(640, 480);
		}
		return new Pair<Integer, Integer>(320, 240);
	}

	/**
	 * Writes getVideoMaxResolution into the given native rectangle.
	 */
	public static void setVideoMaxResolution(Context context, AmpRect rect) {
		Pair<Integer, Integer> size = getVideoMaxResolution(context);
		rect.setWidth(size.first);
		rect.setHeight(size.second);
	}

	public static AmpVoiceComplexityLevelT getVoiceComplexityLevel() {
		int cores = getCoreCount();
		if (cores >= 4) {
			return AmpVoiceComplexityLevelT.AMP_VOICECOMPLEXITY_LEVEL_HIGHEST;
		}
		if (cores >= 2) {
			return AmpVoiceComplexityLevelT.AMP_VOICECOMPLEXITY_LEVEL_GENERAL;
		}
		return AmpVoiceComplexityLevelT.AMP_VOICECOMPLEXITY_LEVEL_LOWEST;
	}

	public static boolean isDeviceVideoSupported(Context context) {
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/**
	 * Which cameras the device has; FACING_CAMERA_NOT_ALL when it has none.
	 */
	@SuppressWarnings("deprecation")
	public static CameraFacing getSupportedCameraType(Context context) {
		boolean front = false;
		boolean back = false;
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				front = true;
			} else {
				back = true;
			}
		}
		if (front && back) {
			return CameraFacing.FACING_CAMERA_ALL;
		}
		if (front) {
			return CameraFacing.FACING_FRONT_ONLY;
		}
		if (back) {
			return CameraFacing.FACING_BACK_ONLY;
		}
		return CameraFacing.FACING_CAMERA_NOT_ALL;
	}
}
