/*
 * A process-wide singleton that starts push token registration when no token is stored, and
 * removes a stored token both locally and on the server. It captures the application context once,
 * on the first getInstance call. Registration itself runs in RegistrationIntentService, and the
 * token is stored in GroupCallPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.linecorp.conference.gcm.service.RegistrationIntentService;
import jp.quatenex.line.android.common.AppContextProvider;

public class GcmManager {
    private Context context;

    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile GcmManager instance = null;

    private GcmManager() {
        context = AppContextProvider.getContext().getApplicationContext();
    }

    public static GcmManager getInstance() {
        if (instance == null) {
            synchronized (GcmManager.class) {
                if (instance == null) {
                    instance = new GcmManager();
                }
            }
        }
        return instance;
    }

    /**
     * android gcm service를 등록한다.
     */
    public final void registerGcmIfAvailable() {
        if(!GroupCallPreferences.hasGcmPushToken()) {
            // Only SUCCESS, SERVICE_INVALID and SERVICE_VERSION_UPDATE_REQUIRED start the
            // registration service. Any other Google Play services status does nothing.
            switch (GooglePlayServicesUtil.a(context)) {
                case ConnectionResult.SUCCESS:
                case ConnectionResult.SERVICE_INVALID:
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    Intent intent = new Intent(context, RegistrationIntentService.class);
                    context.startService(intent);
                    break;
            }
        }
    }

    /**
     * 저장된 push token을 지우고 서버에 등록 해제를 요청한다.
     */
    public final void unregisterPush(String authKey) {
        final String registrationId = GroupCallPreferences.getGcmPushToken();
        if (!TextUtils.isEmpty(registrationId)) {
            // 먼저 local 저장 데이터 없애자
            GroupCallPreferences.setGcmPushToken(null);

            // The local token has already been cleared, so whatever the server replies, the next
            // registerGcmIfAvailable call registers again. The callback only logs whether the
            // request succeeded.
            ApiRequestManager.unregisterPushToken(new ResultCallback() { @Override public final void onResult(final ActionResult res) { Logger.debug(LogCategory.PUSH, this, "deregistration : " + res.isSuccess()); } }, registrationId, authKey);
        }
    }
}
