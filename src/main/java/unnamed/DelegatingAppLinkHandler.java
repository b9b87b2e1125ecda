package unnamed;

final class DelegatingAppLinkHandler
        extends AppLinkHandler {
    AppLinkListener listener = null;

    /**
     * A null listener makes onReceiveAppLink a no-op.
     */
    public DelegatingAppLinkHandler(AppLinkListener paramAppLinkListener) {
        listener = paramAppLinkListener;
    }

    @Override
    public final void onReceiveAppLink(String paramString) {
        if (listener != null) {
            listener.onReceiveAppLink(paramString);
        }
    }
}
