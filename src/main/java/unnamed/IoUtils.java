package unnamed;

import android.content.Context;

import java.io.File;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Cache folders of the file caches: a folder of the given name in the app's external cache
 * folder (its internal cache folder when there is no external storage), made when missing.
 */
public final class IoUtils {
	private IoUtils() {
	}

	public static File getCacheDirectory(String name) {
		Context context = AppContextProvider.getContext();
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir;
	}

	public static String getCacheDirectoryPath(String name) {
		return getCacheDirectory(name).getAbsolutePath();
	}
}
