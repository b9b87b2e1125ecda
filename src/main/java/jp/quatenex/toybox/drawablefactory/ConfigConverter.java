package jp.quatenex.toybox.drawablefactory;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

/**
 * {@link Bitmap}의 {@link Bitmap.Config}를 int 타입으로 관리하기 위한 유틸리티 클래스.
 * */
public final class ConfigConverter {
	
	public static final int	TYPE_ALPHA_8 = 1;
	
	public static final int	TYPE_RGB_565 = 2;

	public static final int	TYPE_ARGB_8888 = 3;
	
	protected ConfigConverter() {}
	
	/**
	 * 각각의 {@link Bitmap.Config}에 대응하는 Type 값을 배열로 반환하는 함수.
	 * 
	 * @return 각각의 {@link Bitmap.Config}에 대응하는 Type의 배열.
	 * */
	public static int[] values() {
		return VALUES.clone();
	}
	
	/**
	 * values() returns a copy, so callers cannot change this table.
	 */
	private static final int[] VALUES = new int[] {
		TYPE_ALPHA_8,
		TYPE_RGB_565,		
		TYPE_ARGB_8888
	};

	/**
	 * {@link Bitmap.Config}을 받아, 지정된 상수 중 하나로 변환하는 메서드.
	 * 명시된 3개 이외의 Config가 지정되면, 기본값인 RGB_565를 반환.
	 * */
	public static int toType(Config config) {
		// Null and any config other than the three listed map to RGB_565.
		if (config == null) {
			return TYPE_RGB_565;
		}
		
		int ret;
		switch(config) {
		case ALPHA_8:
			ret = TYPE_ALPHA_8;
			break;

		case RGB_565:
			ret = TYPE_RGB_565;
			break;
		case ARGB_8888:
			ret = TYPE_ARGB_8888;
			break;
		
		// invalid
		default:
			ret = TYPE_RGB_565;
		}
		
		return ret;	
	}

	/**
	 * Config로 되돌릴 수 있는 type이면, 적절한 변환을 시도한다. 안되는 것에서는 기본형으로 반환한다.
	 * */
	public static Config toConfig(int type) {

		// The three types round-trip. Any other int yields RGB_565, so toType(toConfig(9)) is
		// TYPE_RGB_565.
		Config ret;
		if (type == TYPE_ALPHA_8) {
			ret = Bitmap.Config.ALPHA_8;			
		} else if (type == TYPE_RGB_565) {
			ret = Bitmap.Config.RGB_565;
		} else if (type == TYPE_ARGB_8888) {
			ret = Bitmap.Config.ARGB_8888;
		} else {
			ret = Bitmap.Config.RGB_565;
		}
		
		return ret;
	}
}
