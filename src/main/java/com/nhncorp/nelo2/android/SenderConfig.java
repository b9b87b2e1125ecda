/*
 * Mutable holder of the settings a sender uses: project, server, timeout, device, locale, custom
 * fields and session. Its fields are public and written directly, as NeloLog.setSessionId does
 * through the transport's config.
 */
package com.nhncorp.nelo2.android;

import android.content.Context;

import java.util.HashMap;

final class SenderConfig
{

    public SenderConfig()
    {
        logType = null;
        projectName = null;
        projectVersion = null;
        // -1 marks the port as not yet given.
        serverPort = -1;
        reportServer = null;
        // Timeout defaults to 10000.
        timeout = 10000;
        deviceModel = null;
        locale = null;
        customFields = null;
        context = null;
        sessionId = null;
    }

    public String logType;
    public String projectName;
    public String projectVersion;
    public int serverPort;
    public String reportServer;
    public int timeout;
    public String deviceModel;
    public String locale;
    public HashMap<String, String> customFields;
    public Context context;
    public String sessionId;
    public String userId;
    public String logSource;
}
