/*
 * Builds a DownloadJob for a URL from a target file store, cancel check, display options and
 * request decorator.
 */
package unnamed;

public interface DownloadJobFactory
{
    DownloadJob createJob(String url, ImageFileStore imageFileStore, Cancelable cancelable, DisplayOptions displayOptions, HttpRequestDecorator requestDecorator);
}
