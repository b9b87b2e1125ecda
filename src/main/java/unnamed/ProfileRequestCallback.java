/*
 * Turns a ProfileResponse into a UserData holding the display name, mid and picture URL, puts it
 * in CacheManager's contacts, and returns it. A null response returns null and caches nothing.
 */
package unnamed;

final class ProfileRequestCallback extends ResultHandler {

	public ProfileRequestCallback(final RequestType request, final ResultCallback callback) {
		super(request, callback);
	}

	@Override
	public final Object convertResult(final Object result) {

		final ProfileResponse respose = (ProfileResponse) result;
		UserData userData;
		if (respose != null) {
			userData = new UserData();
			userData.setDisplayName(respose.displayName);
			userData.setMid(respose.mid);
			userData.setPictureUrl(respose.pictureUrl);

			CacheManager.getInstance().putContact(userData);
		} else {
			userData = null;
		}
		return userData;
	}

}
