/*
 * Keeps users and chat rooms in two in-memory ObservableCache maps, fills them once from
 * RoomDataStore, applies incoming room, member and contact changes, and writes each change back to
 * the store. Room updates compare lastRead times and drop any update older than what the cache
 * already holds. Most mutating methods change the cache inside a synchronized block and only then
 * save to the store and notify, outside the lock. Per-key Observers hang off the caches, while
 * CacheListeners are held weakly and reached through MainThreadDispatcher, and each notifier
 * prunes listeners that were garbage-collected.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.linecorp.conference.common.MainThreadDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Observer;

/**
 * 유저와 대화방 정보를 메모리에 캐시하고 DB 에 저장하는 부분
 */
public class CacheManager {
    
    /**
     * Lazily created process-wide singleton. There is double-checked locking on a volatile
     * field.
     */
    private static volatile CacheManager instance;

    /**
     * Created on first use by getContactCache and getChatCache, and volatile so a thread that
     * skips the lock sees a fully built cache. The contact cache maps user id to UserData, and the
     * chat cache maps room id to RoomData.
     */
    private volatile ObservableCache contactCache;
    private volatile ObservableCache chatCache;

    /**
     * Set only by loadCaches, which reads the store just once per instance.
     */
    private boolean loaded = false;
    /**
     * Timestamp of the last RoomList applied by applySync; the starting value of -1 lets the first
     * list through.
     */
    private long lastSyncTime = -1;

    /**
     * Weak references to listeners, keyed by increasing integers in the order each one was added.
     */
    private SparseArray listeners = new SparseArray();
    
    /**
     * Private so that instances come only from getInstance.
     */
    private CacheManager() {
    }
    
