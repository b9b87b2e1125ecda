/*
 * Static facade that sets up and drives remote log sending for an Android app through one hidden
 * instance. init records the application, builds the transport with device details and a fresh
 * session id, creates the event queue and starts the send thread that drains it, installs a crash
 * handler, and can log a session-start message. Ordinary log calls are checked against the enabled
 * flag and the level filter and then queued, while the fatal-message calls go to the transport's
 * crash report directly. Most calls require init to have run first; the few that read settings do
 * not.
 */
package com.nhncorp.nelo2.android;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import com.nhncorp.nelo2.android.NeloException;

/**
 * NELO2 로그 전송 API
 *
 */
public final class NeloLog {

	/**
	 * Custom message keys must start with a letter and continue with letters, digits, '_' or '-';
	 * for example "screen_name" and "my-key2" match, "9abc" does not.
	 */
	public final static Pattern keyPattern;
	private static EventQueue eventQueue;
	private static SendThread sendThread;
	/**
	 * The one instance whose fields hold the per-process settings; every public static method acts
	 * on it.
	 */
	private static NeloLog selfInstance;
	private static String projectName;
	private static String projectVersion;
	/**
	 * Stored upper-cased; while it is null, getSessionId returns a new value on each call.
	 */
	private static String sessionId;
	private static CrashHandler crashHandler;
	private static NeloConfig nelo2Configuration;
	private static Application application;
	private static Context context;
	/**
	 * Set once a session-start message has been sent, so a second init does not send another.
	 */
	private static boolean isStartSession;

	/**
	 * Keys that custom messages may not use, matched ignoring case, so "userid" is refused just as
	 * "UserId" is.
	 */
	private String[] reservedKeywords = { "body", "Carrier", "Cause",
			"CountryCode", "DeviceModel", "DmpData", "errorCode", "Exception",
			"host", "Locale", "Location", "logSource", "logType",
			"LogcatEvents", "LogcatMain", "LogcatRadio", "logLevel", "NeloSDK",
			"NetworkType", "Platform", "projectName", "projectVersion",
			"Rooted", "sendTime", "SessionID", "UserId" };
	private NeloTransport sender;
	/**
	 * Set true early in initInternal and never cleared here; ensureInitialized checks it before
	 * any sending.
	 */
	private boolean initialized;
	/**
	 * These wrapper flags use null for "not set", and the read helpers swap in the DEFAULT
	 * constants below. Nothing in this class assigns fileSaveEnabled, sendWithFile or sendLogcat,
	 * so initInternal passes false for each of them.
	 */
	private Boolean debugLogEnabled;
	private Boolean fileSaveEnabled;
	private Boolean sendWithFile;
	private Boolean sendLogcat;
	private Boolean sessionEnabled;
	private Boolean enabled;
	private CrashType logLevel;
	private NetworkPolicy sendPolicy;
	private SilentMode silentMode;
	/**
	 * Stored and returned here only; 1048576 bytes is 1 MiB.
	 */
	private int maxLogBytes = 1048576;

	static {
		keyPattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*");
		eventQueue = null;
		sendThread = null;
		selfInstance = new NeloLog();
		projectName = null;
		projectVersion = null;
		sessionId = null;
		crashHandler = null;
		nelo2Configuration = null;
		application = null;
		context = null;
		isStartSession = false;
	}

	private static final Boolean DEFAULT_ENABLED = Boolean.valueOf(true);
	private static final Boolean DEFAULT_DISABLED = Boolean.valueOf(false);
	private static final Boolean DEFAULT_FALSE = Boolean.valueOf(false);
	private static final Boolean DEFAULT_SESSION_ENABLED = Boolean
			.valueOf(false);
	private static final CrashType DEFAULT_LOG_LEVEL = CrashType.DEBUG;
	private static final NetworkPolicy DEFAULT_SEND_POLICY = NetworkPolicy.ALL;
	private static final SilentMode DEFAULT_SILENT_MODE = SilentMode.SLIENT;
	/**
	 * Built once and cached. It is created from the application class's annotation when an
	 * application is known and from null otherwise, so a call before init caches a configuration
	 * that init will not rebuild.
	 */
	protected static NeloConfig getConfig() {
		if (nelo2Configuration == null) {
			if (application == null) {
				Log.i("[NELO2-LOGCAT] NeloLog",
						"[NeloLog] getConfig : empty nelo2Configuration");
			}
			if (application != null)
				nelo2Configuration = new NeloConfig(
						application.getClass().getAnnotation(
								unnamed.NeloConfig.class));
			else
				nelo2Configuration = new NeloConfig(null);
		}
		return nelo2Configuration;
	}

