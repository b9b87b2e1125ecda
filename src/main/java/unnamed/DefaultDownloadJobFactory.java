package unnamed;

/**
 * Creates HttpImageDownloader jobs; this is the default of a new BackgroundImageDownloader.
 */
public final class DefaultDownloadJobFactory implements DownloadJobFactory
{
    @Override
    public final DownloadJob createJob(String url, ImageFileStore imageFileStore, Cancelable cancelable, 
            DisplayOptions displayOptions, HttpRequestDecorator requestDecorator)
    {
        return new HttpImageDownloader(url, imageFileStore, cancelable, displayOptions, requestDecorator);
    }
}