    public static CacheManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from building
        // two instances.
        if (instance == null) {
            synchronized(CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Both cache getters lock on the class object, which is the same monitor getInstance uses.
     */
    private ObservableCache getContactCache() {
        if (contactCache == null) {
            synchronized(CacheManager.class) {
                if (contactCache == null) {
                    contactCache = new ObservableCache(MainThreadDispatcher.getInstance());
                }
            }
        }
        return contactCache;
    }
    
    private ObservableCache getChatCache() {
        if (chatCache == null) {
            synchronized(CacheManager.class) {
                if  (chatCache == null) {
                    chatCache = new ObservableCache(MainThreadDispatcher.getInstance());
                }
            }
        }
        return chatCache;
    }
    
    /**
     * 최초에 한번만 DB에서 데이터를 읽어오기
     */
    public final synchronized void loadCaches() {
        // The method is synchronized, so a second concurrent caller waits and then sees loaded as
        // true. Null arrays and null entries from the store are skipped.
        if (!loaded) {
            {
                // getInstance() returns this same singleton, so this fills this object's own
                // cache.
                ObservableCache cache = CacheManager.getInstance().getContactCache();
                UserData[] users = RoomDataStore.getInstance().getUsers();
                if (users != null) {
                    for (UserData user : users) {
                        if (user != null) {
                            cache.put(user.getId(), user);
                        }
                    }
                }
            }
            {
                ObservableCache cache = CacheManager.getInstance().getChatCache();
                RoomData[] rooms = RoomDataStore.getInstance().getRooms();
                if (rooms != null) {
                    for (RoomData room : rooms) {
                        if (room != null) {
                            cache.put(room.getId(), room);
                        }
                    }
                }
            }
            // Set even when the store returned null arrays, so nothing is read again later.
            loaded = true;
        }
    }
    
    /**
     * Registers a per-key observer on the chat cache for one chat id.
     */
    public final void addChatObserver(String chatId, Observer co) {
        getChatCache().addObserver(chatId, co);
    }

    public final void removeChatObserver(String chatId, Observer co) {
        getChatCache().removeObserver(chatId, co);
    }
    
    /**
     * The observer is added to the contact cache and, when chatId names a cached chat, also to
     * that chat's own per-contact observers. Removing it needs the same chatId to undo both.
     */
    public final void addContactObserver(String chatId, String contactId, Observer co) {
        getContactCache().addObserver(contactId, co);

        if (chatId != null) {
            RoomData chat = (RoomData) getChatCache().get(chatId);
            if (chat != null) {
                chat.addObserver(contactId, co);
            }
        }
    }
    
    public final void removeContactObserver(String chatId, String contactId, Observer co) {
        getContactCache().removeObserver(contactId, co);

        if (chatId != null) {
            RoomData chat = (RoomData) getChatCache().get(chatId);
            if (chat != null) {
                chat.removeObserver(contactId, co);
            }
        }
    }
    
    public final ChatInfo getContact(String contactId) {
        // A null id returns null without touching the cache.
        return contactId != null ? (ChatInfo) getContactCache().get(contactId) : null;
    }

    /**
     * Collects the cached contacts whose isBlocked() is true, in the cache's iteration order. Each
     * value is read as UserData and must also be a ChatInfo, or toArray throws
     * ArrayStoreException.
     */
    public final ChatInfo[] getActiveContacts() {
    	ObservableCache cache = getContactCache();
    	ArrayList entries = new ArrayList();

    	Collection<UserData> contacts = cache.values();
    	for (UserData contact : contacts) {
    		if (contact.isBlocked()) {
    			entries.add(contact);
    		}
    	}
    	return (ChatInfo[]) entries.toArray(new ChatInfo[entries.size()]);
    }

    public final ChatRoom getChat(String chatId) {
        return chatId != null ? (ChatRoom) getChatCache().get(chatId) : null;
    }

    public final ChatRoom[] getAllChats() {
        ObservableCache cache = getChatCache();
        // Returns a snapshot array, so later cache changes do not alter it.
        return (ChatRoom[]) cache.values().toArray(new ChatRoom[cache.size()]);
    }

    /**
     * Refresh room cache with latest RoomList.
     * Rooms missing from the list are removed from the cache.
     * @param roomList
     */
    public final void applySync(RoomList roomList) {
    	RoomData[] rooms;
        synchronized(this) {
        	final long syncTime = roomList.getTimestamp();
        	// The check is strictly greater, so a list with the same timestamp as the last one is
        	// applied again. For example, with a last timestamp of 120, an incoming 100 returns
        	// with no change, save or notification.
        	if (lastSyncTime > syncTime) {
        		return;
        	}
        	lastSyncTime = syncTime;
        	
            ObservableCache cache = getChatCache();
            rooms = roomList.getRooms();
            ArrayList<RoomData> toSave = new ArrayList<RoomData>();
            // Every cached id starts as a removal candidate. Each id found in the list is struck
            // off, and those left are removed after the loop.
            ArrayList<String> unreleatedRooms = new ArrayList<String>(cache.keySet());

            for (RoomData room : rooms) {
                final String id = room.getId();
            	final long newlyRead = room.getLastRead();
            	
                if (cache.containsKey(id)) {
                	RoomData old = (RoomData) cache.get(id);
                	// For example, cached lastRead 50 and incoming 40: the cached room is kept
                	// untouched and saved as it is.
                	if (old.getLastRead() > newlyRead) { // 이 내용은 이전에 반영된 내용임 -> 몽땅 무시
                		unreleatedRooms.remove(id);
                		toSave.add(old);
                		continue;
                	} else {
                		// 새로운 정보를 반영해 주기
                		old.syncFrom(room);
                    	// The cached object was merged in place, so only per-key observers need
                    	// telling. An equal lastRead also takes this branch.
                    	cache.notifyChanged(id);
                    }
                } else {
                	// Add it if it is first in cache
                	cache.put(id, room);
                }
                if (unreleatedRooms.contains(id)) { // 나와 관련 없는 Room 리스트에서 삭제
                	unreleatedRooms.remove(id);
                }
                // For a room already cached, the incoming object rather than the merged cached one
                // goes into the save list.
                toSave.add(room);
            }
            // 기존에 있었는데 나와 관련 없는 Room 들을 몽땅 삭제
            for (String id : unreleatedRooms) {
            	// Removes rooms that were cached before but are absent from the list.
            	cache.remove(id);
            }
            // The save list holds the incoming rooms plus any cached rooms kept because they were
            // newer.
            rooms = toSave.toArray(new RoomData[toSave.size()]);
        }
        // The store write and the listener broadcast run after the lock is released.
        RoomDataStore.getInstance().saveRooms(rooms);
        notifyListeners();
    }

    /**
     * @param room 업데이트될 방 정보
     */
    public final void updateChat(RoomData room) {
    	final String id;
    	final boolean creation;
    	boolean roleChanged = false;
        synchronized(this) {
            ObservableCache cache = getChatCache();
            
            id = room.getId();
            long updated = room.getLastRead();

            RoomData chat = (RoomData) cache.get(id);
            // A chat not yet cached is stored as given, with no staleness check.
            creation = chat == null;
            if (creation) {
                cache.put(id, room);
                
            } else {
            	// Stale update: the method returns before saving or notifying.
            	if (chat.getLastRead() > updated) {
            		return;
            	}

                String myId = Session.getInstance().getUserId();
                // roleChanged is computed before syncFrom overwrites the cached members. It stays
                // false if the current user is missing from either version.
                ChatMember oldMember = chat.findMember(myId);
                ChatMember newMember = room.findMember(myId);
                if (oldMember != null && newMember != null) {
                    roleChanged = oldMember.getRole() != newMember.getRole();
                }

                chat.syncFrom(room);
            }
        }
        
        // The incoming object is what gets saved, even when it was merged into an existing cached
        // chat.
        RoomDataStore.getInstance().saveRoom(room);
        // A new chat goes to listeners as an update. An existing one notifies per-key observers
        // and, if the current user's role changed, also sends notifyChatRemoved.
        if (creation) {
            notifyChatUpdated(id);
            
        } else {
            getChatCache().notifyChanged(id);
            if (roleChanged) {
                notifyChatRemoved(id);
            }
        }

    }

    /**
     * 방 제목 수정
     * 
     * @param chatId    방 id
     * @param chatTitle 방 제목
     * @param when 알림이 온 시간
     */
    public final void updateChatTitle(String chatId, String chatTitle, long when) {
    	RoomData chat = null;
        synchronized(this) {
            // An uncached chat leaves chat null, so nothing is saved or notified.
            chat = (RoomData) getChatCache().get(chatId);
            if (chat != null) {
            	if (chat.getLastRead() > when) {
            		return;
            	}
            	chat.setName(chatTitle);
            	// Moving lastRead to when makes later notifications with an older time get
            	// dropped. An equal time still passes the strict check above.
            	chat.setLastRead(when);
            }
        }
        if (chat != null) {
        	RoomDataStore.getInstance().saveRoom(chat);
        	getChatCache().notifyChanged(chatId);
        }
    }

    /**
     * 방 제목 및 img key 수정
     *
     * @param chatId    쳇방 id
     * @param chatTitle 쳇방 제목
     * @param chatImgKey 쳇방 이미지 key
     * @param when 알림이 온 시간
     */
    public final void updateChatTitleAndKey(String chatId, String chatTitle, String chatImgKey, long when) {
    	RoomData chat = null;
        synchronized(this) {
            chat = (RoomData) getChatCache().get(chatId);
            if (chat != null) {
            	if (chat.getLastRead() > when) {
            		return;
            	}
                // The title is written through setDescription here, whereas updateChatTitle uses
                // setName.
                chat.setDescription(chatTitle);
                chat.setThumbnail(chatImgKey);
                chat.setLastRead(when);
            }
        }
        if (chat != null) {
        	RoomDataStore.getInstance().saveRoom(chat);
        	getChatCache().notifyChanged(chatId);
        }
    }

    public final void removeContact(String contactId, String nickname) {
    	ObservableCache cache = getContactCache();
    	// The lookup happens before the lock is taken.
    	UserData contact = (UserData) cache.get(contactId);
    	if (contact != null) {
    		synchronized(this) {
    		    // Only the picture URL is cleared and, for ProfileData, the nickname argument is
    		    // stored via setPictureObsHash. The contact itself stays in the cache.
    		    contact.setPictureUrl(null);
    		    if (contact instanceof ProfileData) {
    		        ((ProfileData)contact).setPictureObsHash(nickname);
    		    }
    			// Unlike the chat methods, observers are notified while the lock is still held.
    			cache.notifyChanged(contactId);
    		}
    		RoomDataStore.getInstance().saveUsers(contact);
    	}
    }
        
    public final void updateChatMember(String chatId, String id, MemberStatus status, long when) {
    	MemberData member = null;
    	RoomData chat = null;
        synchronized(this) {
            ObservableCache cache = getChatCache();
            chat = (RoomData) cache.get(chatId);
            if (chat != null) {
            	if (chat.getLastRead() > when) {
            		return;
            	}
                member = chat.findMember(id);
                // A member missing from the chat leaves member null and skips the update.
                if (member == null) {
                    return;
                }
                member.setStatus(status);
                member.setJoined(when);
                // The chat's lastRead moves to when, the same value written as the member's join
                // time.
                chat.setLastRead(when);
            }
        }
        
        // Only an uncached chat reaches this point with member null, since a missing member
        // already returned inside the lock.
        if (member == null) {
        	return;
        }
        
    	RoomDataStore.getInstance().saveRoom(chat);
        getChatCache().notifyChanged(chatId);

        // If the changed member is the current user, listeners also get notifyChatRemoved.
        if (TextUtils.equals(id, Session.getInstance().getUserId())) {
            notifyChatRemoved(chatId);
        }
    }

    public final void updateChatMemberTimes(String chatId, String id, MemberStatus status, long joined, long updated, long modified) {
    	MemberData member = null;
    	RoomData chat = null;
        synchronized(this) {
            ObservableCache cache = getChatCache();
            chat = (RoomData) cache.get(chatId);
            if (chat != null) {
            	// Staleness is judged against joined, and joined also becomes the chat's new
            	// lastRead.
            	if (chat.getLastRead() > joined) {
            		return;
            	}
                member = chat.findMember(id);
                if (member == null) {
                    return;
                }
                member.setStatus(status);
                member.setJoined(joined);
                chat.setUpdatedAt(updated);
                chat.setSyncedAt(modified);
                chat.setLastRead(joined);
            }
        }
        
        // A missing member already returned inside the lock, so only an uncached chat stops here.
        if (chat == null) {
        	return;
        }

    	RoomDataStore.getInstance().saveRoom(chat);
        getChatCache().notifyChanged(chatId);

        if (TextUtils.equals(id, Session.getInstance().getUserId())) {
            notifyChatRemoved(chatId);
        }
    }

    /**
     * 새로운 멤버 추가
     * 
     * @param chatId     대화방 ID 
     * @param id         추가될 멤버 id
     * @param status     멤버 상태
     * @param inviter    초대한 사람의 id
     * @param when       알림이 온 시간
     */
    public final void addChatMember(String chatId, String id, MemberStatus status, String inviter, long when) {
    	RoomData chat = null;
        synchronized(this) {
            ObservableCache cache = getChatCache();
            chat = (RoomData) cache.get(chatId);
            if (chat != null) {
                if (chat.getLastRead() > when) {
            		return;
            	}
            	// A new MemberData is built from the arguments and appended without checking
            	// whether that id is already a member.
            	MemberData member = new MemberData();
            	member.setId(id);
            	member.setStatus(status);
            	member.setInviteBy(inviter);
            	member.setJoined(when);
            	chat.addMember(member);
            	chat.setLastRead(when);
            }
        }
        
        if (chat != null) {
        	RoomDataStore.getInstance().saveRoom(chat);
            getChatCache().notifyChanged(chatId);
        }
    }

    /**
     * @param chat 업데이트될 방 정보
     */
    public final void putChat(RoomData chat) {
    	final String chatId = chat.getId();
    	final boolean roleChanged;
        synchronized(this) {
            ObservableCache cache = getChatCache();
            RoomData originalChat = (RoomData) cache.get(chatId);
            // roleChanged is true exactly when the chat was already cached.
            roleChanged = originalChat != null;

            if (roleChanged) {
            	long updated = chat.getLastRead();
            	if (originalChat.getLastRead() > updated) {
            		return;
            	}
                // Fields are copied into the cached object, so existing holders of that object see
                // the new data.
                originalChat.copyFrom(chat);
                cache.notifyChanged(chatId);
                
            } else {
                cache.put(chatId, chat);
                
            }
        }
        
        // Saves whatever the cache now holds for the id: either the merged original or the newly
        // put chat.
        RoomDataStore.getInstance().saveRoom((RoomData) getChatCache().get(chatId));

        // An existing chat is announced through notifyChatRemoved and a new one through
        // notifyChatUpdated.
        if (roleChanged) {
            notifyChatRemoved(chatId);
        } else {
            notifyChatUpdated(chatId);
        }
    }

    public final void removeChat(String chatId, long when) {
    	ObservableCache cache = getChatCache();
    	
        RoomData chat = (RoomData) cache.get(chatId);
    	if (chat == null) {
    		return;
    	}

    	// Stale removal: a chat whose lastRead is later than when stays cached.
    	if (chat.getLastRead() > when) {
    		return;
    	}
    	
    	// The chat leaves the cache first. Its members are then cleared, and the emptied room is
    	// written with updateRoom rather than deleted from the store.
    	cache.remove(chatId);
    	
    	chat.clearMembers();
    	
        RoomDataStore.getInstance().updateRoom(chat);
    	
    	// Each live listener gets dispatchMessage with the chat id, and collected listeners are
    	// pruned as in the other notifiers.
    	final int size = listeners.size();
        for (int i = size - 1; i >= 0; i--) {
            WeakReference wr = (WeakReference) listeners.valueAt(i);
            if (wr != null) {
                CacheListener listener = (CacheListener) wr.get();
                if (listener != null) {
                	MainThreadDispatcher.getInstance().dispatchMessage(listener, chatId);
                } else {
                    // Looping from the end means removing at index i shifts only entries
                    // already visited.
                    listeners.removeAt(i);
                }

            }
        }
    }
    
    public final void putContacts(UserData[] contacts) {
    	putContactsWithMode(contacts, false);
    }
    
    /**
     * @param contacts 업데이트될 유저 정보
     * @param clean true 면 putQuietly 로, 아니면 put 으로 캐시에 넣는다
     */
    public final void putContactsWithMode(UserData[] contacts, boolean clean) {
    	ObservableCache cache = getContactCache();
        synchronized (this) {
            for (UserData contact : contacts) {
                String id = contact.getId();
                
                // put and putQuietly return the previous value. When one existed, its blocked flag
                // is copied onto the new object, so an old contact that was blocked and a new one
                // that is not leaves the new contact blocked.
                UserData old = (UserData) (clean ? cache.putQuietly(id, contact) : cache.put(id, contact));
                if (old != null) {
                	contact.setBlocked(old.isBlocked());
                }
            }
        }
        
        // The whole array is saved after the lock is released. A null element would already have
        // thrown at getId.
        RoomDataStore.getInstance().saveUsers(contacts);
    }
    
    
    /**
     * 유저 정보를 Cache 에 넣고 저장한다
     */
    public final void replaceContacts(UserData[] contacts) {
    	ObservableCache cache = getContactCache();
        // Unlike putContactsWithMode, the previous blocked flag is not carried over and no lock is
        // taken.
        for (UserData contact : contacts) {
            cache.put(contact.getId(), contact);
        }
        
        RoomDataStore.getInstance().saveUsers(contacts);
    }

    public final void putContact(UserData contact) {
    	ObservableCache cache = getContactCache();
        // Single-contact put with no blocked-flag carry-over.
        cache.put(contact.getId(), contact);
        
        RoomDataStore.getInstance().saveUsers(contact);
    }
    
    /**
     * Empties both caches and drops every registered listener, while loaded keeps its value.
     */
    public final void clearCaches() {
        getInstance().getContactCache().clear();
        getInstance().getChatCache().clear();
        
        // The stored tables are emptied too; the result code is not needed.
        RoomDataStore.getInstance().clearAll();

        listeners.clear();
    }

    /**
     * There is no duplicate check, so adding the same listener twice registers and notifies it
     * twice. For example, keys 0, 1 and 3 give a next key of 4.
     */
    public final void addListener(CacheListener listener) {
        // The key is one past the largest existing key, so it never repeats an existing one.
        final int size = listeners.size();
        listeners.append(size == 0 ? 0 : listeners.keyAt(size - 1) + 1, new WeakReference(listener));
    }

    /**
     * Each live listener is passed to runOnMainThread. Iterating from the end lets removeAt drop
     * collected listeners without skipping entries.
     */
    private void notifyListeners() {
        final int size = listeners.size();
        for (int i = size - 1; i >= 0; i--) {
            WeakReference wr = (WeakReference) listeners.valueAt(i);
            if (wr != null) {
                CacheListener listener = (CacheListener) wr.get();
                if (listener != null) {
                	MainThreadDispatcher.getInstance().runOnMainThread(listener);
                } else {
	                listeners.removeAt(i);   
                }
            }
        }
    }
    
    /**
     * Same walk as notifyListeners, but it calls dispatchStatus with the chat id.
     */
    private void notifyChatUpdated(final String chatId) {
        final int size = listeners.size();
        for (int i = size - 1; i >= 0; i--) {
            WeakReference wr = (WeakReference) listeners.valueAt(i);
            if (wr != null) {
                CacheListener listener = (CacheListener) wr.get();
                if (listener != null) {
                	MainThreadDispatcher.getInstance().dispatchStatus(listener, chatId);
                } else {
                	listeners.removeAt(i);
                }
            }
        }
    }
    
    /**
     * Same walk, but it calls dispatchResult with the chat id.
     */
    private void notifyChatRemoved(final String chatId) {
        final int size = listeners.size();
        for (int i = size - 1; i >= 0; i--) {
            WeakReference wr = (WeakReference) listeners.valueAt(i);
            if (wr != null) {
                CacheListener listener = (CacheListener) wr.get();
                if (listener != null) {
                	MainThreadDispatcher.getInstance().dispatchResult(listener, chatId);
                } else {
                    listeners.removeAt(i);
                }
            }
        }
    }
}
