package unnamed;

import java.io.Serializable;
import java.util.Random;

/**
 * {@code FilterType}과 보정값 등의 조합으로 이루어진 '하나의 최종 필터'을 표현한다.
 *
 */
public final class FilterParams implements Serializable {
    private static final long serialVersionUID = -2740555241856124392L;

    /**
     * randomizeVariant() sets lastRandom only for randomizable types; otherwise it stays 0.
     */
    public FilterParams(FilterType filterType) {
        this.lastRandom = 0;
        this.type = filterType;
        randomizeVariant();
    }

    /**
     * 지정된 객체의 값을 복사한 객체를 생성한다.
     *
     * @param params 복사할 필터
     */
    public FilterParams(FilterParams params) {
        this.lastRandom = 0;
        this.brightness = params.brightness;
        this.contrast = params.contrast;
        this.saturation = params.saturation;
        this.autoLevel = params.autoLevel;
        this.autoWhiteBalance = params.autoWhiteBalance;
        this.type = params.type;
        // Copies the variant too, so the copy stays equal to its source.
        this.lastRandom = params.lastRandom;
    }

    /** 밝기값 보정치 */
    public int brightness;
    /** 대비값 보정치 */
    public int contrast;
    /** 채도값 보정치 */
    public int saturation;
    /** 자동 Level 보정 여부*/
    public boolean autoLevel;
    /** 자동 화이트밸런스 보정 여부 */
    public boolean autoWhiteBalance;
    /** 필터 유형 원본필터: FilterType.ORIGINAL */
    public final FilterType type;
    //0: 변형없음, 그 외: 마지막으로 선택된 변형값
    volatile int lastRandom;

    /**
     * lastRandom is part of equality, so two filters differing only in variant are unequal;
     * hashCode is not overridden.
     */
    public final boolean equals(Object object) {
        if (!(object instanceof FilterParams)) {
            return false;
        }
        FilterParams other = (FilterParams) object;
        return this.type == other.type && this.brightness == other.brightness && this.contrast == other.contrast && this.saturation == other.saturation && this.autoLevel == other.autoLevel && this.autoWhiteBalance == other.autoWhiteBalance && this.lastRandom == other.lastRandom;
    }

    /**
     * 현재 이 필터가 원본 필터인지의 여부.
     */
    public final boolean isOriginal() {
        return this.type.equals(FilterType.ORIGINAL);
    }

    final boolean hasAutoFilter() {
        if (this.autoLevel) {
            return true;
        }
        return this.autoWhiteBalance;
    }

    final boolean hasBcsAdjust() {
        if (this.brightness != 0 || this.contrast != 0 || this.saturation != 0) {
            return true;
        }
        return false;
    }

    /**
     * 필터 랜덤화에 대한 variant(변종) 설정
     */
    final void randomizeVariant() {
        int newRandom;
        if (this.type.randomizable) {
            boolean z;
            if (this.type.variantRange > 1) {
                z = true;
            }
            else {
                z = false;
            }
            // At least two choices are required, otherwise the loop below could never find a new
            // value.
            NativeBridge.checkTrue(z);
            Random random = new Random();
            do {
                // Values range from 1 to variantRange, clamped to maxVariant; the loop repeats
                // until the value differs from the previous one.
                newRandom = (random.nextInt(this.type.variantRange)) + 1;
                //최대값을 넘지 않도록 한다.
                if (newRandom > this.type.maxVariant) {
                    newRandom = this.type.maxVariant;
                }
            } while (newRandom == this.lastRandom);

            this.lastRandom = newRandom;
        }
    }
}
