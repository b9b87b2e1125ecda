/*
 * Maps a url and param to cache files, reporting freshness and presence and giving files for
 * reading or saving.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface FileCache2 {

	int getVersion();

	boolean isFresh(String url, Object param);

	boolean isCached(String url, Object param);

	File getFile(String url, Object param);

	File getOrCreateFile(String url, Object param) throws IOException;

	File getFileForSave(String url, Object param) throws IOException;
}
