/*
 * Queue of URLs to fetch in the background, with clearing and pause and resume of the work.
 */
package unnamed;

public interface BackgroundDownloader
{
    void enqueue(final String request);
    void clearQueue();
    void pause();
    void resume();
}
