package jp.quatenex.line.android.model;

/**
 * The host's signed-in account, as AccessInfo.getAccountInfo hands it out.
 */
public class AccountInfo {
}
