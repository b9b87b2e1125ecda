/*
 * Supplies the four walkthrough pages: three inflated from intro layouts with the activity's
 * inflater and, last, the activity's single LoginView. Each page is added to the ViewPager and
 * returned as its own key, which isViewFromObject checks by identity.
 */
package com.linecorp.conference.activity.intro;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.linecorp.conference.R;

final class WalkthroughPagerAdapter extends PagerAdapter {

    final IntroActivity activity;

    WalkthroughPagerAdapter(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        View view = null;
        ViewPager viewPager = (ViewPager) container;
        switch(position) {
            case 0:
                view = activity.inflater.inflate(R.layout.main_intro_1, viewPager, false);
                break;

            case 1:
                view = activity.inflater.inflate(R.layout.main_intro_2, viewPager, false);
                break;

            case 2:
                view = activity.inflater.inflate(R.layout.main_intro_3, viewPager, false);
                break;

            case 3:
                // The same LoginView instance is reused and a view can have only one parent.
                // IntroActivity's offscreen limit keeps this page from being destroyed and created
                // again.
                view = activity.loginView;
                break;
        }

        viewPager.addView(view, 0);
        return view;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }
}
