package unnamed;

/**
 * Releases the process-wide resources when the application terminates: the push connection and
 * its event queue.
 */
public final class ResourceManager {
    private static ResourceManager instance;

    private ResourceManager() {
    }

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final void release() {
        PushClient client = PushClient.getInstance();
        client.release();
        client.stopEventQueue();
    }
}
