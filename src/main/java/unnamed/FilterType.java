package unnamed;

/**
 * 적용할 수 있는 필터 유형(type) 정의
 */
public enum FilterType {
    /*
    factory를 지정하지 않는 필터는, FilterFactory.DEFAULT_FILTER가 적용된다.
     */
    //원본 필터(filterId: -1)
    ORIGINAL(-1, StringResourceIds.gallery_filter_original, "original", 1),
    CLEAR(12, StringResourceIds.gallery_filter_clear, "clear", 1),
    BABY(59, StringResourceIds.gallery_filter_baby, "baby", 30),
    BEAUTY(13, StringResourceIds.gallery_filter_beauty, "beauty", 1),
    HEALTHY(78, StringResourceIds.gallery_filter_healthy, "healthy", 1),
    DELICIOUS(73, StringResourceIds.gallery_filter_delicious, "delicious", 1),
    SUNRISE(60, StringResourceIds.gallery_filter_sunrise, "sunrise", 1),
    SUNSET(61, StringResourceIds.gallery_filter_sunset, "sunset", 1),
    WHITECAT(72, StringResourceIds.gallery_filter_whitecat, "white_cat", 1),
    BLACKCAT(64, StringResourceIds.gallery_filter_blackcat, "blackcat", 1),
    SAKURA(79, StringResourceIds.gallery_filter_sakura, "sakura", 1),
    CALM(14, StringResourceIds.gallery_filter_calm, "calm", 1),
    VINTAGE(15, StringResourceIds.gallery_filter_vintage, "vintage", 1),
    EMERALD(65, StringResourceIds.gallery_filter_emerald, "emerald", 1),
    TOY(19, StringResourceIds.gallery_filter_toy, "toy", 1),
    ROMANCE(21, StringResourceIds.gallery_filter_romance, "romance", 1),
    LINECAMERA(-999, StringResourceIds.gallery_filter_original, "LineCameraIcon", 1),
    ;

    /** 필터의 고유한 식별값(id) */
    public final int filterId;
    /** 필터명에 대한 string resource(id) */
    public final int nameResId;
    /** 필터 키 */
    final String key;
    /** 필터 단계수 : 대부분 1이고, BABY필터(id:59)는 30으로 설정 */
    final int stepCount;
    /** 필터 구현체를 생성하는 팩토리 */
    final FilterFactory factory;

    /*
    필터 랜덤화 관련 값. 현재 모든 필터에서 랜덤화는 적용되지 않는다.
    */
    /** 랜덤 변형 적용 여부 */
    final boolean randomizable;
    /** 랜덤 변형값의 최대값 */
    final int maxVariant;
    /** 실제 랜덤하게 값을 설정할 범위 */
    final int variantRange;

    FilterType(int filterId, int nameResId, String key, int stepCount) {
        this(filterId, nameResId, key, stepCount, FilterFactory.DEFAULT_FILTER);
    }

    FilterType(int filterId, int nameResId, String key, int stepCount, FilterFactory factory) {
        this(filterId, nameResId, key, stepCount, factory, (byte) 0);
    }

    FilterType(int filterId, int nameResId, String key, int stepCount, FilterFactory factory, byte reserved) {
        this(filterId, nameResId, key, stepCount, factory, '\u0000');
    }

    FilterType(int filterId, int nameResId, String key, int stepCount, FilterFactory factory, char reserved) {
        this(filterId, nameResId, key, stepCount, factory, (short) 0);
    }

    FilterType(int filterId, int nameResId, String key, int stepCount, FilterFactory factory, short reserved) {
        this.filterId = filterId;
        this.nameResId = nameResId;
        this.key = key;
        this.stepCount = stepCount;
        this.factory = factory;
        this.randomizable = false;
        this.maxVariant = 0;
        this.variantRange = 0;
    }

    /**
     * 지정된 필터ID에 일치하는 필터타입을 반환한다. 일치하는 필터타입이 없으면 ORIGINAL을 반환한다.
     */
    public static FilterType fromId(int filterId) {
        for (FilterType type : values()) {
            if (type.filterId == filterId) {
                return type;
            }
        }
        return ORIGINAL;
    }

}
