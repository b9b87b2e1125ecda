/*
 * Start, pause and stop lifecycle; DefaultSessionProvider returns a ServiceLifecycle as one.
 */
package unnamed;

public interface SessionHandler {
    public void start();

    public void pause();

    public void stop();
}
