package unnamed;

/**
 * 필터 유형별 필터 파라메터를 제공한다.
 */
public interface FilterConfig {
    /**
     * Contract for supplying per-type filter parameters.
     */
    boolean isRandomized();

    int getVariantCount();

    public FilterParams paramsFor(FilterType filterType);
}
