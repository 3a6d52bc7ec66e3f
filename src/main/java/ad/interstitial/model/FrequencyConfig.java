/*
 * Immutable set of five int limits for interstitial play frequency: total max and cooldown, sub
 * max and cooldown, and sub frequency. Instances come from the public constructor or from Builder,
 * whose fields start at 5, 60, 5, 60 and 999. Equality and hash use all five fields, so two
 * configs built from the same numbers are interchangeable as map keys.
 */
package ad.interstitial.model;

/**
 * @description 插屏的播放频率配置
 */

public final class FrequencyConfig {

    public final int getSubCD() {
        return this.subCD;
    }

    public final int getSubFre() {
        return this.subFre;
    }

    public final int getSubMax() {
        return this.subMax;
    }

    public final int getTotalCD() {
        return this.totalCD;
    }

    public final int getTotalMax() {
        return this.totalMax;
    }

    /**
     * The fields are public and are set directly; build copies their values at call time, so
     * changing the builder afterwards does not affect configs already built.
     */
    public static final class Builder {
        public int totalMax = 5;
        public int totalCD = 60;
        public int subMax = 5;
        public int subCD = 60;
        public int subFre = 999;

        public final FrequencyConfig build() {
            return new FrequencyConfig(this.totalMax, this.totalCD, this.subMax, this.subCD, this.subFre);
        }
    }

    public FrequencyConfig(int mTotalMax, int mTotalCD, int mSubMax, int mSubCD, int mSubFre) {
        this.totalMax = mTotalMax;
        this.totalCD = mTotalCD;
        this.subMax = mSubMax;
        this.subCD = mSubCD;
        this.subFre = mSubFre;
    }
    public final int totalMax;
    public final int totalCD;
    public final int subMax;
    public final int subCD;
    public final int subFre;

    @Override
    public boolean equals(Object obj) {
        // A config equals itself at once. Otherwise the other object must be a FrequencyConfig
        // with all five fields equal, and null or any other type gives false.
        if (this != obj) {
            if (obj instanceof FrequencyConfig) {
                FrequencyConfig frequencyConfig = (FrequencyConfig) obj;
                if (this.subCD == frequencyConfig.subCD) {
                    if (this.totalCD == frequencyConfig.totalCD) {
                        if (this.subMax == frequencyConfig.subMax) {
                            if (this.totalMax == frequencyConfig.totalMax) {
                                if (this.subFre == frequencyConfig.subFre) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds totalMax, totalCD, subMax, subCD and subFre in that order with multiplier
        // 31, and overflow wraps. With the Builder defaults the result is
        // ((((5*31+60)*31+5)*31+60)*31+999) = 6412729.
        int hash = this.totalMax * 31;


        int totalCdValue = this.totalCD;

        return ((((((hash + totalCdValue) * 31) + this.subMax) * 31) + this.subCD) * 31) + this.subFre;
    }

    @Override
    public String toString() {
        return "DefaultValue(totalMax=" + this.totalMax + ", totalCD=" + this.totalCD + ", subMax=" + this.subMax + ", subCD=" + this.subCD + ", subFre=" + this.subFre + ")";
    }
}
