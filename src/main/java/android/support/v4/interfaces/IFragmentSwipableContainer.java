package android.support.v4.interfaces;

/**
 * The activity that holds swipeable pages: each page registers itself under its position, and a
 * tap on a page toggles the screen's mode (bars shown or hidden).
 */
public interface IFragmentSwipableContainer {
    void registerFragment(int position, IFragmentSwipable fragment);

    void toggleMode();

    /** The page on screen, or null before it has registered. */
    IFragmentSwipable getCurrentFragment();

    /** What the page at this position shows (the item's image cache key). */
    Object getContent(int position);
}
