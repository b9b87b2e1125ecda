/*
 * Enumerates object kinds, each carrying a lowercase label that toString returns in place of the
 * constant name.
 */
package jp.quatenex.line.android.obs.net;

public enum ObjectType {
	OBJECTTYPE_NOMAL("etc"),
	OBJECTTYPE_IMAGE("image"),
	OBJECTTYPE_VIDEO("video"),
	OBJECTTYPE_AUDIO("audio"),
	OBJECTTYPE_FILE("file"),
	OBJECTTYPE_WEB("web");

	private String label;
	ObjectType(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}
}
