/*
 * Empty marker type; MediaCacheMarker.parse returns one to name a decoder.
 */
package app.media.model;

public interface MediaSourceMarker {
}
