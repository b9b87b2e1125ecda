/*
 * Resolves JPEG file paths inside the directory provided by CacheDirectory, creating that
 * directory when it is missing. Failures are printed and turned into a null result rather than
 * thrown.
 */
package com.linecorp.conference.common;

import java.io.File;

import unnamed.CacheDirectory;
import unnamed.SizeLimitException;

public final class ImageFiles
{
    /**
     * Appends ".jpg" to the name, so "avatar" becomes avatar.jpg in the cache directory. A
     * NullPointerException raised while building the path, including one from the directory
     * lookup, is caught and yields null.
     */
    public static File getImageFile(String fileName)
    {
        File imageFile;
        try
        {
            // If the directory lookup fails and returns null, no file is built and null is
            // returned.
            File imageDirectory = getImageDirectory();
            imageFile = imageDirectory == null ? null : new File(imageDirectory, fileName + ".jpg");
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            imageFile = null;
        }
        return imageFile;
    }

    /**
     * A SizeLimitException from the lookup leaves the result null. mkdirs runs only when the path
     * is not already a directory, and its return value is ignored.
     */
    private static File getImageDirectory()
    {
        File imageDirectory = null;
        try
        {
            imageDirectory = CacheDirectory.getDirectory();
            if (!imageDirectory.isDirectory())
            {
                imageDirectory.mkdirs();
            }
        }
        catch (SizeLimitException e)
        {
           e.printStackTrace();
        }
        return imageDirectory;
    }

    public static boolean isStorageAvailable()
    {
        return CacheDirectory.isAvailable();
    }
}
