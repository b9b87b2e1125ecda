package unnamed;

/**
 * Areas of the app that log output is grouped by; the name is the log tag.
 */
public enum LogCategory {
    ALL,
    DB,
    IMAGE,
    LIST,
    PUSH,
    SERVER,
    SESSION
}
