package unnamed;

/**
 * Adds to NoticeGetter's common URL parameters the stored notice revision and the userKey-based
 * timestamp and new-term values.
 */
public final class NoticeSyncRequest extends NoticeGetter {
	private String userKey;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	@Override
	protected final void addCommonParams(NameValueList urlNameValueList) {
		super.addCommonParams(urlNameValueList);

		// Sends the revision last saved by mergeToNotificationList as a decimal string.
		urlNameValueList.addPair("notificationLocalRv", "" + NoticeManager.getLastRevision());

		addTimestampNamed(urlNameValueList, userKey, "noticeTimestamp");
		addNewTermNamed(urlNameValueList, userKey, "noticeNewTerm");
	}
}
