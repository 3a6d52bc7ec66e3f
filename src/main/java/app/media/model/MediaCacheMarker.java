package app.media.model;

import java.io.IOException;

public interface MediaCacheMarker {
    /**
     * Reads the source's trailer and gives the decoder it names, or null when the source has no
     * known trailer.
     */
    MediaSourceMarker parse() throws IOException;
}
