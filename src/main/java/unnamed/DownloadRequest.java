/*
 * Queued entry pairing a URL with its downloader and an index into its fileCachers; the
 * constructor sets the index to 0, selecting the first store.
 */
package unnamed;

final class DownloadRequest
{
    final BackgroundImageDownloader owner;
    String url;
    int index;

    public DownloadRequest(BackgroundImageDownloader backgroundImageDownloader, String url)
    {
        owner = backgroundImageDownloader;
        this.url = url;
        index = 0;
    }
}
