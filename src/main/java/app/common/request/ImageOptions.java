/*
 * Immutable set of image-request options, filled from a mutable Builder whose setters chain; the
 * constructor copies each field once.
 */
package app.common.request;

/**
 * Options of one image request: memory and disk caching, rotation from the image's orientation
 * tag, and the images shown while loading, on failure and for an empty source.
 */
public final class ImageOptions {
    /**
     * Copied from the builder at construction, so later builder changes do not reach an options
     * object already built.
     */
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean autoRotate;
    /**
     * Resource ids, left 0 when the builder never set them.
     */
    public final int loadingImage;
    public final int failureImage;
    public final int emptyImage;

    public ImageOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.autoRotate = builder.autoRotate;
        this.loadingImage = builder.loadingImage;
        this.failureImage = builder.failureImage;
        this.emptyImage = builder.emptyImage;
    }

    public static final class Builder {
        /**
         * Public fields that start false or 0 and can also be set directly instead of through the
         * setters.
         */
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean autoRotate;
        public int loadingImage;
        public int failureImage;
        public int emptyImage;

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().cacheInMemory(true).autoRotate(true).build().
         */
        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder autoRotate(boolean autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        public Builder loadingImage(int resId) {
            this.loadingImage = resId;
            return this;
        }

        public Builder failureImage(int resId) {
            this.failureImage = resId;
            return this;
        }

        public Builder emptyImage(int resId) {
            this.emptyImage = resId;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate options object with the
         * builder's current values.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
