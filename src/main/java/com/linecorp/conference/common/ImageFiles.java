package com.linecorp.conference.common;

import java.io.File;

import unnamed.CacheDirectory;
import unnamed.SizeLimitException;

public final class ImageFiles
{
    public static File getImageFile(String fileName)
    {
        File imageFile;
        try
        {
            // If the directory lookup fails and returns null, this still builds a relative ".jpg"
            // path; it does not throw.
            imageFile = new File(getImageDirectory(), fileName + ".jpg");
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            imageFile = null;
        }
        return imageFile;
    }

    private static File getImageDirectory()
    {
        File imageDirectory = null;
        try
        {
            imageDirectory = CacheDirectory.getDirectory();
            // The result of mkdirs is ignored, so the returned directory may not exist.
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
