/*
 * Fetches the friends list page by page through the social service, copies each page into UserData
 * records for the cache, and reports one result to the registered callbacks when the last page
 * arrives or a fetch fails. refreshIfStale starts at offset zero when the stored valid time is
 * missing or older than six hours. onFriendsResult then advances nextOffset and calls fetchNext
 * until offset plus count reaches the total. A SUCCESS status event also calls fetchNext at the
 * current offset. The idle flag is cleared whenever a fetch starts and is set again only inside
 * notifyListeners.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.line.android.common.AppContextProvider;

public class FriendsManager implements StatusListener, FriendsListener {
	
	/**
	 * Shared lazily created instance; after reset clears it, the next getInstance builds a manager
	 * with offset zero and no listeners.
	 */
	private static volatile FriendsManager instance = null;
	/**
	 * Offset of the next page to request; set to zero for a fresh run and moved past each page
	 * received.
	 */
	private int nextOffset = 0;
	/**
	 * False from the first fetchNext until notifyListeners runs, so isIdle reports whether a fetch
	 * chain is in progress.
	 */
	private AtomicBoolean idle = new AtomicBoolean(true);
	/**
	 * Holds WeakReference wrappers, so a callback that is otherwise unreachable can be collected
	 * and is then skipped; the vector is emptied after every notification.
	 */
	private Vector listeners = new Vector();
	
	private FriendsManager() {
	}

	public static FriendsManager getInstance() {
		// The unlocked check avoids locking once created, and the second check under the class
		// lock stops two threads both constructing; volatile makes the published instance visible
		// to other threads.
		if (instance == null ) {
			synchronized (FriendsManager.class) {
				if (instance == null) {
					instance = new FriendsManager();
				}
			}
		}
		
		return instance;
	}
	
	public static void reset() {
		// While no new instance exists, hasInstance returns false, so results still arriving for
		// the old chain neither replace cached contacts nor store a valid time.
		instance = null;
		GroupCallPreferences.setFriendsValidTime(-1L);
	}
	
	public final void refreshIfStale() {
        long friendsValidTime = GroupCallPreferences.getPreferences(AppContextProvider.getApplication().getApplicationContext(), PrefsGroup.GROUP_CALL)
                .getLong("friends_valid_time", -1L);
        long now = System.currentTimeMillis();
		// The friends list stays valid for six hours after the last full fetch
		boolean isValid = (friendsValidTime != -1L) && (friendsValidTime + 21600000L >= now);
		if (!isValid) {
			nextOffset = 0;
			fetchNext();
		}
	}
	
	@Override
	public final void onStatusEvent(StatusEvent event) {
		// Other statuses are ignored; fetching resumes at whatever nextOffset already holds.
		if (event.getStatus() == StatusCode.SUCCESS) {
			fetchNext();
		}
	}
	
	@SuppressWarnings( "unchecked" )
	@Override
	public final void onFriendsResult(FriendsResult result) {
		
		if (result == null) {
			return;
		}
		
		switch (result.getCode()) {
		case SUCCESS:
			FriendsPage page = (FriendsPage)result.getData();
			List<FriendItem> items = page.items;
			if (items != null) {
				// One UserData per item, in list order; the whole array for this page goes to
				// replaceContacts in a single call.
				UserData[] contacts = new UserData[items.size()];
				
				for(int ci = 0; ci < contacts.length; ci++) {
					FriendItem item = items.get(ci);
					
					UserData contact = new UserData();
					contact.setDisplayName(item.displayName);
					contact.setMid(item.mid);
					contact.setPictureUrl(item.pictureUrl);
					contact.setBlocked(true);
					
					contacts[ci] = contact;
				}
				
				if (hasInstance()) {
					CacheManager.getInstance().replaceContacts(contacts);
				}
			}
			
			// Paging ends once offset plus count reaches total; otherwise the next page is
			// requested.
			nextOffset = page.offset + page.count;
			if (nextOffset >= page.total) {
				notifyListeners(result);
				if (hasInstance()) {
					// Stores the completion time that refreshIfStale compares against.
					GroupCallPreferences.setFriendsValidTime(System.currentTimeMillis());
				}
				return;
			}
			
			fetchNext();

			break;

		case FAILED:
			notifyListeners(result);
			// Clearing the valid time makes the next refreshIfStale start again from offset zero.
			GroupCallPreferences.setFriendsValidTime(-1L);
			break;
		// Other codes do nothing, so idle stays false and listeners stay registered.
		default:
		}
	}
	
	/**
	 * The result comes back through onFriendsResult because this manager is passed as the
	 * listener.
	 */
	final void fetchNext() {
		idle.set(false);
		ServiceLocator.getInstance().getSocialService().fetchFriends(nextOffset, this);
	}

	private boolean hasInstance() {
		synchronized(this) {
			return instance != null;
		}
	}
	
	public final boolean isIdle() {
		return idle.get();
	}
	
	private void notifyListeners(FriendsResult fr) {
		boolean success = fr.getCode() == FriendsResultCode.SUCCESS;
		// Idle is set before any callback runs, so a callback already sees isIdle as true; every
		// callback receives the same ActionResult.
		idle.set(true);
		ActionResult result = new ActionResult(success);
		if (!success) {
			result.setError(fr.getError());
		}
		for (Object o : listeners) {
			@SuppressWarnings( "unchecked" )
			WeakReference<ResultCallback> ref = (WeakReference<ResultCallback>) o; 
			if (ref != null) {
				ResultCallback cb = ref.get();
				if (cb != null) {
					cb.onResult(result);
				}
			}
		}
		// Registrations are one-shot: a caller must add itself again to hear about the next run.
		listeners.clear();
	}
	
	@SuppressWarnings( "unchecked" )
	public final void addListener(ResultCallback callback) {
		WeakReference ref = new WeakReference(callback);
		listeners.add(ref);
	}
	
}
