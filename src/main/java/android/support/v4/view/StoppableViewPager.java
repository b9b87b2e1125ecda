package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo detail screen's pager (the support library's ViewPager).
 */
public class StoppableViewPager extends ViewPager {

    public StoppableViewPager(Context context) {
        super(context);
    }

    public StoppableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
