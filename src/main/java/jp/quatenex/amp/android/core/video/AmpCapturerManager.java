/*
 * Builds, once per process, a list of the device's cameras through the legacy
 * android.hardware.Camera API. For each camera it records the id, the facing and the mounting
 * orientation; AmpCaptureDeviceManager can replace that orientation with a device-specific
 * rotation. getInstance creates the shared instance, and its constructor runs the enumeration, so
 * callers can then read the list, its size or the first camera with a given facing. The static
 * selectPreviewSize fills a capturer's width, height and fps from a camera's Camera.Parameters,
 * unless all three already hold positive values.
 */
package jp.quatenex.amp.android.core.video;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.quatenex.amp.android.core.AmpKitLog;
import jp.quatenex.amp.android.core.device.AmpDeviceUtil;

public class AmpCapturerManager {
    private static final String TAG = "AmpCaptureManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that a thread reading a
     * non-null value also sees a fully constructed manager.
     */
    private static volatile AmpCapturerManager instance = null;

    /**
     * Holds AmpCapturer entries in camera-id order. It stays null when no camera was recorded, and
     * getCameraCount reports that case as 0.
     */
    private List cameras = null;

    /**
     * Used only for membership: the first supported size in the camera's own order that equals any
     * row wins, so the order of these rows does not rank them.
     */
    private static final int[][] previewSizes = { { 1280, 720 }, { 640, 480 },
            { 320, 240 } }; // 16:9 - 4:3 - 4:3

    private AmpCapturerManager() {
        loadCameras();
    }

