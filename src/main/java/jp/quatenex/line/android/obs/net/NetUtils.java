/*
 * Declares an empty final class with no fields or methods.
 */
package jp.quatenex.line.android.obs.net;

public final class NetUtils {
}
