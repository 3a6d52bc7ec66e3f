/*
 * Key names the retriever queries, one by one, in this order.
 */
package app.media.metadata;

public class MetadataKeys {
    public static final String[] KEYS = new String[]{"mime_type", "duration", "audio_codec", "video_codec", "rotate", "filesize", "video_width", "video_height"};
}
