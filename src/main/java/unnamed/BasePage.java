package unnamed;

/**
 * Session handler with page-like hooks: onCreate when the session's work starts, onResume when
 * it restarts, onDestroy when it ends; the session's common work runs first.
 */
public class BasePage extends ServiceLifecycle {
    @Override
    protected void releaseResources() {
        super.releaseResources();
        onCreate();
    }

    @Override
    public void pause() {
        super.pause();
        onDestroy();
    }

    @Override
    public void stop() {
        super.stop();
        onResume();
    }

    protected void onCreate() {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }
}
