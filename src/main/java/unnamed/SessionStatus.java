/*
 * Aggregate session states used by SessionStatusNotifier, starting at Init.
 */
package unnamed;

public enum SessionStatus 
{
    Init,
    Connected,
    Closed;
}
