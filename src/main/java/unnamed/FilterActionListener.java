package unnamed;

/**
 * Told when the user picks the camera-app entry of the filter strip.
 */
public interface FilterActionListener {
    void onLineCameraSelected();
}
