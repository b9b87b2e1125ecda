package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Images at the same path on different hosts hash alike, so cached entries match across mirrors.
 */
public final class UrlHasher
{
    /**
     * Hash of the URL's file part (path and query), ignoring the host;
     * the hash of the whole string if it is not a valid URL.
     */
    public static int hashUrl(String url)
    {
        String fileName = "";
        int hashCode = 0;

        // image url hashing
        boolean isURLString = true;
        try
        {
            fileName = new URL(url).getFile();
        }
        catch (MalformedURLException e)
        {
            isURLString = false;
            // A null url throws NullPointerException here, since the URL constructor rejects it as
            // malformed.
            hashCode = url.hashCode();
        }

        if (isURLString)
        {
            hashCode = fileName.hashCode();
        }
        return hashCode;
    }
}
