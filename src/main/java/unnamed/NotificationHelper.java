/*
 * Shows and cancels one ongoing call notification; tapping it opens the room through an intent
 * from IntentFactory. Both methods use the fixed id 110000, so showing again replaces the existing
 * notification and cancelNotification removes it. Only the application context is kept, so a
 * helper built from an activity does not hold that activity.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.linecorp.conference.R;

public final class NotificationHelper {

	private Context context;
	
	public NotificationHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Tapping the notification opens the room of the call.
	 */
	public final void showNotification(String roomId) {

		String message = context.getString(R.string.app_name);
		String description = context.getString(R.string.android_noticenter_status);

		Intent intent = IntentFactory.createRoomIntent(context, roomId);
		// The request code is the current time cast to int, so successive calls usually get
		// different codes. FLAG_UPDATE_CURRENT refreshes the extras, and FLAG_IMMUTABLE keeps
		// other apps from altering the intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// API level 20 or higher selects the white status icon; lower levels use ic_status.
		boolean jbMr2 = Build.VERSION.SDK_INT >= 20;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(jbMr2 ? R.drawable.ic_status_l_white : R.drawable.ic_status)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(message)
				.setContentText(description)
				.setContentIntent(pendingIntent)
				.build();
		// Assigning flags replaces any flags the builder set, leaving the notification ongoing and
		// not clearable by the user.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		
		// A SecurityException from notify is caught and ignored, so the method then returns with
		// nothing shown and nothing reported.
		try {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(110000, notification);
		}
		catch(SecurityException e) {
		}
	}
	
	public final void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(110000);
	}
}
