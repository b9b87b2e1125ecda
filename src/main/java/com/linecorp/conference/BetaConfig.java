/*
 * Beta environment: inherits every Alpha setting and replaces only the channel type.
 */
package com.linecorp.conference;

final class BetaConfig extends AlphaConfig {
    BetaConfig() {
        channelType = ChannelType.CFANDROID_BETA;
    }
}
