package app.media.model;

public interface MediaCacheMarker {
}
