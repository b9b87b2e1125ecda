/*
 * Presents an incoming push in one of two ways, depending on whether the screen is on. With the
 * screen off, it launches a dialog activity, choosing the lock-screen variant when the keyguard is
 * active, and passes the push fields as extras. With the screen on, it posts a status bar
 * notification using the text from getNotificationText and either the sender's cached profile
 * image or the launcher icon. When ActivityTracker reports ready, it also shows a custom toast on
 * the main thread. A push whose title key yields no text is dropped on this path.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.push.PushDialogActivity;
import com.linecorp.conference.activity.push.PushDialogLockActivity;
import com.linecorp.conference.common.ActivityTracker;
import com.linecorp.conference.common.MainThreadDispatcher;
import jp.quatenex.line.android.common.AppContextProvider;

public final class PushNotificationHelper {
    /**
     * titleKey selects both the message text and the ticker resource. title and roomName fill
     * format placeholders, mid locates the sender's contact, and roomId is the chat that the
     * notification opens.
     */
    public static void showNotification(final String titleKey, final String title, final String roomName, final String mid, final String roomId) {
        String tickerText = null;

        final Context context = AppContextProvider.getContext().getApplicationContext();
        // isScreenOn returns false on any failure, so an error sends the push down the dialog
        // path.
        if (!isScreenOn(context)) {
            final Intent intent;
            if (isKeyguardLocked(context)) {
                intent = new Intent(context, PushDialogLockActivity.class);
            } else {
                intent = new Intent(context, PushDialogActivity.class);
            }
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("notification_title_key", titleKey);
            intent.putExtra("notification_from_mid", mid);
            intent.putExtra("room_id", roomId);

            // Title and room name extras are added only when they are non-null.
            if (title != null) {
                intent.putExtra("notification_title", title);
            }

            if (roomName != null) {
                intent.putExtra("notification_room_name", roomName);
            }

            context.startActivity(intent);
        } else {
            Bitmap profileImage = null;
            String profileUrl = null;
            if (StringUtils.isNotEmpty(mid)) {
                ChatInfo contact = CacheManager.getInstance().getContact(mid);
                if (contact != null) {
                    String iconUrl = contact.getIconUrl();
                    if (!StringUtils.isEmpty(iconUrl)) {
                        profileUrl = iconUrl;
                    }
                }
            }

            // 프로필 이미지 있으면 꾸며줌
            if (profileUrl != null) {
                // getBitmap reads only the disk cache and never downloads, so an uncached icon
                // falls back to the launcher icon below.
                profileImage = ImageLoader.getInstance().getBitmap(profileUrl);
            }
            // A recycled bitmap cannot be drawn, so it is treated the same as a missing one.
            if (profileImage == null || profileImage.isRecycled()) {
                profileImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher);
            }

            final String text = getNotificationText(context, titleKey, roomName);
            // Only the 'IVT' and 'RGC' keys produce text. Any other key ends here with no
            // notification.
            if (text != null) {
                final String finalTickerText;
                // When the tracker is not ready, a ticker string is built. When it is ready, a
                // toast is shown instead and no ticker is set.
                if (!ActivityTracker.getInstance().isReady()) {
                    // Notification 메시지 만들기
                    int resId = context.getResources().getIdentifier(titleKey,
                            "string", context.getPackageName());
                    // The title key also serves as a string resource name, looked up at runtime.
                    // getIdentifier returns 0 when no such resource exists, and the ticker then
                    // stays null.
                    if (resId != 0) {
                        // title and roomName are passed as format arguments, in that order.
                        tickerText = String.format(context.getString(resId),
                                title, roomName);
                    }

                    finalTickerText = tickerText;
                } else {
                    finalTickerText = null;
                    final String finalProfileUrl = profileUrl;
                    // Toast views must be built and shown on the main thread, which is why this
                    // work is dispatched there.
                    MainThreadDispatcher.getInstance().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    LayoutInflater li = (LayoutInflater) context
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View view = li.inflate(
                                            R.layout.toast_notification, null);

                                    TextView tvTitle = (TextView) view
                                            .findViewById(R.id.toast_noti_title);
                                    tvTitle.setText(title);

                                    TextView tvBody = (TextView) view
                                            .findViewById(R.id.toast_noti_body);
                                    tvBody.setText(text);

                                    ImageView profile = (ImageView) view
                                            .findViewById(R.id.toast_noti_profile);
                                    // loadLocal reads only the memory cache, so on a miss the
                                    // image view keeps whatever the layout gave it.
                                    if (!TextUtils.isEmpty(finalProfileUrl)) {
                                        ImageLoader.getInstance().loadLocal(finalProfileUrl, profile);
                                    }

                                    Toast toast = new Toast(context);
                                    toast.setView(view);

                                    // The toast is placed 93 dp below the top, converted to pixels
                                    // for the screen density.
                                    final int y = DensityUtil.dpToPx(context, 93.0F);

                                    toast.setGravity(Gravity.TOP
                                            | Gravity.CENTER_HORIZONTAL, 0, y);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            });
                }

                String chatId = roomId;
                // FLAG_ONE_SHOT lets this PendingIntent fire only once.
                PendingIntent intent = PendingIntent.getActivity(context, 0,
                        IntentFactory.createRoomIntent(context, chatId),
                        PendingIntent.FLAG_ONE_SHOT);

                // Notification Style로 탑 바에 표시
                Uri alertSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        context).setContentTitle(title).setContentText(text)
                        .setAutoCancel(true).setSound(alertSound)
                        .setContentIntent(intent);

                if (profileImage != null) {
                    builder.setLargeIcon(profileImage);
                }

                if (finalTickerText != null) {
                    builder.setTicker(finalTickerText);
                }

                // Above KITKAT_WATCH, meaning API 21 and later, the white status icon is used;
                // older versions use the other icon.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    builder.setSmallIcon(R.drawable.ic_status_l_white);
                } else {
                    builder.setSmallIcon(R.drawable.ic_status);
                }

                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // getNotification is the older name for build in the support library builder.
                Notification notification = builder.getNotification();
                // Every push uses notification id 0, so each new notification replaces the
                // previous one in the status bar.
                manager.notify(0, notification);
            }
        }
    }

    /**
     * Any failure while reading the keyguard state is treated as unlocked, which selects the
     * normal dialog activity.
     */
    private static boolean isKeyguardLocked(Context ctx) {
        boolean ret;

        try {
            KeyguardManager km =(KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
            ret = km.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * titleKey must not be null, because equals is called on it. roomName fills the single format
     * argument of the chosen string; for 'IVT' and room 'Team', the result is that string with
     * 'Team' inserted.
     */
    public static String getNotificationText(Context context, String titleKey, String roomName) {
        String text = null;

        if(titleKey.equals("IVT")){
            text = String.format(context.getString(R.string.conf_ivt_notification), roomName);
        }else if(titleKey.equals("RGC")){
            text = String.format(context.getString(R.string.conf_rgc_notification), roomName);
        }
        return text;
    }

    /**
     * Any exception is treated as screen off, which routes the push to the dialog activity.
     */
    private static boolean isScreenOn(Context ctx) {
        boolean ret;

        try {
            PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
            ret = pm.isScreenOn();
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
}
