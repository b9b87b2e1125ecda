package jp.quatenex.amp.android.constant;

/**
 * Sign-in data for the signalling server: user name and password, the domain ("host:port"), the
 * proxy host and its port, and two spare ports of the proxy.
 */
public class AmpKitUserInfo {
	public String name;
	public String passwd;
	public String domain;
	public String proxy;
	public int port;
	public int asspSecondaryPort;
	public int asspTertiaryPort;

	/**
	 * The ports may stay 0; every string must be set.
	 */
	public boolean isValid() {
		return name != null && passwd != null && domain != null && proxy != null;
	}
}
