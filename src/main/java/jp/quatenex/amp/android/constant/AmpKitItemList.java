/*
 * Holds an untyped ArrayList of items in a public field.
 */
package jp.quatenex.amp.android.constant;

import java.util.ArrayList;

public final class AmpKitItemList {
	
	public ArrayList items;
}
