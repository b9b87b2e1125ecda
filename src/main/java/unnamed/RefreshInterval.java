/*
 * Holds refresh settings, each with a normal value and a test value; getValue returns the test
 * value when AppConfig.isTestEnvironment is true. Values used as Handler delays are milliseconds.
 * For example, UserDataRefreshInterval is 5*60*1000 = 300000 normally and 60000 in test, and
 * MqttDisconnectInterval is 60000/6 = 10000 in both.
 */
package unnamed;

import com.linecorp.conference.AppConfig;

enum RefreshInterval {
    UserDataRefreshInterval(5 * 60 * 1000, 60 * 1000),
    UserDataRefreshMaxCount(50, 50),
    UserDataExpireInterval(60 * 60 * 1000, 60 * 1000),
    ProfileDataRefreshInterval(60 * 1000, 60 * 1000),
    LineFriendListRefreshInterval(30 * 60 * 1000, 60 * 1000),
    MqttDisconnectInterval(60 * 1000 / 6, 60 * 1000 / 6);

    private int defaultValue;
    private int debugValue;

    RefreshInterval(int defaultValue, int debugValue) {
        this.defaultValue = defaultValue;
        this.debugValue = debugValue;
    }

    final int getValue() {
        boolean isDebug = AppConfig.isTestEnvironment();
        return isDebug ? this.debugValue : this.defaultValue;
    }
}
