package unnamed;

/**
 * A request prepared now and started later; start returns the type of the request it sent, or
 * null when nothing was sent.
 */
public interface RequestProvider {
    RequestType start();
}
