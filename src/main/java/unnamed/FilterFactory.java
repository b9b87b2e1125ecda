package unnamed;

import com.nhn.android.common.image.filter.ImageFilter;
import com.nhn.android.common.image.filter.ImageFilterCallback;

/**
 * 지정된 {@code ImageFilterCallback} 객체를 생성하는 팩토리 클래스
 *
 */
public enum FilterFactory {

    /** 기본 필터 구현체. */
    DEFAULT_FILTER(ImageFilter.class),
    /**
     * Each constant holds the filter class it creates.
     */
    ;

    /** 필터 구현체 클래스 */
    private Class filterClass;

    FilterFactory(Class filterClass) {
        this.filterClass = filterClass;
    }

    /**
     * 지정된 필터 구현체를 생성하여 반환한다.
     */
    public final ImageFilterCallback createFilter() {
        try {
            // Needs a public no-argument constructor; every call makes a new instance.
            return (ImageFilterCallback) this.filterClass.newInstance();
        }
        catch (Exception e) {
            // Any reflection failure is rethrown unchecked as NativeBridge.
            throw new NativeBridge(e);
        }
    }

}
