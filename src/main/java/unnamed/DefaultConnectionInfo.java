package unnamed;

public final class DefaultConnectionInfo implements ConnectionInfo {
	/**
	 * name
	 */
	private String name;

	/**
	 * member
	 */
	private ChatMember member;

	/**
	 * 传入
	 */
	public DefaultConnectionInfo(ChatMember member, String name) {
		// Address and connection state are read from the member on every call, not stored here.
		this.name = name;
		this.member = member;
	}

	/**
	 * 地址
	 */
	public final String getAddress() {
		return member.getUserId();
	}

	/**
	 * @see unnamed.ConnectionInfo#isConnected()
	 */
	@Override
	public final boolean isConnected() {
		return member.getRole() == MemberStatus.CONNECTED;
	}

	/**
	 * @see unnamed.ConnectionInfo#getProtocol()
	 */
	@Override
	public final int getProtocol() {
		return ParticipantRole.PROTOCOL;
	}

	/**
	 * Rooms have no administrators: every member of the edit list is a plain member.
	 */
	@Override
	public final boolean isAdmin() {
		return false;
	}

	@Override
	public final int getRole() {
		return ParticipantRole.MEMBER;
	}

	/**
	 * @see unnamed.ConnectionInfo#getName()
	 */
	@Override
	public final String getName() {
		return name;
	}

}
