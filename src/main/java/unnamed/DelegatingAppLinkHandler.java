/*
 * Passes each received app link to the wrapped listener; when the listener is null, links are
 * dropped silently.
 */
package unnamed;

final class DelegatingAppLinkHandler
        extends AppLinkHandler {
    AppLinkListener listener = null;

    public DelegatingAppLinkHandler(AppLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceiveAppLink(String appLink) {
        if (listener != null) {
            listener.onReceiveAppLink(appLink);
        }
    }
}
