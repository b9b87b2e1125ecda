/*
 * Shows the same LoginView that ends the walkthrough, here as a standalone screen, and reports the
 * "Signup" screen to analytics on every resume.
 */
package com.linecorp.conference.activity.intro;

import android.content.Intent;
import android.os.Bundle;

import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsHelper;

public class LoginActivity extends BaseActivity {

    LoginView loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginView = new LoginView(this);
        // The view is the whole content, so no layout resource is set here.
        setContentView(loginView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("Signup");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