    public static AmpCapturerManager getInstance() {
        if (instance == null) {
            synchronized (AmpCapturerManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager and enumerating the cameras twice.
                if (instance == null) {
                    instance = new AmpCapturerManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private void loadCameras() {
        // Find the total number of cameras present
        int number = Camera.getNumberOfCameras();
        int orientation;

        // Record every camera with its facing and corrected orientation
        for (int i = 0; i < number; i++) {
            // The try is per camera, so a camera that throws is only logged and left out of the
            // list, while the loop goes on with the next id.
            try {
                AmpCapturer capturer = new AmpCapturer();

                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);

                capturer.cameraId = i;
                orientation = cameraInfo.orientation;
                capturer.orientation = orientation;
                capturer.facing = cameraInfo.facing;

                AmpKitLog.info(TAG, "Camera " + i + ", camera Orientation "
                        + capturer.orientation);

                // The raw sensor orientation is passed in, and -1 means no override. For example,
                // a raw orientation of 90 with a result of -1 keeps 90, while a result of 270
                // replaces it.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    int backCameraRotation = AmpCaptureDeviceManager
                            .getInstance().getCameraBackRotation(orientation);
                    if (backCameraRotation != -1)
                        capturer.orientation = backCameraRotation;
                    capturer.name = "Camera " + i + ", Facing back"
                            + ", Orientation " + capturer.orientation;
                    AmpKitLog.info(TAG, "Camera " + i + ", Facing back"
                            + ", Orientation " + capturer.orientation);
                } else {
                    int frontCameraRotation = AmpCaptureDeviceManager
                            .getInstance().getCameraFrontRotation(orientation);
                    if (frontCameraRotation != -1)
                        capturer.orientation = frontCameraRotation;
                    capturer.name = "Camera " + i + ", Facing front"
                            + ", Orientation " + capturer.orientation;
                    AmpKitLog.info(TAG, "Camera " + i + ", Facing front"
                            + ", Orientation " + capturer.orientation);
                }

                // The list is created lazily, so it remains null when every camera failed or none
                // exists.
                if (cameras == null)
                    cameras = new ArrayList();
                cameras.add(capturer);
            } catch (Exception e) {
                String message = "Exception : Camera " + i;
                String exceptionMessage = e.getLocalizedMessage();
                // Only the exact text "camera high temperature" is appended to the log line; any
                // other exception message is dropped.
                if (exceptionMessage != null
                        && exceptionMessage.equals("camera high temperature"))
                    message += " : " + exceptionMessage;
                AmpKitLog.info(TAG, message);
            }
        }

        AmpKitLog
                .info(TAG,
                        "init process : processed android.os.Build.DEVICE : "
                                + android.os.Build.DEVICE);
    }

    public final List getCameras() {
        return cameras;
    }

    public final int getCameraCount() {
        return this.cameras == null ? 0 : this.cameras.size();
    }

    /**
     * Linear scan that returns the first recorded camera whose facing equals the argument, or null
     * once the iterator runs out without a match.
     */
    public final AmpCapturer findCameraByFacing(int facing) {
        Iterator iterator = this.cameras.iterator();

        AmpCapturer capturer;

        do {
            if (!iterator.hasNext()) {
                capturer = null;
                break;
            }

            capturer = (AmpCapturer) iterator.next();
        } while (capturer.facing != facing);

        return capturer;
    }

    /**
     * Chooses a preview size that is no larger than the device's cap, and the highest listed frame
     * rate (at least 15). It writes both into capturer, leaving parameters untouched.
     */
    public static void selectPreviewSize(AmpCapturer capturer,
            Camera.Parameters parameters, Context context) {
        AmpKitLog.info(TAG, "processCaptureStatus In");

        // When width, height and fps are all positive, nothing is selected or changed.
        boolean setFromOutside = false;
        if (capturer.width > 0 && capturer.height > 0 && capturer.fps > 0)
            setFromOutside = true;

        if (!setFromOutside) {
            List supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            List supportedPreviewFrameRates = parameters
                    .getSupportedPreviewFrameRates();
            // Starting at 15 makes this a floor. Supported rates {7, 15, 30} give 30, while {10}
            // or a null list give 15.
            int maxFps = 15;

            if (supportedPreviewFrameRates != null) {
                for (Iterator iterator = supportedPreviewFrameRates.iterator(); iterator
                        .hasNext();) {
                    Integer currFpsObj = (Integer) iterator.next();
                    int currFps = currFpsObj.intValue();
                    if (currFps > maxFps)
                        maxFps = currFps;
                }

            }

            if (supportedPreviewSizes != null) {
                int prefWidth = 0;
                int prefHeight = 0;

                int bestIdx = 0;
                int bestWidth = 0;
                int bestHeight = 0;
                int minDiff = Integer.MAX_VALUE;

                Pair pair = AmpDeviceUtil.getVideoMaxResolution(context);
                int maxWidth = ((Integer) pair.first).intValue();
                int maxHeight = ((Integer) pair.second).intValue();
                // When isHDCameraSupported is true, the cap from getVideoMaxResolution is
                // overridden with 1280x720.
                boolean isTablet = AmpDeviceUtil.isHDCameraSupported();
                if (isTablet) {
                    maxWidth = 1280;
                    maxHeight = 720;
                }

                int supportedPreviewSizesCount = supportedPreviewSizes.size();
                // First pass: take the first size within the cap that matches a previewSizes row.
                // With a cap of 640x480 and sizes [1280x720, 640x480, 320x240], 1280x720 is too
                // large and 640x480 matches, so bestIdx becomes 1.
                for (int i = 0; i < supportedPreviewSizesCount; i++) {
                    Camera.Size size = (Camera.Size) supportedPreviewSizes
                            .get(i);
                    int width = size.width;
                    int height = size.height;

                    if (width > maxWidth || height > maxHeight) {
                        prefWidth = 0;
                        prefHeight = 0;
                    } else {
                        boolean found = false;
                        for (int j = 0; j < previewSizes.length; j++) {
                            if (width == previewSizes[j][0]
                                    && height == previewSizes[j][1]) {
                                prefWidth = width;
                                prefHeight = height;
                                found = true;
                                break;
                            }
                        }

                        if (found == false) {
                            prefWidth = 0;
                            prefHeight = 0;
                        }
                    }

                    if (prefWidth > 0 && prefHeight > 0) {
                        bestWidth = prefWidth;
                        bestHeight = prefHeight;
                        bestIdx = i;
                        break;
                    }

                }

                // Second pass, run only when the first pass found nothing. With a cap of 1280x720
                // (area 921600), 720x480 is 16-aligned, with a difference of 576000, but 800x600
                // is skipped because 600 is not a multiple of 16.
                if (bestWidth == 0 || bestHeight == 0) {
                    // fall back to the 16-aligned size closest in area to the maximum
                    for (int i = 0; i < supportedPreviewSizesCount; i++) {
                        Camera.Size size = (Camera.Size) supportedPreviewSizes
                                .get(i);
                        int width = size.width;
                        int height = size.height;
                        if (width % 16 == 0 && height % 16 == 0) {
                            int targetDiff = Math.abs((maxWidth * maxHeight)
                                    - (width * height));
                            if (targetDiff < minDiff) {
                                minDiff = targetDiff;
                                bestIdx = i;
                            }
                        }
                    }
                }

                // If neither pass picked an index, bestIdx is still 0, so the first supported size
                // is used.
                Camera.Size targetSize = (Camera.Size) supportedPreviewSizes
                        .get(bestIdx);
                int width = targetSize.width;
                int height = targetSize.height;

                if (capturer != null) {
                    capturer.width = width;
                    capturer.height = height;
                    capturer.fps = maxFps;
                }

                AmpKitLog.info(TAG, "selected Camera " + "Resolution"
                        + "maxFPS:" + maxFps + " width:" + width + " height:"
                        + height);
            }

            AmpKitLog.info(TAG, "processCaptureStatus Out");
        }
    }
}
