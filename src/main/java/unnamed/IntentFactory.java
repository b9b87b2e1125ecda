/*
 * Builds the explicit Intents that open each screen, storing extras under fixed string keys such
 * as "room_id". attachSchemeExtras adds scheme data to an Intent made by any of the other methods
 * and returns that same Intent so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.linecorp.conference.activity.intro.LoginActivity;
import com.linecorp.conference.activity.intro.SplashActivity;
import com.linecorp.conference.activity.invite.url.InviteUrlActivity;
import com.linecorp.conference.activity.room.RoomActivity;
import com.linecorp.conference.activity.room.RoomListActivity;
import com.linecorp.conference.activity.scheme.SchemeAction;
import com.linecorp.conference.activity.settings.SettingProfileActivity;

/**
 * 各Activityで使用する意図を生成する。
 */
public final class IntentFactory {

    /**
     * ログイン画面の意図を生成する。
     */
    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
        // finished instead of a new login being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 会議画面の意図を生成する。
     */
    public static Intent createRoomIntent(Context context, String roomId) {
        Intent intent = new Intent(context, RoomActivity.class);
        // The key is a plain string, so a reader must use exactly "room_id"; a null roomId is
        // stored as a null extra.
        intent.putExtra("room_id", roomId);
        return intent;
    }

    /**
     * 会議一覧画面の意図を生成する。
     */
    public static Intent createRoomListIntent(Context context) {
        return new Intent(context, RoomListActivity.class);
    }

    /**
     * URL招待画面の意図を生成する。
     */
    public static Intent createInviteUrlIntent(Context context, String extraUrl) {
        Intent intent = new Intent(context, InviteUrlActivity.class);
        intent.putExtra("room_id", extraUrl);
        return intent;
    }

    /**
     * スプラッシュ画面の意図を生成する。
     */
    public static Intent createSplashIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * SchemeAction goes through a serializable or parcelable putExtra overload, so it must be one
     * of those types; the Intent is changed in place and returned, not copied.
     */
    public static Intent attachSchemeExtras(Intent intent, SchemeAction scheme, String schemeInfo) {
        intent.putExtra("scheme_type", scheme);
        intent.putExtra("scheme_info", schemeInfo);
        return intent;
    }

    /**
     * プロフィール設定画面の意図を生成する。
     */
    public static Intent createSettingProfileIntent(Context context) {
        return new Intent(context, SettingProfileActivity.class);
    }
}
