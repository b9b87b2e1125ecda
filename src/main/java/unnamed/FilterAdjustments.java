package unnamed;

/**
 * 지정된 필터 유형에 따라, 실제 {@code ImageFilterCallback}의 구현체에 전달할 파라메터를 관리한다.
 * {@code FilterType}에 따라 각 {@code ImageFilterCallback}의 구현체가 적합하게 해석할 수 있는 값이 전달된다.
 * <p>arg1, arg2, arg3에 대한 값을 설정해야 할 경우 {@code params} 배열에 그 값을 채워준다.</p>
 *
 */
public final class FilterAdjustments {
    //필터에 전달할 인자값(arg0~arg2). arg0에는 생성 시 전달된 값이, 나머지에는 0이 설정된다.
    int[] params = new int[3];
    private int type;

    FilterAdjustments(int type, int param) {
        this.type = type;
        this.params[0] = param;
        int[] paramsArray = this.params;
        this.params[2] = 0;
        paramsArray[1] = 0;
    }

    FilterAdjustments(int type) {
        this(type, 0);
    }

    /**
     * {@code ImageFilterCallback}에 전달하고자 하는 파라메터값. 현재는 {@code int[]}를 써서 {@code arg0, arg1, arg2}를 표현한다.
     *
     * @return 파라메터값
     */
    public final int[] getParams() {
        // Type 31 always ignores the given value and forces fixed arguments 1, 5, 1.
        if (this.type == 31) {
            this.params[0] = 1;
            this.params[1] = 5;
            this.params[2] = 1;
        }
        // Returns the internal array itself, so changes by the caller affect this object.
        return this.params;
    }
}
