package unnamed;

import com.linecorp.conference.R;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Stands for a member id with no cached contact: named as an unknown user, without an icon.
 */
public final class PlaceholderMember implements ChatInfo {
    private final String id;

    public PlaceholderMember(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return AppContextProvider.getApplication().getString(R.string.conf_user_unknown);
    }

    @Override
    public String getIconUrl() {
        return null;
    }
}
