/*
 * Hosts the walkthrough: a ViewPager whose adapter shows three inflated intro pages and then a
 * LoginView as the fourth page. onCreate builds the LoginView and the inflater before it attaches
 * the adapter, because the adapter reads both fields from this activity when it creates pages.
 */
package com.linecorp.conference.activity.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsHelper;

public class IntroActivity extends BaseActivity {

    LoginView loginView;
    LayoutInflater inflater;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);

        // The translucent status bar flag is only requested from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        loginView = new LoginView(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new WalkthroughPagerAdapter(this));
        // With four pages, a limit of 3 keeps every page attached from any position, so the single
        // loginView is never removed and added again.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("Walkthroughs");
    }
}
