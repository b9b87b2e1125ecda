/*
 * Supplies ImageDownloader jobs wherever a DownloadJobFactory is expected, passing the URL, file
 * store, cancel check, display options and request decorator straight through.
 */
package unnamed;

public final class AlternateDownloadJobFactory implements DownloadJobFactory
{
    @Override
    public final DownloadJob createJob(String url, ImageFileStore imageFileStore, Cancelable cancelable, 
            DisplayOptions displayOptions, HttpRequestDecorator requestDecorator)
    {
        return new ImageDownloader(url, imageFileStore, cancelable, displayOptions, requestDecorator);
    }
}
