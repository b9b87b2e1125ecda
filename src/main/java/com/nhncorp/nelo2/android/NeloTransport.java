/*
 * Builds NELO log events from a shared sender configuration, and either sends them through a
 * connector or queues crash reports for later delivery. The constructor validates the version,
 * fills the configuration and creates the connector factory. sendNeloEvent checks the
 * configuration and the network policy, saves the event to a file when sending is not allowed, and
 * retries once on failure. Crash reports build their event through getThriftNeloEvent, attach a
 * crash dump and optional logcat output, and are added to the event queue of NeloLog. Device
 * details, logcat flags and custom fields set here change every event built afterwards.
 */
package com.nhncorp.nelo2.android;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.util.MemoryCache;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import com.nhncorp.nelo2.android.NeloException;

/**
 * Nelo Log Transport (Connector Factory Wrapper)
 * 
 */
public final class NeloTransport {
    private static final String LOG_TAG = "[Transport]";
    private static final String LOGCAT_TAG = "[NELO2-LOGCAT] Transport";

    private SenderConfig config;
    private ConnectorFactory connectorFactory = null;

    /**
     * Used both as the configured server port and as the fallback port when initConnectorFactory
     * gets a port of zero or less.
     */
    private int defaultPort = 10006;
    private int timeout;

    private boolean debugEnabled = false;

    /**
     * The three logcat flags default to off; each one enabled adds a blocking logcat fetch to
     * every crash report.
     */
    private boolean logcatMainEnabled = false;
    
    private boolean logcatRadioEnabled = false;

    private boolean logcatEventsEnabled = false;

    private boolean rooted = false;
    /**
     * These device details go into every event as they are; "Unknown" stays until the matching
     * setter is called.
     */
    private String carrier = "Unknown";
    private String countryCode = "Unknown";
    private String locale = "Unknown";
    private String charsetName = "UTF-8";

    /**
     * Holds the host address under the key "host" so it is looked up only on the first event
     * built.
     */
    private final MemoryCache cache;

    /**
     * Nelo Transport Constructor
     * 
     * @param context Android Context
     * @param appId Nelo Server - Project Name
     * @param appVersion App Version
     * @param server Nelo Server URI
     * @param customUserNo Client Explicit Customized User No.
     * @param sessionId Log Trace Session Id
     * @param debugEnabled enable debug
     * @throws NeloException NeloException
     */
    public NeloTransport(Context context,
                         String appId,
                         String appVersion,
                         String server,
                         String customUserNo,
                         String sessionId,
                         boolean debugEnabled) throws NeloException {
        config = new SenderConfig();

        // The version is checked first, so an invalid version throws before any configuration is
        // filled or a connector factory is created.
        validateVersion(appVersion);

        // timeout must be set before initConnectorFactory below, which passes it to the
        // ConnectorFactory; debugEnabled must be set before the first logDebug, which reads it.
        this.timeout = 10000;
        this.debugEnabled = debugEnabled;

        logDebug("[Transport] start create");

        config.projectName = appId;
        config.projectVersion = appVersion;
        config.reportServer = server;
        config.serverPort = defaultPort;
        config.userId = customUserNo;
        config.sessionId = sessionId;
        config.context = context;

        // cache is final, so it has to be assigned in this constructor, and before any event can
        // be built.
        cache = new MemoryCache();

        initConnectorFactory(server, defaultPort, debugEnabled);
        logDebug("[Transport] initConnectorFactory finish");
    }

    public SenderConfig getConfig() {
        return config;
    }

    /**
     * Initialize Connector Factory
     * 
     * @param server NELO SERVER URI
     * @param port NELO SERVER PORT
     * @param debugEnabled Whether Enable Debug
     */
    private void initConnectorFactory(String server, int port, boolean debugEnabled) {
        // The lock and the null check make creation happen at most once, even if the constructor
        // and a later sendNeloEvent both get here.
        synchronized (NeloTransport.this) {
            if (connectorFactory != null) {
                logDebug(LOG_TAG + " initConnectorFactory : connectorFactory is not null");
                return;
            }
            String newServer = "127.0.0.1";
            int newPort = defaultPort;

            if (server != null && server.length() > 0) {
                newServer = server;
            }
            if (port > 0) {
                newPort = port;
            }

            connectorFactory =
                    new ConnectorFactory(newServer, newPort, Charset.forName("UTF-8"), timeout, "thrift");
            connectorFactory.setDebug(debugEnabled);

            logDebug(LOG_TAG + " initConnectorFactory : ThriftConnectorFactory created");
        }
    }

