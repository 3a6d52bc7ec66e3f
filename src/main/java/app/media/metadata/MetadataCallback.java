package app.media.metadata;

/**
 * 媒体资源的元数据回调，当 MetadataRetriever 获取到元数据后会对此回调。
 * A media resource metadata call back interface, invoked after
 * {@link MetadataRetriever#extractMetadata(String)} has finished.
 */
public interface MetadataCallback {
    /**
     * The info may be null when the path is empty or the file does not exist.
     */
    void onMetadata(MetadataInfo info);
}
