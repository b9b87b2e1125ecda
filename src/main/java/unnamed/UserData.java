/*
 * User record implementing ChatInfo: getId maps to mid, getName to displayName and getIconUrl to
 * pictureUrl, and there is also a blocked flag. The fields are protected so that ProfileData can
 * compare them directly.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public class UserData implements ChatInfo {
    protected String mid;
    protected String displayName;
    protected String pictureUrl;
    protected boolean blocked;

    @Override
    public final String getId() { return this.mid; }

    public final void setMid(final String mid) {
        this.mid = mid;
    }

    @Override
    public final String getName() { return this.displayName; }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    @Override
    public final String getIconUrl() { return this.pictureUrl; }

    public final void setPictureUrl(final String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public final void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isBlocked() { return this.blocked; }

    @Override
    public boolean equals(final Object to) {
        boolean matches;
        if (this == to) {
            matches = true;
        } else if (!(to instanceof UserData)) {
            matches = false;
        } else {
            final UserData peer = (UserData) to;
            // blocked is not compared, so users that differ only in that flag are equal; toString
            // leaves it out too.
            matches = TextUtils.equals(peer.mid, this.mid) && TextUtils.equals(peer.displayName, this.displayName) &&
                    TextUtils.equals(peer.pictureUrl, this.pictureUrl);
        }
        return matches;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal users share a hash;
        // Arrays.hashCode counts a null element as 0.
        return Arrays.hashCode(new Object[] { this.mid, this.displayName, this.pictureUrl });
    }

    @Override
    public String toString() {
        return "UserData { [ MID : " + this.mid + " ], [ DISPLAY NAME : "
                + this.displayName + " ], [ PICTURE URL : " + this.pictureUrl + " ] }";
    }
}
