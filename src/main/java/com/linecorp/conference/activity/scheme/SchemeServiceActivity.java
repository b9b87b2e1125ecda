package com.linecorp.conference.activity.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.CallEngine;
import unnamed.IntentFactory;

/**
 * 다른 Application으로 부터 Intent를 받아서 특정 동작을 처리하도록 한다.
 * 
 * 그러기 위해서 우선 화면에 화면 처리가 필요하지는 않으며, Intent Data가 들어오면 이 값을 파싱해서 Home으로 전달한다.
 */
public class SchemeServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the URI data is read; a launch without data skips all parsing and still closes via
        // finish below.
        final Uri intentData = getIntent().getData();

        if (intentData != null) {
            AnalyticsHelper.sendEvent(AnalyticsEvent.Home_ReceivedAnInvitation);
            final String schemeSpecification = intentData.getSchemeSpecificPart();
            if (schemeSpecification != null) {
                // For "//invitation/ABC/use" the code is "ABC", taken between index 13 and the
                // last "/use"; an invitation path also starting with "room/" still matches here
                // when it ends in "/use".
                if (schemeSpecification.startsWith("//invitation/") && schemeSpecification.endsWith("/use")) {
                    final int end = schemeSpecification.lastIndexOf("/use");
                    final int start = 13; // length of "//invitation/"

                    // Guards an empty code, since "//invitation//use" would give end equal to
                    // start.
                    if (end > start) {
                        final String invitationCode = schemeSpecification.substring(start, end);
                        final Intent intent = IntentFactory.createSplashIntent(this);
                        IntentFactory.attachSchemeExtras(intent, SchemeAction.INVITATION, invitationCode);

                        startActivity(intent);
                    }

                } else if (schemeSpecification.startsWith("//invitation/room/")) {
                    final int roomStart = 18; // length of "//invitation/room/"
                    final int roomEnd = schemeSpecification.length();
                    // A bare "//invitation/room/" has length 18 and opens nothing.
                    if (roomEnd > roomStart) {
                        final String roomId = schemeSpecification.substring(roomStart, roomEnd);
                        final Intent intent = IntentFactory.createSplashIntent(this);
                        IntentFactory.attachSchemeExtras(intent, SchemeAction.JOIN_ROOM, roomId);

                        startActivity(intent);
                    }
                    
                } else if (schemeSpecification.equals("//list")) {
                    // While a call is busy, "//list" does nothing rather than reopen the home
                    // screen.
                    if (!CallEngine.getInstance().isBusy()) {
                        startActivity(IntentFactory.createSplashIntent(this));
                    }
                }
            }
        }

        // Always finishes, whether or not an intent was started, so this activity never stays on
        // screen.
        finish();
    }
}
