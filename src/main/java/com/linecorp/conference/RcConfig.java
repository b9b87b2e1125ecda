/*
 * Release-candidate environment: RC hosts, the RC screen name and tracking ID, with testMode on so
 * isTestEnvironment returns true.
 */
package com.linecorp.conference;

final class RcConfig extends EnvironmentConfig {
    RcConfig() {
        channelType = ChannelType.CFANDROID_RC;
        serverUrl = "http://api-rc.example:20200";
        obsUrl = "http://storage-rc.example";
        analyticsHost = "gateway-rc2.example";
        analyticsSecureHost = "gateway-secure-rc.example";
        analyticsScreenName = "ConferenceCall-Android-RC";
        gaTrackingId = "UA-XXXXXXXX-1";
        testMode = true;
    }
}