    /**
     * Write Log Message to NELO Server Send Log Binary Data to NELO Server
     * 
     * @param logData Log Message Information
     * @param retry whether retry to send log or not
     */
    public void sendNeloEvent(NeloEvent logData, boolean retry) {
        NeloEvent neloEvent = logData;
        Connector connector = null;
        try {

            // The null check throws a NeloException, so with retry true it lands in the retry
            // branch, which calls again with null and false and only logs the second failure.
            if (neloEvent == null) {
                Log.e(LOGCAT_TAG, LOG_TAG + " sendNeloEvent : logData is null");
                throw new NeloException("Log Information is null.");
            }

            if (connectorFactory == null) {

                Log.w(LOGCAT_TAG, LOG_TAG + " sendNeloEvent : connectorFactory is null");

                // Rebuilds the factory from the stored configuration if it is missing; the second
                // check below turns a failed rebuild into a NeloException.
                initConnectorFactory(config.reportServer,
                                     config.serverPort,
                                     debugEnabled);
            }

            if (connectorFactory == null) {
                Log.e(LOGCAT_TAG, LOG_TAG + " sendNeloEvent : connectorFactory create failed");
                throw new NeloException("connectorFactory is null");
            }

            if (config.projectName == null ||
                config.projectVersion == null) {
                Log.e(LOGCAT_TAG, LOG_TAG + " sendNeloEvent : required field is missing > "
                                  + "projectName : " + config.projectName
                                  + " / projectVersion : " + config.projectVersion);

                throw new NeloException("Project Information is null");
            }

            logDebug(LOG_TAG + " check network and nelo send mode");

            // When the current network does not satisfy the send policy the event is not sent.
            // Under ONLY_WIFI_WITHOUT_FILE_SAVE it is dropped; under any other policy it is saved
            // to a file capped at NeloLog's maximum byte count. The finally block still runs, but
            // connector is still null.
            if (!NetworkUtil.isAllowed(config.context, NeloLog.getSendPolicy())) {
                if (NeloLog.getSendPolicy() != NetworkPolicy.ONLY_WIFI_WITHOUT_FILE_SAVE) {
                    // sending is not allowed now, save the log to a file instead
                    LogFileSaver saver = new LogFileSaver(debugEnabled);
                    saver.setMaxLogBytes(NeloLog.getMaxLogBytes());
                    saver.save(neloEvent);
                }
                return;
            }

            connector = connectorFactory.getConnector();
            if (connector != null) {
                // Project name and version are copied from the configuration again just before
                // sending, overriding whatever the event already held.
                neloEvent.setProjectName(config.projectName);
                neloEvent.setProjectVersion(config.projectVersion);
                connector.send(neloEvent, retry);
                logDebug(LOG_TAG + " sending log data  " + "[server : " + config.reportServer
                         + " / port : " + config.serverPort + "] :  \n" + neloEvent);
            }

        } catch (NeloException neloException) {
            // Any NeloException from the try block, including the checks above, triggers one more
            // attempt with retry false. That attempt gets a new connector and its own finally, so
            // a second failure is only logged and never recurses further.
            if (retry) {
                logDebug("[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis()
                         + ") : Error Occur Retry to Send log.. " + "  \n" + neloException.getMessage());
                sendNeloEvent(neloEvent, false);
            } else {
                Log.e(LOGCAT_TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis()
                          + ") : Retry Error.. " + "  \n" + neloException.getMessage());
            }

        } catch (Exception exception) {
            Log.e(LOGCAT_TAG, "[NELO2] (" + System.currentTimeMillis()
                      + ") : error occurred.." + exception.toString() + " / message : "
                      + exception.getMessage());
        } finally {
            // Closes the connector from this attempt whether sending succeeded, threw or retried.
            if (connector != null) {
                connector.close();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Get Logcat Information
     * 
     * @param bufferType Log Buffer Type
     * @return logcat data
     */
    private String getLogcatInfo(final String bufferType) {
        String ret = "-";
        // AsyncTask.get blocks the calling thread until the logcat command finishes, so each
        // enabled buffer adds one full logcat dump to the time taken by a crash report.
        final LogcatFetchTask getLoadTask = new LogcatFetchTask(NeloTransport.this);
        try {
            // The result goes through StringUtil.orDefault with "-" as the fallback; an interrupt
            // or execution failure keeps the initial "-".
            ret = StringUtil.orDefault((String) getLoadTask.execute(new String[]{bufferType}).get(), "-");
        } catch (InterruptedException interruptedException) {
            Log.w(LOGCAT_TAG, "[getLogcatInfo] InterruptedException occur : "
                      + interruptedException);
        } catch (ExecutionException executionException) {
            Log.w(LOGCAT_TAG, "[getLogcatInfo] ExecutionException occur : "
                      + executionException);
        }
        return ret;
    }

    /**
     * Queue Crash Log Data for Sending
     * 
     * @param type Crash Log Type
     * @param subject Log Error Code
     * @param body Log Message Body
     * @param sessionId Log Trace Session Id
     * @param brokenInfo Log Exception Info
     * @return result of send crash report.
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     * @throws NeloException NeloException
     */
    public boolean sendCrashReport(final CrashType type,
                                   final String subject,
                                   final String body,
                                   final String sessionId,
                                   final BrokenInfo brokenInfo) throws UnsupportedEncodingException,
                                                                       NeloException {
        // Validation runs before the event is built; it throws on a missing server, port or
        // project name and sets an empty user id to "-".
        validateConfig();

        logDebug(LOG_TAG + " sendCrashReport start");

        // location is passed as null so getThriftNeloEvent takes Location from the first stack
        // frame of the throwable; a null body becomes "Nelo Crash Log" and the crash type's name
        // becomes logLevel.
        NeloEvent event = getThriftNeloEvent(StringUtil.orDefault(body, "Nelo Crash Log"),
                                     type.name(),
                                     subject,
                                     null,
                                     System.currentTimeMillis(),
                                     brokenInfo.throwable);

        event.putField("DmpData", new String(CrashDumper.dump(config, brokenInfo.throwable), "UTF-8"));
        // Replaces the default log source set in getThriftNeloEvent, marking the event as a crash
        // dump.
        event.setLogSource("CrashDump");

        if (sessionId != null) {
            // Replaces the SessionID field that getThriftNeloEvent filled from the configuration.
            event.putField("SessionID", StringUtil.orDefault(sessionId, "-"));
        }

        logDebug(LOG_TAG + " sendCrashReport after set ThriftNeloEvent");
        if (logcatMainEnabled) {
            event.putField("LogcatMain", getLogcatInfo("main"));
        }
        if (logcatRadioEnabled) {
            event.putField("LogcatRadio", getLogcatInfo("radio"));
        }
        if (logcatEventsEnabled) {
            event.putField("LogcatEvents", getLogcatInfo("events"));
        }

        logDebug(LOG_TAG + " sendCrashReport after set Logcat");
        // The event is queued rather than sent here, so true only means it was queued; failures
        // above surface as exceptions instead of false.
        NeloLog.getEventQueue().add(event);

        return true;
    }

    /**
     * Same as the BrokenInfo overload, but takes the throwable directly and always keeps the
     * session id from the configuration.
     */
    public boolean sendCrashReport(final CrashType type,
                                   final String subject,
                                   final String body,
                                   final Throwable t) throws UnsupportedEncodingException,
                                                         NeloException {
        validateConfig();

        logDebug(LOG_TAG + " sendCrashReport start");

        NeloEvent event = getThriftNeloEvent(StringUtil.orDefault(body, "Nelo Crash Log"),
                                     type.name(),
                                     subject,
                                     null,
                                     System.currentTimeMillis(),
                                     t);

        event.putField("DmpData", new String(CrashDumper.dump(config, t), "UTF-8"));
        event.setLogSource("CrashDump");

        logDebug(LOG_TAG + " sendCrashReport after set ThriftNeloEvent");
        if (logcatMainEnabled) {
            event.putField("LogcatMain", getLogcatInfo("main"));
        }
        if (logcatRadioEnabled) {
            event.putField("LogcatRadio", getLogcatInfo("radio"));
        }
        if (logcatEventsEnabled) {
            event.putField("LogcatEvents", getLogcatInfo("events"));
        }

        logDebug(LOG_TAG + " sendCrashReport after set Logcat");
        NeloLog.getEventQueue().add(event);

        return true;
    }

    /**
     * Validate Nelo Transport Config
     * 
     * @throws NeloException NeloException
     */
    private void validateConfig() throws NeloException {
        if (TextUtils.isEmpty(config.reportServer)) {
            throw new NeloException("Report Server address is invalid");
        }

        if (config.serverPort <= 0) {
            throw new NeloException("Report Server port is invalid");
        }

        if (TextUtils.isEmpty(config.projectName)) {
            throw new NeloException("Application id is invalid");
        }

        // Checks config.timeout, which is separate from the timeout field handed to the connector
        // factory.
        if (config.timeout < 0) {
            throw new NeloException("Timeout is negative");
        }

        // An empty user id becomes "-", so every validated event carries a non-empty UserId.
        if (TextUtils.isEmpty(config.userId)) {
            config.userId = "-";
        }
    }

    /**
     * Validate Nelo Transport Version
     * 
     * @param version application version
     * @throws NeloException NeloException
     */
    private static void validateVersion(String version) throws NeloException {
        if (TextUtils.isEmpty(version)) {
            throw new NeloException("Version string is invalid.");
        }

        char ch;

        // The first character must be a letter or digit; later ones may also be '.'. For example
        // "1.2.0" passes, while ".1" and "1-2" throw.
        ch = version.charAt(0);
        if (!StringUtil.isAlphaNumeric(ch)) {
            throw new NeloException("Version string is invalid.");
        }

        for (int idx = 1; idx < version.length(); idx++) {
            ch = version.charAt(idx);
            if (ch != '.' && !StringUtil.isAlphaNumeric(ch)) {
                throw new NeloException("Version string is invalid.");
            }
        }
    }

    public boolean setLogType(String logType) throws NeloException {

        if (logType == null || logType.length() == 0) {
            throw new NeloException("Log Type  is invalid");
        }

        config.logType = logType;

        return true;
    }

    public String getLogType() {
        // An empty or unset log type gives "nelo2-log" instead.
        return TextUtils.isEmpty(config.logType) ? "nelo2-log" : config.logType;
    }

    /**
     * Add Additional Information Data to NeloEvent
     * 
     * @param key Additional Message Key
     * @param value Additional Message Value
     * @return result of set Custom Fields
     * @throws NeloException NeloException
     */
    public boolean addCustomMessage(String key, String value) throws NeloException {
        if (TextUtils.isEmpty(key)) {
            throw new NeloException("CustomMessage Key is invalid");
        }

        // The map is created on first use; putting an existing key replaces its value, and a null
        // value is stored and later handed to putFieldOrDash.
        if (config.customFields == null) {
            config.customFields = new HashMap<String, String>();
        }
        config.customFields.put(key, value);

        return true;
    }

    /**
     * Remove All the Additional Information Data(Clear Custom Message)
     * 
     */
    public void clearCustomMessages() {
        if (config.customFields != null) {
            config.customFields.clear();
        }
    }

    /**
     * Remove the Additional Information Data(Clear Custom Message)
     * 
     * @param key Additional Information key
     */
    public void removeCustomMessage(String key) {
        if (config.customFields != null) {
            config.customFields.remove(key);
        }
    }

    /**
     * Get Configured ThriftNeloEvent(Thrift NeloEvent)
     * 
     * @param message Nelo2 Message Body
     * @param logLevel Nelo2 Log Level
     * @param errorCode Nelo2 Error Code
     * @param location Nelo2 Location
     * @param sendTime Nelo2 Log Send Time(UnixTime in milliseconds)
     * @param exception Nelo2 Exception(Optional)
     * @return thrift nelo event
     * @throws NeloException NeloException
     */
    public NeloEvent getThriftNeloEvent(String message, String logLevel, String errorCode,
                                        String location, long sendTime,
                                        Throwable exception) throws NeloException {

        // check nelo2 handle
        if (config == null || config.context == null) {
            Log.e(LOGCAT_TAG, LOG_TAG + " getThriftNeloEvent : Nelo Handle / Context is null");
            throw new NeloException("[Init Error]", " Nelo Handle / Context is null");
        }

        NeloEvent event = new NeloEvent();

        event.setProjectName(config.projectName);
        event.setProjectVersion(config.projectVersion);
        event.setLogType(getLogType());
        event.setLogSource(TextUtils.isEmpty(config.logSource) ? "nelo2-android" : config.logSource);
        // Only a cache miss calls NetworkUtil.getHostAddress and stores the result; that miss also
        // logs an error message.
        String host = (String) cache.get("host");

        if (host == null) {
            Log.e(LOGCAT_TAG, "[getNeloEvent] Cache is null");
            host = NetworkUtil.getHostAddress(config.context);
            cache.put("host", host);
        }
        event.setHost(host);
        event.setBody(message);
        event.setSendTime(sendTime);

        // add standard fields
        event.putField("logLevel", logLevel);
        event.putField("errorCode", errorCode);
        event.putField("UserId", config.userId);
        // Location is set here even when null; with an exception and no location it is overwritten
        // below from the top stack frame.
        event.putField("Location", location);
        event.putField("SessionID", config.sessionId);
        event.putField("Platform", "Android " + Build.VERSION.RELEASE);
        event.putField("DeviceModel", Build.MODEL);
        event.putField("NeloSDK", "nelo-android-sdk-0.9.1");
        event.putField("NetworkType", NetworkUtil.getNetworkType(config.context));
        event.putField("Rooted", rooted ? "Rooted" : "Not Rooted");
        event.putField("Carrier", carrier);
        event.putField("CountryCode", countryCode);
        event.putField("Locale", locale);

        // set stack trace, cause message, location
        if (exception != null) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            event.putField("Exception", sw.toString());

            // The cause's text is used when there is a cause, otherwise the exception's own
            // message, which may be null.
            event.putField("Cause", exception.getCause() != null ?
                                    exception.getCause().toString() : exception.getMessage());


            if (location == null) {
                if (exception.getStackTrace() != null &&
                    exception.getStackTrace().length > 0) {
                    event.putField("Location", exception.getStackTrace()[0].toString());
                }
            }

        }
        // set custom field
        if (config.customFields != null) {
            // Custom fields are put last, after the standard and exception fields, each through
            // putFieldOrDash.
            for (String key : config.customFields.keySet()) {
                event.putFieldOrDash(key, config.customFields.get(key));
            }
        }

        return event;
    }

    /**
     * Enable or Disable Get Main Buffer Logcat Data
     * 
     * @param value true/false
     */
    public void setLogcatMainEnabled(boolean value) {
        // Read by both sendCrashReport overloads; the same holds for the radio and events flags
        // below.
        this.logcatMainEnabled = value;
    }

    /**
     * Enable or Disable Get Radio Buffer Logcat Data
     * 
     * @param value true/false
     */
    public void setLogcatRadioEnabled(boolean value) {
        this.logcatRadioEnabled = value;
    }

    /**
     * Enable or Disable Get Events Buffer Logcat Data
     * 
     * @param value true/false
     */
    public void setLogcatEventsEnabled(boolean value) {
        this.logcatEventsEnabled = value;
    }

    /**
     * Set Rooted Information if Rooted Device
     * 
     * @param value true/false
     */
    public void setRooted(boolean value) {
        // Sent as "Rooted" or "Not Rooted" in every event built after this call.
        this.rooted = value;
    }

    /**
     * Set Carrier Information
     * 
     * @param carrier String carrier name
     */
    public void setCarrier(String carrier) {
        // Stored without a check; a null here is put into the Carrier field of later events as is,
        // and the same holds for the country code and locale setters.
        this.carrier = carrier;
    }

    /**
     * Set Country Information
     * 
     * @param countryCode String Country Code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Set Locale Information
     * 
     * @param locale String locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Printing Debug Message
     * 
     * @param debugMessage Debug Message
     */
    private void logDebug(String debugMessage) {

        // Messages are written only with debug enabled, and they go to the logcat tag rather than
        // LOG_TAG.
        if (this.debugEnabled) {
            Log.d(LOGCAT_TAG, debugMessage);
        }
    }
}
