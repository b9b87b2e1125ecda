/*
 * Builds a per-chat folder path under the app's cache root, creating the folders as needed, and
 * makes sure an empty file named uploadImageSet exists inside it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class AlbumUploadFiles
{

    public static final File getUploadImageSetFile(String chatId)
    {
        // When getStorageDir returns null, the File(File, String) constructor treats the name as a
        // path of its own, relative to the working directory.
        File file = getStorageDir("albumuploader/" + chatId);
        File file1 = new File(file, "uploadImageSet");
        if (!file1.exists())
        {
            try
            {
                // A creation failure is only printed, and the File is returned either way, so
                // callers may get a path that does not exist.
                file1.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file1;
    }

    public static File getStorageDir(String subdirectory)
    {
        String rootPath = "";
        try
        {
            rootPath = CacheDirectory.getDirectory().getAbsolutePath();
        }
        catch (Exception exception) { }
        // The root falls back from CacheDirectory.getDirectory to the external dir, then to the
        // internal dir. If all three fail, the path starts at "/".
        if (TextUtils.isEmpty(rootPath))
        {
            File file1 = CacheDirectory.getExternalDir();
            if (file1 != null)
            {
                rootPath = file1.getAbsolutePath();
            } else
            {
                File file2 = CacheDirectory.getInternalDir();
                if (file2 != null)
                {
                    rootPath = file2.getAbsolutePath();
                }
            }
        }
        File file = new File(rootPath + "/" + subdirectory + "/");
        if (!file.exists() && !file.mkdirs())
        {
            return null;
        } else
        {
            return file;
        }
    }
}
