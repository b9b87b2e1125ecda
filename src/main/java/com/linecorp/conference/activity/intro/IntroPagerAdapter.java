/*
 * Supplies the four pages of the intro ViewPager: three pages inflated from layouts and, last, the
 * activity's login view. The page object returned by instantiateItem is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.linecorp.conference.activity.intro;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.linecorp.conference.R;

final class IntroPagerAdapter extends PagerAdapter {
    final IntroActivity activity;

    IntroPagerAdapter(IntroActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Positions 0 to 3 must stay in step with the switch in instantiateItem.
        return 4;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ViewPager pager = (ViewPager) container;
        View pageView = null;
        switch (position) {
            case 0:
                // Inflated with attachToRoot false because the view is added to the pager
                // explicitly below.
                pageView = activity.inflater.inflate(R.layout.main_intro_1, pager, false);
                break;
            case 1:
                pageView = activity.inflater.inflate(R.layout.main_intro_2, pager, false);
                break;
            case 2:
                pageView = activity.inflater.inflate(R.layout.main_intro_3, pager, false);
                break;
            case 3:
                // The last page reuses one existing view instance rather than inflating a new one.
                pageView = activity.loginView;
                break;
        }

        // Index 0 inserts the view as the pager's first child.
        pager.addView(pageView, 0);
        return pageView;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);
    }
}
