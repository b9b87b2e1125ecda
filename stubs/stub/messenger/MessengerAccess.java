// Stand-in for the messenger app's side of its embedded libraries (outside code that cannot be
// had here): the AccessInfo that the messenger hands to the gallery, passcode lock, chat album and
// remote access service through the service locator. It holds the signed-in account, the chat the
// library was opened from and the app's directories; a run sets what the messenger would know.
package stub.messenger;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.line.android.common.access.remote.SimpleContactDto;
import jp.quatenex.line.android.model.AccountInfo;

import unnamed.ServiceLocatorHolder;

public final class MessengerAccess implements AccessInfo {
    private final Context context;
    public String userMid;
    public String displayName;
    public String groupId;
    public String groupName;
    /** The account may not use the chat's album (blocked by the chat's owner). */
    public boolean blocked;
    /** The account's friends. */
    public final List<SimpleContactDto> contacts = new ArrayList<>();
    /** The messenger's settings, by key. */
    public final Map<String, String> settings = new HashMap<>();

    public MessengerAccess(Context context, String userMid, String displayName) {
        this.context = context.getApplicationContext();
        this.userMid = userMid;
        this.displayName = displayName;
    }

    /** Hands this access to the libraries, as the messenger does at its start. */
    public MessengerAccess register() {
        ServiceLocatorHolder.getInstance().setBean(AccessInfo.class, this);
        return this;
    }

    @Override public String getAccessToken() { return "token-" + userMid; }
    @Override public List getHistoryList() { return new ArrayList<>(); }
    @Override public Intent getLaunchIntent() { return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()); }
    @Override public File getCacheDir() { return context.getCacheDir(); }
    @Override public File getFilesDir() { return context.getFilesDir(); }
    @Override public Exception getLastException() { return null; }
    @Override public String getAccountName() { return displayName; }
    @Override public String getDisplayName() { return displayName; }
    @Override public AccountInfo getAccountInfo() { return new AccountInfo(); }
    @Override public Object getPayload() { return null; }
    @Override public String getSessionId() { return userMid; }
    @Override public boolean isSecured() { return true; }
    @Override public boolean isAccessEnabled() { return !blocked; }
    @Override public boolean isReady() { return true; }
    @Override public boolean isLoggedIn() { return userMid != null; }
    @Override public Pair getSessionPair() { return Pair.create(userMid, getAccessToken()); }
    @Override public File getTempDir() { return context.getCacheDir(); }
    @Override public List getPendingList() { return new ArrayList<>(); }
    @Override public String getUserMid() { return userMid; }
    @Override public String getAccessKey() { return getAccessToken(); }
    @Override public String getGroupId() { return groupId; }
    @Override public String getGroupName() { return groupName; }
    @Override public List getContacts(List ids) {
        List<SimpleContactDto> found = new ArrayList<>();
        for (SimpleContactDto contact : contacts) {
            if (ids.contains(contact.mid)) {
                found.add(contact);
            }
        }
        return found;
    }
    @Override public String getConfigValue(String key) { return settings.get(key); }
    /** The ids of a list the messenger keeps: "friends" is the account's friends. */
    @Override public List getIdsFor(String key) {
        List<String> ids = new ArrayList<>();
        if ("friends".equals(key)) {
            for (SimpleContactDto contact : contacts) {
                ids.add(contact.mid);
            }
        }
        return ids;
    }
}
