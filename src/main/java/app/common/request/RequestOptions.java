/*
 * Collects image-request options in a mutable builder and turns them into a RequestOptions through
 * build(). The builder's fields are public and start with defaults, so callers may assign them
 * directly or chain the setters, each of which returns the same builder. The constructor reads
 * every builder field and returns at once when handed null.
 */
package app.common.request;

public class RequestOptions {

    public RequestOptions(RequestOptionsBuilder holder) {
        if (null == holder) {
            return;
        }
        // Every option is read, none of them is kept
        String text = holder.text;
        int placeholderResId = holder.placeholderResId;
        int errorResId = holder.errorResId;
        int fallbackResId = holder.fallbackResId;
        boolean centerCrop = holder.centerCrop;
        boolean skipMemory = holder.skipMemory;
        RequestOptions.CacheStrategy cacheStrategy = holder.cacheStrategy;
        RequestTag listener = holder.listener;
        boolean animate = holder.animate;
        boolean disableAnimation = holder.disableAnimation;
        int overrideWidth = holder.overrideWidth;
        int overrideHeight = holder.overrideHeight;
        float aspectRatio = holder.aspectRatio;
        Object[] args = holder.args;
        Object tag = holder.tag;
        boolean cache = holder.memoryCache;
    }

    /**
     * Caching choice held by the builder, where RESULT is the default.
     */
    public enum CacheStrategy {
        SOURCE,
        RESULT,
        ALL,
    }

    public static final class RequestOptionsBuilder {
        public RequestTag listener;
        //loading
        public String text;
        /**
         * Resource ids here and in errorResId and fallbackResId default to -1, while the size
         * fields below default to 0.
         */
        public int placeholderResId = -1;

        //error
        public int errorResId = -1;

        //fallback
        public int fallbackResId = -1;

        public boolean centerCrop = false;

        // cache
        public boolean skipMemory = false;
        public RequestOptions.CacheStrategy cacheStrategy = RequestOptions.CacheStrategy.RESULT;

        // animate
        public boolean animate = true;
        public boolean disableAnimation = false;

        // Size
        public int overrideWidth = 0;
        public int overrideHeight = 0;
        public float aspectRatio = 0;

        public Object tag;
        public Object[] args;

        // Memory
        public boolean memoryCache = true;

        /**
         * Each call creates a new RequestOptions from the builder's field values at that moment,
         * so one builder can be built more than once.
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }

        public RequestOptionsBuilder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public RequestOptionsBuilder setFallbackResId(int fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }

        /**
         * 请求时显示的资源
         */
        public RequestOptionsBuilder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public RequestOptionsBuilder setCenterCrop(boolean v) {
            this.centerCrop = v;
            return this;
        }

        /**
         * Keeps disableAnimation the inverse of animate after this call; writing either public
         * field directly skips that pairing.
         */
        public RequestOptionsBuilder setAnimate(boolean animate) {
            this.animate = animate;
            // disable animation if animate is false
            this.disableAnimation = !animate;
            return this;
        }

        public RequestOptionsBuilder setSkipMemory(boolean skipMemory) {
            this.skipMemory = skipMemory;
            return this;
        }
    }

}
