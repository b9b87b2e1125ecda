/*
 * Lists the proxy route kinds, each pairing a path segment with a request timeout in milliseconds,
 * plus helpers that sort the kinds into registration, typing and background-polling groups.
 */
package unnamed;

/**
 * プロキシパスの定義。
 */
public enum ProxyType {
  LONG_POLLING        ("/P4", 4200000),   // Longpollingのタイムアウト  120000 * 35 = 4200000
  NORMAL_POLLING      ("/NP4" , 120000),
  NORMAL              ("/S4", 120000),
  COMPACT_MESSAGE     ("/C5", 30000),
  REGISTRATION        ("/api/v4/TalkService.do", 300000),
  NOTIFY_SLEEP        ("/F4", 10000),
  NOTIFY_BACKGROUND   ("/B", 10000),
  BUDDY               ("/BUDDY4", 60000),
  SHOP                ("/SHOP4", 60000),
  UNIFIED_SHOP        ("/TSHOP4", 60000),
  STICON              ("/SC4", 60000),
  CHANNEL             ("/CH4", 60000),
  CANCEL_LONGPOLLING  ("/CP4", 10000),
  SNS_ADAPTER         ("/SA4", 60000),
  SNS_ADAPTER_REGISTRATION("/api/v4p/sa", 300000),
  /**
   * USER_INPUT, HTTP_PROXY and EXTERNAL_PROXY all have an empty path and differ only by constant
   * and timeout (10000, 300000 and 30000 ms).
   */
  USER_INPUT          ("", 10000),
  USER_BEHAVIOR_LOG   ("/L1", 300000),
  AGE_CHECK           ("/ACS4", 60000),
  AGE_CHECK_REGISTRATION("/api/v4p/acs", 60000),
  SPOT                ("/SP4", 60000),
  CALL                ("/V4", 60000),
  EXTERNAL_INTERLOCK  ("/EIS4", 60000),
  /**
   * TYPING is the only entry with a timeout of 0 ms.
   */
  TYPING              ("/TS", 0),
  CONN_INFO           ("/R2", 30000),
  HTTP_PROXY          ("", 300000),
  EXTERNAL_PROXY      ("", 30000),
  PAY                 ("/PY4", 60000),
  AUTH                ("/RS4", 300000),
  AUTH_REGISTRATION   ("/api/v4p/rs", 300000),

  ;

  private final String path;
  /**
   * Not final, yet only the constructor assigns it, so each constant's timeout stays fixed.
   */
  private long timeoutMillis;

  ProxyType(String path, long timeoutMillis) {
    this.path = path;
    this.timeoutMillis = timeoutMillis;
  }

  public final long getTimeoutMillis() {
    return this.timeoutMillis;
  }

  /**
   * These are the entries whose paths start with "/api/".
   */
  public final boolean isRegistration() {
    // These four cases are exactly the constants whose paths start with "/api/"; a new "/api/"
    // entry must be added to this switch by hand.
    switch (this) {
      case REGISTRATION:
      case SNS_ADAPTER_REGISTRATION:
      case AGE_CHECK_REGISTRATION:
      case AUTH_REGISTRATION:
        return true;
      default:
        return false;
    }
  }

  public final boolean isTyping() {
    switch (this) {
      case TYPING:
        return true;
      default:
        return false;
    }
  }

  /**
   * Only CANCEL_LONGPOLLING and NOTIFY_BACKGROUND count; LONG_POLLING and NORMAL_POLLING return
   * false.
   */
  public final boolean isBackgroundPolling() {
    switch (this) {
      case CANCEL_LONGPOLLING:
      case NOTIFY_BACKGROUND:
        return true;
      default:
        return false;
    }
  }
}
