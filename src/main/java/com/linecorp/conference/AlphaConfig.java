/*
 * Alpha-phase environment: fills the shared EnvironmentConfig fields with beta hosts, the RC
 * analytics screen name and testMode true; BetaConfig inherits all of it.
 */
package com.linecorp.conference;

class AlphaConfig extends EnvironmentConfig {
    AlphaConfig() {
        channelType = ChannelType.CFANDROID_ALPHA;
        serverUrl = "http://api-beta.example:20200";
        obsUrl = "http://storage-beta.example";
        analyticsHost = "gateway-beta.example";
        analyticsSecureHost = "gateway-secure-beta.example";
        analyticsScreenName = "ConferenceCall-Android-RC";
        gaTrackingId = "UA-XXXXXXXX-1";
        testMode = true;
    }
}
