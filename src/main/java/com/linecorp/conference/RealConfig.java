/*
 * Production environment and the fallback for unknown phases: hosts without a phase suffix, the
 * Real screen name, and testMode left false.
 */
package com.linecorp.conference;

final class RealConfig extends EnvironmentConfig {
    RealConfig() {
        channelType = ChannelType.CFANDROID;
        serverUrl = "http://api.example:20200";
        obsUrl = "http://storage.example";
        analyticsHost = "gateway.example";
        analyticsSecureHost = "gateway-secure.example";
        analyticsScreenName = "ConferenceCall-Android-Real";
        gaTrackingId = "UA-XXXXXXXX-2";
    }
}