	public static boolean isInitialized() {
		return selfInstance.initialized;
	}

	/**
	 * Null until initInternal runs.
	 */
	protected static EventQueue getEventQueue() {
		return eventQueue;
	}

	protected static String getProjectName() {
		return projectName;
	}

	protected static void setSessionStarted(boolean sessionStarted) {
		isStartSession = sessionStarted;
	}

	protected static boolean isSessionStarted() {
		return isStartSession;
	}

	protected static String getProjectVersion() {
		return projectVersion;
	}

	public static int getMaxLogBytes() {
		return selfInstance.maxLogBytes;
	}

	public static void setMaxLogBytes(int logSize) {
		selfInstance.maxLogBytes = logSize;
	}

	/**
	 * Gives the app's files directory once initialized, otherwise the device data directory.
	 */
	protected static String getDataPath() {
		return selfInstance.resolveDataPath();
	}

	/**
	 * 사용자 명을 넣지 않고 초기화
	 */
	public static boolean init(final Application app,
			final String serverHost, final String projName,
			final String projVersion) {
		// Passes an empty user id to the transport.
		return selfInstance.initInternal(app, serverHost, projName,
				projVersion, "");
	}

	public static String getLogType() {
		return selfInstance.getLogTypeInternal();
	}

	/**
	 * Shared path for the leveled log calls; everything it accepts goes through the event queue.
	 */
	private static void logInternal(CrashType lType, String lSource,
			String lMsg, String lField, Throwable throwable) {
		selfInstance.sendLog(lType, lSource, lMsg, lField, throwable);
	}

	/**
	 * Sent directly through sender.sendCrashReport, bypassing the event queue that logFatal
	 * uses.
	 */
	public static void logFatalThrowable(Throwable throwable, String lSource,
			String lMsg) {
		selfInstance.sendCrashLog(CrashType.FATAL, lSource, lMsg, throwable);
	}

	public static void logInfoWithThrowable(Throwable throwable,
			String lSource, String lMsg, String lField) {
		logInternal(CrashType.INFO, lSource, lMsg, lField, throwable);
	}

	public static void logInfoMessage(String lSource, String lMsg) {
		logInternal(CrashType.INFO, lSource, lMsg, null, null);
	}

	public static void logWarn(Throwable throwable, String lSource,
			String lMsg, String lField) {
		logInternal(CrashType.WARN, lSource, lMsg, lField, throwable);
	}

	public static void logError(Throwable throwable, String lSource,
			String lMsg, String lField) {
		logInternal(CrashType.ERROR, lSource, lMsg, lField, throwable);
	}

	public static void logFatal(Throwable throwable, String lSource,
			String lMsg, String lField) {
		logInternal(CrashType.FATAL, lSource, lMsg, lField, throwable);
	}

	/**
	 * Like logFatalThrowable, but with no throwable.
	 */
	public static void logFatalMessage(String lSource, String lMsg) {
		selfInstance.sendCrashLog(CrashType.FATAL, lSource, lMsg, null);
	}

