// Stand-in for the messenger sign-in SDK's session status listener (outside code).
package unnamed;

public interface StatusListener {
    void onStatusEvent(StatusEvent event);
}
