/*
 * Exposes the cache directory and package name of a held Android Context, which must be set before
 * either getter is called.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class AppEnvironment {

	protected Context context;
	
	public final File getCacheDirectory() {
		return this.context.getCacheDir();
	}
	
	public final String getPackageName() {
		return this.context.getPackageName();
	}
	
}
