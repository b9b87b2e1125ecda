/*
 * Broadcasts the app's launcher badge count, taken from RoomDataStore's invited-member count,
 * along with the package name and a target class name built from it. One lazily created instance
 * keeps the application context. onStatusChanged resends the count only for membership changes
 * that can alter it.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.content.Intent;

import jp.quatenex.line.android.common.AppContextProvider;
import unnamed.MemberStatus;
import unnamed.RoomDataStore;

public class BadgeManager {
	
	private Context context;
	private static volatile BadgeManager instance;
	
	
	/**
	 * Double-checked creation; instance is volatile.
	 */
	public static BadgeManager getInstance() {
		if(instance == null) {
			synchronized (BadgeManager.class) {
				if(instance == null) {
					instance = new BadgeManager();
				}
			}
		}
		return instance;
	}
	
	private BadgeManager() {
		// The application context is kept so the long-lived singleton does not hold a
		// shorter-lived context.
		context = AppContextProvider.getContext().getApplicationContext();
	}
	
	public final void updateBadge() {
		// The badge count is the number of rooms that invite this user.
		int count = RoomDataStore.getInstance().countInvitedMembers();
		Context ctx = context;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", ctx.getPackageName());
		intent.putExtra("badge_count_class_name", ctx.getPackageName() + ".activity.intro.SplashActivity");
		intent.putExtra("badge_count", count);
		context.sendBroadcast(intent);
	}
	
	public final void onStatusChanged(MemberStatus status) {
		// Only ACCEPTED, INVITED and KICKED send a broadcast; any other status is ignored.
		switch (status)
		{
		case ACCEPTED:
		case INVITED:
		case KICKED:
			updateBadge();
			break;
		}
	}
}
