package unnamed;

public final class UserNoticeGetter extends NoticeGetter {
	
	/**
	 * When this is null, the stored timestamp key becomes "board_request_timestamp_null", and
	 * getBoardInfo receives null.
	 */
	private String boardName; /* 시간 처리를 위해서 board-name이 필수 값으로 필요함. */
	
	/** board-name을 설정한다. */
	public final void setBoardName(final String name) { boardName = name; }

	@Override
	protected final void addCommonParams(NameValueList params) {
		// The newTerm and timestamp parameters are added after the common parameters.
		super.addCommonParams(params);
		addNewTermParam(params, boardName);
		addTimestampParam(params, boardName);
	}
}
