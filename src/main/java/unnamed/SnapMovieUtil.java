package unnamed;

import java.io.File;

/**
 * Tells the short clips that the camera app records into its snap movie folder.
 */
public final class SnapMovieUtil {

    private SnapMovieUtil() {
    }

    public static boolean isSnapMovie(File file) {
        File dir = file.getParentFile();
        return dir != null && dir.getName().equalsIgnoreCase("SnapMovie");
    }
}
