package jp.quatenex.gallery.android.model;

import android.os.Parcelable;

/**
 * ファイル追加コールバックアダプタ。 
 */
public interface FileAddCallback extends Parcelable {

	// ギャラリーにファイルを追加しても問題ないか？
	public boolean canAdd();
}
