package app.media.info;

import java.util.HashMap;

/**
 * 媒体数据类，用于保存媒体数据的一些信息，如作者、标题、描述和起止时间等信息。
 * 此类使用一个 Builder 类来实现一个媒体信息的构造器，此类可以用来在合
 * 适的时间生成媒体信息Builder，再生成一个媒体信息数据。
 * <p>
 * A media data info, this class will save the some info for the media, like author,
 * title, description, start and end time. This class uses a {@link MediaInfoBuilder} for the
 * media info construct, it helps to data info can be build at any time.
 */
public class MediaInfo {

    /**
     * 由 Builder 类所构造的一个简单 JavaBean 类的媒体信息数据类。
     * <p>
     * A JavaBean class for the media data info entity, this is
     * constructed by {@link MediaInfoBuilder}.
     */
    public static class MediaInfoImpl extends MediaInfo {
        public String title;
        public String author;
        public long startTime;
        public long endTime;
        public String description;
        public HashMap<String, String> extras;

        /**
         * Copies the builder's values at build time; the extras map is shared, not copied, so
         * later changes through the builder reach this info.
         */
        public MediaInfoImpl(MediaInfoBuilder builder) {
            this.title = MediaInfoBuilder.getTitle(builder);
            this.author = MediaInfoBuilder.getAuthor(builder);
            this.startTime = MediaInfoBuilder.getStartTime(builder);
            this.endTime = MediaInfoBuilder.getEndTime(builder);
            this.description = MediaInfoBuilder.getDescription(builder);
            this.extras = MediaInfoBuilder.getExtras(builder);
        }
    }

    /**
     * A {@link MediaInfo} builder, this builder will
     * offer the ability for build a {@link MediaInfo} object.
     */
    public static final class MediaInfoBuilder {
        public String title;
        public String author;
        public long startTime;
        public long endTime;
        public String description;
        /**
         * No setter exists, so extras is null unless the public field is assigned directly.
         */
        public HashMap<String, String> extras;

        /**
         * Static accessors taking the builder, which MediaInfoImpl's constructor reads from.
         */
        public static String getTitle(MediaInfoBuilder builder) {
            return builder.title;
        }

        public static String getAuthor(MediaInfoBuilder builder) {
            return builder.author;
        }

        public static long getStartTime(MediaInfoBuilder builder) {
            return builder.startTime;
        }

        public static long getEndTime(MediaInfoBuilder builder) {
            return builder.endTime;
        }

        public static String getDescription(MediaInfoBuilder builder) {
            return builder.description;
        }

        public static HashMap getExtras(MediaInfoBuilder builder) {
            return builder.extras;
        }

        public MediaInfoBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public MediaInfoBuilder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public MediaInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MediaInfoBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public MediaInfoBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several infos; unset fields
         * stay null or 0.
         */
        public MediaInfo build() {
            return new MediaInfoImpl(this);
        }
    }
}
