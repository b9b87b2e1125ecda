/*
 * Abstract base adding nothing to AppLinkListener; subclasses implement onReceiveAppLink.
 */
package unnamed;

public abstract class AppLinkHandler
        implements AppLinkListener {
}
