// Stand-in for the messenger sign-in SDK's session status event (outside code).
package unnamed;

public final class StatusEvent {
    private final StatusCode status;

    public StatusEvent(StatusCode status) {
        this.status = status;
    }

    public StatusCode getStatus() {
        return status;
    }
}
