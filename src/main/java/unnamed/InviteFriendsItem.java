/*
 * Lazily created singleton list entry for the "invite friends" row. Its title comes from an app
 * string resource, and its identity and state fields are fixed to none or false values.
 */
package unnamed;

import com.linecorp.conference.R;
import com.linecorp.conference.list.Refreshable;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Initial prepared source for invite members
 */
public class InviteFriendsItem implements DownloadSource {

    private String title;

    /**
     * Volatile, so the double-checked lock in getInstance publishes the fully constructed instance
     * to other threads.
     */
    private static volatile InviteFriendsItem instance = null;

    public static InviteFriendsItem getInstance() {
        if (instance == null) {
            synchronized (InviteFriendsItem.class) {
                if (instance == null) {
                    instance = new InviteFriendsItem();
                }
            }
        }

        return instance;
    }

    /**
     * The title is resolved once, when the single instance is built; getTitle and getName both
     * return this stored value.
     */
    private InviteFriendsItem() {
        this.title = AppContextProvider.getApplication().getApplicationContext().getResources()
                .getString(R.string.conf_invite_friends);
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final int getViewType() {
        return ParticipantRole.VIEW_TYPE_INVITE;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final MemberStatus getState() {
        return MemberStatus.UNKNOWN;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /** The invite tile stands for nobody: no user id, never local, connected or admin. */
    @Override
    public final boolean isLocalUser() {
        return false;
    }

    @Override
    public final int getRole() {
        return ParticipantRole.INVITE;
    }

    @Override
    public final String getName() {
        return title;
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final String getHost() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean isConnected() {
        return false;
    }

    @Override
    public final int getProtocol() {
        return ParticipantRole.PROTOCOL;
    }

    @Override
    public final boolean isAdmin() {
        return false;
    }

    /**
     * The row never changes, so there is nothing to observe or refresh.
     */
    @Override
    public final void attach(final Refreshable listener) {
        // no-op
    }

    @Override
    public final void detach() {
        // no-op
    }

}
