/*
 * Shows the installed app version and links to the terms, privacy policy, legal notices and store
 * page. onCreate first builds one click handler that picks an action by view id. It then reads the
 * version name from the package manager, wires the four buttons to that handler and requests
 * notices. When the notice fetch succeeds, the returned version is compared part by part with the
 * installed one, and the latest-version button is enabled only when the returned version is
 * higher.
 */
package com.linecorp.conference.activity.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.Analytics;
import unnamed.AppInfoData;
import unnamed.AppSetup;
import unnamed.ClickHandler;
import unnamed.NoticeCallbackResult;
import unnamed.NoticeListener;

public class AboutActivity extends BaseActivity {

    TextView latestVersionText;
    RelativeLayout latestVersionButton;
    TextView currentVersionText;
    String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the views are looked up, because the setOnClickListener calls further down
        // hand this same field to every button.
        clickListener = new ClickHandler() {
            @Override
            public void handleClick(View v) {
                switch (v.getId()) {
                case R.id.about_terms_of_service:
                    AppSetup.openTerms();
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewTermsOfService);
                    AnalyticsHelper.sendScreen("Terms Of Service");
                    break;
                case R.id.about_privacy_policy:
                    AppSetup.openPrivacy();
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewPrivacy);
                    AnalyticsHelper.sendScreen("Privacy");
                    break;
                case R.id.about_legal_notices:
                    AppSetup.openLicense();
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewLegalNotices);
                    break;
                case R.id.btn_latest_version:
                    // Tries the market URI first. If starting it throws, the same package id is
                    // opened as a Play Store web page. The analytics event below is sent even when
                    // the package id is empty and no page opens.
                    String packageId = AppConfig.getPackageName();
                    if (!TextUtils.isEmpty(packageId)) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (final Exception e) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewRecentVersion);
                }
            }
        };

        setContentView(R.layout.conference_about_layout);

        currentVersionText = (TextView) findViewById(R.id.about_current_version);
        latestVersionText = (TextView) findViewById(R.id.about_latest_version);
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            currentVersion = pi.versionName;
            currentVersionText.setText(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = "1.0.0";
        }
        // Until the notice fetch says otherwise, the latest-version label shows the installed
        // version.
        latestVersionText.setText(currentVersion);

        latestVersionButton = (RelativeLayout) findViewById(R.id.btn_latest_version);
        View termsBtn = findViewById(R.id.about_terms_of_service);
        View privacyBtn = findViewById(R.id.about_privacy_policy);
        View licensesBtn = findViewById(R.id.about_legal_notices);

        latestVersionButton.setOnClickListener(clickListener);
        termsBtn.setOnClickListener(clickListener);
        privacyBtn.setOnClickListener(clickListener);
        licensesBtn.setOnClickListener(clickListener);

        Analytics.fetchNotices(new NoticeListener() {
            @Override
            public void onResult(boolean success, NoticeCallbackResult data) {
                if (success) {
                    final AppInfoData result = (AppInfoData) data.getData();

                    // Parts are compared left to right. For current "1.2.3" and new "1.3.0", index
                    // 0 gives 1 and 1, so the result is -1 and the loop goes on. Index 1 gives 2
                    // and 3, and the larger value 3 equals newNum, so latestVersion becomes
                    // "1.3.0". For current "1.0.1" and new "1.0", only two parts are compared,
                    // both tie, and latestVersion stays empty.
                    String cVer = currentVersion;
                    String nVer = result.version;
                    String[] curVer = cVer.split("\\.");
                    String[] newVer = nVer.split("\\.");
                    String latestVersion = "";

                    int smallestNum = 0;

                    // Loops over the new version's parts; a part missing from the current version
                    // or a non-numeric part counts as 0.
                    for (int i = 0; i < newVer.length; i++) {
                        int curNum = parseVersionPart(curVer, i);
                        int newNum = parseVersionPart(newVer, i);

                        smallestNum = comparecCurrentAndNewVersion(smallestNum, curNum, newNum);

                        // A result of -1 means this part ties, so the next part decides. A larger
                        // current part stops the loop with latestVersion still empty.
                        if (smallestNum != -1) {
                            if (smallestNum == curNum) {
                                break;
                            } else if (smallestNum == newNum) {
                                latestVersion = nVer;
                                break;
                            }
                        }
                    }
                    // The button is enabled only when a newer version was found and its text
                    // differs from the installed one. On a failed fetch the button keeps its
                    // earlier state.
                    if (!TextUtils.isEmpty(latestVersion) && !latestVersion.equals(AboutActivity.this.currentVersion)) {
                        latestVersionText.setText(result.version);
                        latestVersionButton.setEnabled(true);
                    } else {
                        latestVersionButton.setEnabled(false);
                    }
                }
            }
        });
    }

    // Returns -1 when both parts are equal, otherwise the larger of the two
    public int comparecCurrentAndNewVersion(int smallestNum, int curNum, int newNum) {
        // The incoming smallestNum is never read; the result depends only on curNum and newNum.
        if (curNum == newNum) {
            smallestNum = -1;
        } else if (curNum > newNum) {
            smallestNum = curNum;
        } else {
            smallestNum = newNum;
        }
        return smallestNum;
    }

    private static int parseVersionPart(String[] parts, int i) {
        // An index past the end counts as 0, so "2.0" and "2.0.0" compare as equal.
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        AnalyticsHelper.sendScreen("App Info");
        super.onResume();
    }

    /**
     * Assigned at the start of onCreate and shared by all four buttons.
     */
    private View.OnClickListener clickListener;
}
