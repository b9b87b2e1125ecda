/*
 * Empty final class that declares no fields, constructors or methods.
 */
package jp.quatenex.line.android.obs.net;

public final class OBSUploader {
}
