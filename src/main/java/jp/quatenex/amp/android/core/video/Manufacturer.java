package jp.quatenex.amp.android.core.video;

/**
 * Manufacturer codes that AmpCaptureDeviceManager detects from android.os.Build.MANUFACTURER;
 * DEFAULT means none of them matched.
 */
public final class Manufacturer {
	public static final int DEFAULT = 0;
	public static final int SAMSUNG = 1;
	public static final int LGE = 2;
	public static final int PANTECH = 3;
	public static final int SK_TELESYS = 4;
	public static final int SONY_ERICSSON = 5;
	public static final int SONY = 6;
	public static final int HTC = 7;
	public static final int MOTOROLA = 8;
	public static final int KT_TECH = 9;
	public static final int DELL = 10;
	public static final int FUJITSU_TOSHIBA = 11;
	public static final int SHARP = 12;
	public static final int ZTE = 13;

	private Manufacturer() {
	}
}
