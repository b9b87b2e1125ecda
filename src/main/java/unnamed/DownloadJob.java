/*
 * One download task; execute runs it and returns a boolean, which DownloadWorker ignores.
 */
package unnamed;

public interface DownloadJob
{
    boolean execute();
}
