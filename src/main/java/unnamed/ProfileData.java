/*
 * Extends UserData with pictureObsHash, which getNickname returns for DetailedChatInfo. equals
 * adds that field to the three UserData fields it checks, while hashCode is inherited from
 * UserData and covers mid, displayName and pictureUrl only. Profiles that are equal here also
 * agree on those three fields, so equal objects still share a hash.
 */
package unnamed;

import android.text.TextUtils;

public final class ProfileData extends UserData implements DetailedChatInfo {
    protected String pictureObsHash;

    public final void setPictureObsHash(final String hash) {
        this.pictureObsHash = hash;
    }

    @Override
    public final String getNickname() { return this.pictureObsHash; }

    @Override
    public final boolean equals(final Object to) {
        boolean matches;
        if (this == to) {
            matches = true;
        } else if (!(to instanceof ProfileData)) {
            matches = false;
        } else {
            final ProfileData peer = (ProfileData) to;
            matches = TextUtils.equals(peer.mid, this.mid) && TextUtils.equals(peer.displayName, this.displayName) &&
                    TextUtils.equals(peer.pictureUrl, this.pictureUrl) && TextUtils.equals(peer.pictureObsHash, this.pictureObsHash);
        }
        return matches;
    }

    @Override
    public final String toString() {
        return "ProfileData { [ MID : " + this.mid + " ], [ DISPLAY NAME : "
                + this.displayName + " ], [ PICTURE URL : " + this.pictureUrl
                + " ], [ pictureObsHash : " + this.pictureObsHash + " ] }";
    }
}
