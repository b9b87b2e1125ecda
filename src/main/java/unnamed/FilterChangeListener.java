package unnamed;

/**
 * Told when the user picks another filter in the filter strip.
 */
public interface FilterChangeListener {
    void onFilterChanged();
}
