package unnamed;

/**
 * Connection seen as a server, adding the member state and host to the connection info.
 */
public abstract interface ServerConnection extends ConnectionInfo {
	  public abstract MemberStatus getState();

	  public abstract String getHost();

	  public abstract boolean isActive();

	  public abstract String getId();

	  @Override
	  public abstract String getName();
}
