/*
 * Entry screen that decides where to go. 100 ms after creation it checks the session: a logged-out
 * user goes to IntroActivity, while for a logged-in user caches load on a background thread and
 * message 1001 then brings control back to the main looper in routeByScheme. Routing either opens
 * a room or the room list directly, or asks the API about an invitation and lets
 * SplashResultListener call back into goToHome or handleGuestInvitation. Every navigation passes
 * through postWhenReady, so this screen stays up at least 500 ms after onCreate, and each route
 * finishes the activity.
 */
package com.linecorp.conference.activity.intro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.scheme.SchemeAction;
import com.linecorp.conference.common.BaseActivity;

import unnamed.ApiRequestManager;
import unnamed.AnalyticsHelper;
import unnamed.CacheManager;
import unnamed.CallEngine;
import unnamed.ChatMember;
import unnamed.ContactGroup;
import unnamed.IntentFactory;
import unnamed.MemberStatus;
import unnamed.Session;

public class SplashActivity extends BaseActivity {

    /**
     * Earliest uptime at which navigation may start; onCreate sets it to creation time plus 500
     * ms.
     */
    private long startTime;
    /**
     * Bound to the main looper, so routeByScheme and every posted navigation run on the UI thread
     * even when triggered from the cache thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean res = false;
            switch (msg.what) {
            case 1001:
                routeByScheme();
                res = true;
                break;
            }

            return res;
        }
    });
    /**
     * Only read from the intent when schemeType is present, so a non-empty schemeInfo implies a
     * non-null schemeType.
     */
    String schemeInfo;
    SchemeAction schemeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.groupcall_splash_layout);

        startTime = SystemClock.uptimeMillis() + 500;

        Intent intent = getIntent();
        schemeType = (SchemeAction)intent.getSerializableExtra("scheme_type");
        if (schemeType != null) {
            schemeInfo = intent.getStringExtra("scheme_info");
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Session.getInstance().isLoggedIn()) {
                    // Runs on a background thread of the shared pool
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                        @Override
                        public void run() {
                            // Routing is only triggered after loading returns, so it runs with the
                            // caches already loaded.
                            CacheManager.getInstance().loadCaches();
                            handler.sendEmptyMessage(1001);
                        }
                    });
                    return;

                }

                goToIntro();
            }
        }, 100);
    }

    /**
     * Back presses are ignored, so the user cannot leave before routing finishes.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("Splash");
    }

    final void routeByScheme() {
        // Without scheme data, CallEngine's current room wins if there is one; otherwise goToLogin
        // opens the room list.
        if (TextUtils.isEmpty(schemeInfo)) {
            String roomId = CallEngine.getInstance().getCurrentRoomId();
            if (TextUtils.isEmpty(roomId)) {
                goToLogin();
            } else {
                goToHome(roomId);
            }

        } else {
            // Reached only with non-empty schemeInfo, which guarantees schemeType was set in
            // onCreate. Any other SchemeAction value sends no request.
            switch(schemeType) {
                case JOIN_ROOM:
                    ApiRequestManager.getRoomByInvitation(new SplashResultListener(SplashActivity.this), schemeInfo);
                    break;

                case INVITATION:
                    ApiRequestManager.inquiryGuestInvitation(new SplashResultListener(SplashActivity.this), schemeInfo);
                    break;
            }
        }
    }

    final void goToIntro() {
        postWhenReady(new Runnable() {

            @Override
            public void run() {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, IntroActivity.class);
                // CLEAR_TOP removes activities above an existing IntroActivity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    final void goToLogin() {
        postWhenReady(new Runnable() {

            @Override
            public void run() {
                // Opens the room list built by IntentFactory, not a login screen.
                Intent intent = IntentFactory.createRoomListIntent(getApplicationContext());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    final void goToHome(final String roomId) {
        postWhenReady(new Runnable() {

            @Override
            public void run() {
                Intent intent = IntentFactory.createRoomIntent(getApplicationContext(), roomId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Runs r at once if startTime has passed, otherwise schedules it for startTime. Example:
     * created at uptime 10,000 gives startTime 10,500; a result at 10,200 is posted for 10,500,
     * and a result at 10,800 runs at once.
     */
    private void postWhenReady(Runnable r) {
        if (SystemClock.uptimeMillis() > startTime) {
            handler.post(r);
        } else {
            handler.postAtTime(r, startTime);
        }
    }

    final void handleGuestInvitation(final ContactGroup cg) {
		postWhenReady(new Runnable() {

		    @Override
		    public void run() {
		        // The user counts as a guest unless found among the group's members with an
		        // established role.
		        boolean isGuestAccount = true;
		        String roomId = cg.getDisplayName();

		        Intent intent=null;
		        ChatMember[] members = cg.getMembers();
		        String userId = Session.getInstance().getUserId();

		        for (ChatMember m : members) {
		            if (userId.equals(m.getUserId())
		                    && ((m != null) ? MemberStatus.isEstablished(m.getRole()) : false)) {
		                isGuestAccount = false;
		                break;
		            }
		        }

		        // A guest goes to the room of the call in progress when there is one, otherwise to
		        // the room list. Either way the intent carries the invitation details as extras.
		        if (isGuestAccount) {
		            if (CallEngine.getInstance().isInCall())
		            {
		                String present_roomid = CallEngine.getInstance().getCurrentRoomId();
		                if (!TextUtils.isEmpty(present_roomid))
		                {
		                    intent = IntentFactory.createRoomIntent(getApplicationContext(), present_roomid);
		                }
		            }
		            if (intent == null)
		            {
		                intent = IntentFactory.createRoomListIntent(getApplicationContext());
		            }

		           	intent.putExtra("invitation_popup",cg.getMid());
		            intent.putExtra("invitation_room_id", roomId);
					intent.putExtra("invitation_host_url", cg.getLabel());
					intent.putExtra("invitation_host_name", cg.getCode());
                    intent.putExtra("room_title", cg.getPictureUrl());

                    intent.putExtra("invitation_participants", cg.getPosition());

		        } else {
		            // An established member goes straight into the room named by the group's
		            // display name.
		            intent = IntentFactory.createRoomIntent(getApplicationContext(), roomId);
		        }

		        startActivity(intent);
		        finish();
		    }
		});
	}

}
