/*
 * Callback that receives one app link as a string.
 */
package unnamed;

public abstract interface AppLinkListener {
    public abstract void onReceiveAppLink(String appLink);
}
