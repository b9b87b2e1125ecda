/*
 * Four service kinds, declared as plain constants with no data or behaviour.
 */
package jp.quatenex.line.android.common.access;

public enum ServiceType {
    LINE,
    GROUPBOARD,
    MYHOME,
    KEEP;
}
