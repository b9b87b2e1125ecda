package com.nhncorp.nelo2.android;

/**
 * Nelo Log - Nelo log를 전송하는 상태
 *
 */
public enum NetworkPolicy {
    /**
     * 모두 발송
     */
    ALL,
    /**
     * 와이파이 연결할 때만 발송하고, 발송하지 못한 로그 재발송하지 않음
     */
    ONLY_WIFI_WITHOUT_FILE_SAVE,
    /**
     * 로그를 저장해두었다가 와이파이에 연결하면 발송
     */
    ONLY_WIFI_WITH_FILE_SAVE;

    /**
     * NeloLog.getSendPolicy returns ALL when no policy was set.
     */
    private NetworkPolicy() {
    }
}
