package unnamed;

/**
 * Extra of a drawable made by ImageLoader: the user whose profile picture is shown.
 */
final class ProfileImageTag {
    private final String mid;

    ProfileImageTag(String mid) {
        this.mid = mid;
    }

    public final String getId() {
        return mid;
    }

    @Override
    public final String toString() {
        return "ProfileImageTag [ mid : " + mid + " ]";
    }
}
