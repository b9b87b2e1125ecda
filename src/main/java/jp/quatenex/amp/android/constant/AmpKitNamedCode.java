/*
 * Pairs a name string with an int code in public fields.
 */
package jp.quatenex.amp.android.constant;

public final class AmpKitNamedCode {
	
	public String name;
	public int code;

}
