/*
 * Channel identifiers; AppConfig passes the chosen constant's name to AppInfo2.
 */
package com.linecorp.conference;

enum ChannelType {
    CFANDROID, CFANDROID_RC, CFANDROID_BETA, CFANDROID_ALPHA
}
