package android.support.v4.interfaces;

/**
 * A pager page that tells whether a swipe may leave it (a zoomed image scrolls first) and is told
 * when it goes off screen.
 */
public interface IFragmentSwipable {
    void onHidden();

    boolean canSwipeLeft();

    boolean canSwipeRight();
}