	/**
	 * Same checks as sendCrashLog, but hands the transport a BrokenInfo and an extra field string.
	 * Failures, including a missing init, are logged and swallowed.
	 */
	protected static void sendCrash(BrokenInfo info, String lSource,
			String lMsg, String lField) {
		NeloLog nelo2Log = selfInstance;
		CrashType logType = CrashType.FATAL;
		try {
			// Throws RuntimeException when init has not run; the catch for Exception below turns
			// that into an error log.
			nelo2Log.ensureInitialized();
			if (!isEnabled())
				Log.w("[NELO2-LOGCAT] NeloLog",
						"[NELO2] Nelo2 is diasbled. don't send Nelo Log");
			else if (getLogLevel().getLevel() <= logType.getLevel())
				nelo2Log.sender.sendCrashReport(logType, lSource, lMsg, lField, info);
			else
				Log
						.d(
								"[NELO2-LOGCAT] NeloLog",
								(new StringBuilder(
										"[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "))
										.append(getLogLevel().name()).append(
												" / now LogLevel : ").append(
												logType.name()).toString());
		} catch (NeloException exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendCrashInteranl] : ")).append(exception.getMessage())
					.toString());
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendCrashInteranl] : ")).append(exception.getMessage())
					.toString());
		}
	}

	protected static String getSessionId() {
		// The generated id is not stored, so before a session id is set each call yields a
		// different value.
		if (sessionId == null)
			return com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(
					UUID.randomUUID(), "-").toUpperCase();
		return sessionId;
	}

	protected static void setSessionId(String sess) {
		try {
			// The upper-cased form is kept here while the transport config receives the value as
			// given. A null argument throws here and leaves the id as "-".
			sessionId = sess.toUpperCase();
			if (selfInstance != null && selfInstance.sender != null)
				selfInstance.sender.getConfig().sessionId = sess;
		} catch (Exception e) {
			Log.e("[NELO2-LOGCAT] NeloLog", "setSessionID occur error");
			sessionId = "-";
		}
	}

	public static void setDebugLogEnabled(boolean debug) {
		selfInstance.debugLogEnabled = Boolean.valueOf(debug);
	}

	public static void setSessionEnabled(boolean session) {
		selfInstance.sessionEnabled = Boolean.valueOf(session);
	}

	public static void setEnabled(boolean enable) {
		selfInstance.enabled = Boolean.valueOf(enable);
	}

	public static void setSendPolicy(NetworkPolicy policy) {
		selfInstance.sendPolicy = policy;
	}

	/**
	 * Forgets the current handler only when it is installed as the thread default and reports
	 * itself active, so that startCrashHandler can build a new one with the new mode. In other
	 * cases an existing handler stays in place and the new mode is only stored.
	 */
	public static void setSilentMode(SilentMode slient) {
		NeloLog theInstance = selfInstance;
		if (crashHandler != null
				&& crashHandler == Thread.getDefaultUncaughtExceptionHandler()
				&& crashHandler.isActive())
			crashHandler = null;
		theInstance.silentMode = slient;
		theInstance.startCrashHandler(application, slient);
	}

	public static SilentMode getSilentMode() {
		return selfInstance.getSilentModeOrDefault();
	}

	public static void setLogLevel(CrashType level) {
		selfInstance.logLevel = level;
	}

	/**
	 * Returns true only when a new CrashHandler is built. It builds nothing when one is already
	 * held here or when a CrashHandler is already the default handler. The handler receives the
	 * current sender, so the order of calls in initInternal matters.
	 */
	private boolean startCrashHandler(Application context, SilentMode silent) {
		boolean ret = false;

		if (crashHandler != null) {
			Log.e("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder()).append("crashHandler != null ")
							.append(selfInstance.initialized).toString());
		} else if (Thread.getDefaultUncaughtExceptionHandler() != null
				&& (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			// a crash handler is already installed
		} else {
			Log.e("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder()).append(
							" startCrashHandler neloinit before : ").append(
							selfInstance.initialized).toString());
			crashHandler = new CrashHandler(sender, context, silent,
					isDebugLogEnabledInternal());
			Log.e("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder()).append(
							" startCrashHandler neloinit after : ").append(
							selfInstance.initialized).toString());
			ret = true;
		}
		return ret;
	}

	/**
	 * Only NeloException is caught here, so a null Application or any other runtime error
	 * propagates to the caller of init.
	 */
	private boolean initInternal(Application mApplication, String host,
			String projName, String projVersion, String user) {
		boolean ret = false;
		try {
			Log.i("[NELO2-LOGCAT] NeloLog",
					"NeloLog init() -- try to init NeloLog instance");
			Log.i("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"Application : ")).append(mApplication).toString());
			Log.i("[NELO2-LOGCAT] NeloLog", (new StringBuilder("Context : "))
					.append(mApplication.getApplicationContext()).toString());
			Log.i("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"reportServer : ")).append(host).toString());
			Log.i("[NELO2-LOGCAT] NeloLog",
					"serverPort : 10006");
			Log.i("[NELO2-LOGCAT] NeloLog", (new StringBuilder("projectName : "))
					.append(projName).toString());
			Log.i("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"projectVersion : ")).append(projVersion).toString());
			Log.i("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder("userId : ")).append(user).toString());
			application = mApplication;
			context = application.getApplicationContext();
			nelo2Configuration = getConfig();
			// Set before the transport exists so the session message sent further down passes
			// ensureInitialized.
			selfInstance.initialized = true;
			projectName = projName;
			projectVersion = projVersion;
			// Runs before the new transport is built, so any earlier transport's config is
			// updated, and the new one then receives this id through getSessionId.
			setSessionId(com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(UUID
					.randomUUID(), "-"));
			sender = new NeloTransport(context, projName, projVersion, host,
					user, com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(
							getSessionId(), "-"), isDebugLogEnabledInternal());
			sender.setLogcatMainEnabled((fileSaveEnabled != null ? fileSaveEnabled
					: DEFAULT_FALSE).booleanValue());
			sender
					.setLogcatRadioEnabled((sendWithFile != null ? sendWithFile
							: DEFAULT_FALSE).booleanValue());
			sender.setLogcatEventsEnabled((sendLogcat != null ? sendLogcat
					: DEFAULT_FALSE).booleanValue());
			sender
					.setRooted(com.nhncorp.nelo2.android.util.DeviceInfo
							.isRooted());
			sender.setLocale(com.nhncorp.nelo2.android.util.DeviceInfo
					.getLocale());
			// Carrier and country code are set only when the telephony service is available;
			// otherwise the transport keeps its own values.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				sender.setCarrier(com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(
						tm.getNetworkOperatorName(), "Unknown"));
				sender
						.setCountryCode(com.nhncorp.nelo2.android.util.DeviceInfo
								.getCountryCode(tm));
			}
			eventQueue = new EventQueue();
			isDebugLogEnabledInternal();
			// The send thread takes events from this queue and sends them through this transport,
			// so both must exist before logging starts.
			sendThread = new SendThread(eventQueue, sender);
			sendThread.setDebugEnabled(isDebugLogEnabledInternal());
			sendThread.start();

			// Built after the transport so the handler gets the current sender.
			startCrashHandler(application, getSilentModeOrDefault());

			// Sends the session message at most once per process and only with sessions enabled.
			// The level filter is set to DEBUG and the log type to "NeloInit" just for this
			// message, and then the caller's log type and level are put back.
			if (!isStartSession && isSessionEnabled()) {
				String tempLogType = selfInstance.getLogTypeInternal();
				CrashType tempLogLevel = getLogLevel();
				selfInstance.logLevel = CrashType.DEBUG;
				setLogType("NeloInit");
				logInfoMessage("Nelo2 Session created",
						"Nelo2 Session created");
				setLogType(tempLogType);
				selfInstance.logLevel = tempLogLevel;
				isStartSession = true;
			}
			// Saved log files are handled only when the network state is allowed by the current
			// send policy.
			if (com.nhncorp.nelo2.android.util.NetworkUtil.isAllowed(context,
					getSendPolicy()))
				(new LogFileSaver(isDebugLogEnabledInternal())).save();
			ret = true;
		} catch (NeloException exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[Init] : ")).append(exception.getMessage()).toString());
			ret = false;
		}
		return ret;
	}

	/**
	 * A null message becomes "Nelo Log". The event is timestamped now and queued for the send
	 * thread, not sent from the calling thread.
	 */
	private void sendLog(CrashType logType, String logSource, String logMsg,
			String field, Throwable throwable) {
		try {
			ensureInitialized();
			if (!isEnabled())
				Log.w("[NELO2-LOGCAT] NeloLog",
						"[NELO2] Nelo2 is diasbled. don't send Nelo Log");
			else if (getLogLevel().getLevel() <= logType.getLevel()) {
				NeloEvent tevent = sender.getThriftNeloEvent(
						com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(logMsg,
								"Nelo Log"), logType.name(), logSource, field,
								System.currentTimeMillis(), throwable);
				eventQueue.add(tevent);
			} else {
				Log
						.d(
								"[NELO2-LOGCAT] NeloLog",
								(new StringBuilder(
										"[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "))
										.append(getLogLevel().name()).append(
												" / now LogLevel : ").append(
												logType.name()).toString());
			}
		} catch (NeloException exception) {
			// Errors are logged and never reach the caller, so a log call does not throw.
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendInteranl] : ")).append(exception.getMessage())
					.toString());
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendInteranl] : ")).append(exception.getMessage())
					.toString());
		}
	}

	/**
	 * crash 로그 발송
	 */
	private void sendCrashLog(CrashType logType, String logSource,
			String logMsg, Throwable throwable) {
		try {
			ensureInitialized();
			if (!isEnabled())
				Log.w("[NELO2-LOGCAT] NeloLog",
						"[NELO2] Nelo2 is diasbled. don't send Nelo Log");
			else if (getLogLevel().getLevel() <= logType.getLevel())
				sender.sendCrashReport(logType, logSource, logMsg, throwable);
			else
				Log
						.d(
								"[NELO2-LOGCAT] NeloLog",
								(new StringBuilder(
										"[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : "))
										.append(getLogLevel().name()).append(
												" / now LogLevel : ").append(
												logType.name()).toString());
		} catch (NeloException exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendCrashInteranl] : ")).append(exception.getMessage())
					.toString());
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[sendCrashInteranl] : ")).append(exception.getMessage())
					.toString());
		}
	}

	/**
	 * Returns "nelo2-log" instead of throwing when init has not run or the transport fails.
	 */
	private String getLogTypeInternal() {
		String ret = null;
		try {
			ensureInitialized();
			ret = sender.getLogType();
		} catch (Exception e) {
			Log.e("[NELO2-LOGCAT] NeloLog", "[getLogTypeInternal] : + "
					+ e.getMessage());
			ret = "nelo2-log";
		}
		return ret;
	}

	/**
	 * 초기화 여부 체크
	 * @throws RuntimeException
	 */
	private void ensureInitialized() {
		if (!initialized)
			throw new RuntimeException(
					"Nelo2Log: NeloLog is uninitialized or disabled!");
		else
			return;
	}

	private boolean isDebugLogEnabledInternal() {
		return debugLogEnabled != null ? debugLogEnabled.booleanValue()
				: DEFAULT_DISABLED.booleanValue();
	}

	private SilentMode getSilentModeOrDefault() {
		return silentMode != null ? silentMode : DEFAULT_SILENT_MODE;
	}

	/**
	 * Any failure, such as a missing init, falls through to the device data directory.
	 */
	private String resolveDataPath() {
		try {
			ensureInitialized();
			if (context != null && context.getFilesDir() != null)
				return context.getFilesDir().getAbsolutePath();
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[Nelo2] Init failed ")).append(exception.toString())
					.append(" / message : ").append(exception.getMessage())
					.toString());
		}
		return Environment.getDataDirectory().getAbsolutePath();
	}

	private void logDebugInternal(String logMsg) {
		if (isDebugLogEnabledInternal())
			Log.d("[NELO2-LOGCAT] NeloLog", logMsg);
	}

	public static boolean isDebugLogEnabled() {
		return selfInstance.isDebugLogEnabledInternal();
	}

	/**
	 * Changes the transport's log type, which applies to every later event.
	 */
	public static void setLogType(String logType) {
		NeloLog nelo2Log = selfInstance;
		try {
			nelo2Log.ensureInitialized();
			nelo2Log.logDebugInternal((new StringBuilder(
					"[NeloLog] setLogType logType : ")).append(logType)
					.toString());
			nelo2Log.sender.setLogType(logType);
		} catch (NeloException exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[setLogTypeInternal] : ")).append(exception.getMessage())
					.toString());
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog", (new StringBuilder(
					"[setLogTypeInternal] : ")).append(exception.getMessage())
					.toString());
		}
	}

	/**
	 * A key is accepted only when it is non-empty, equals no reserved keyword ignoring case, and
	 * matches keyPattern. A refused key is dropped with a debug message.
	 */
	public static void putCustomMessage(String key, String value) {
		NeloLog nelo2Log = selfInstance;
		boolean checkKey = false;
		if (!TextUtils.isEmpty(key)) {
			String as[] = nelo2Log.reservedKeywords;
			int i = as.length;
			int j = 0;
			// Scans the reserved list; a match stops the scan and leaves checkKey false, and only
			// reaching the end runs the pattern test.
			do {
				String curKey;
				if (j >= i) {
					// not a reserved keyword: the key must still match the pattern
					checkKey = keyPattern.matcher(key).matches();
					break;
				}
				curKey = as[j];
				if (key.equalsIgnoreCase(curKey)) {
					nelo2Log
							.logDebugInternal("[NeloLog] checkCustomMessageKey key equal reservedKeyword : "+ curKey);
					break;
				}
				j++;
			} while (true);
		} else {
			nelo2Log
					.logDebugInternal("[NeloLog] checkCustomMessageKey key is Empty");
		}
		// The key test needs no init, so a bad key is refused even before init.
		if (!checkKey)
			nelo2Log
					.logDebugInternal("[NeloLog] putCustomMessage checkCustomMessageKey is false >> return ");
		else
			try {
				nelo2Log.ensureInitialized();
				nelo2Log.logDebugInternal((new StringBuilder("[NeloLog] putCustomMessage key : "))
								.append(key).append(" / valie : ").append(value).toString());
				nelo2Log.sender.addCustomMessage(key, value);
			} catch (NeloException exception) {
				Log.e("[NELO2-LOGCAT] NeloLog",
						(new StringBuilder("[putCustomMessageInternal] : "))
								.append(exception.getMessage()).toString());
			} catch (Exception exception) {
				Log.e("[NELO2-LOGCAT] NeloLog",
						(new StringBuilder("[putCustomMessageInternal] : "))
								.append(exception.getMessage()).toString());
			}
	}

	public static void clearCustomMessages() {
		NeloLog nelo2Log = selfInstance;
		try {
			nelo2Log.ensureInitialized();
			nelo2Log.logDebugInternal("[NeloLog] clearCustomMessage");
			nelo2Log.sender.clearCustomMessages();
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder("[clearCustomMessageInternal] :  "))
							.append(exception.getMessage()).toString());
		}
	}

	public static void removeCustomMessage(String key) {
		NeloLog nelo2Log = selfInstance;
		try {
			nelo2Log.ensureInitialized();
			nelo2Log.logDebugInternal((new StringBuilder("[NeloLog] removeCustomMessage key : "))
							.append(key).toString());
			nelo2Log.sender.removeCustomMessage(key);
		} catch (Exception exception) {
			Log.e("[NELO2-LOGCAT] NeloLog",
					(new StringBuilder(
							"[removeCustomMessageInternal] : ")).append(
							exception.getMessage()).toString());
		}
	}

	/**
	 * Sessions are off unless turned on.
	 */
	public static boolean isSessionEnabled() {
		NeloLog theInstance = selfInstance;
		return theInstance.sessionEnabled != null ? theInstance.sessionEnabled
				.booleanValue() : DEFAULT_SESSION_ENABLED.booleanValue();
	}

	/**
	 * Sending is on unless turned off.
	 */
	public static boolean isEnabled() {
		NeloLog theInstance = selfInstance;
		return theInstance.enabled != null ? theInstance.enabled
				.booleanValue() : DEFAULT_ENABLED.booleanValue();
	}

	public static NetworkPolicy getSendPolicy() {
		NeloLog theInstance = selfInstance;
		return theInstance.sendPolicy != null ? theInstance.sendPolicy
				: DEFAULT_SEND_POLICY;
	}

	/**
	 * DEBUG is the filter used until a level is set.
	 */
	public static CrashType getLogLevel() {
		NeloLog theInstance = selfInstance;
		return theInstance.logLevel != null ? theInstance.logLevel
				: DEFAULT_LOG_LEVEL;
	}
}
