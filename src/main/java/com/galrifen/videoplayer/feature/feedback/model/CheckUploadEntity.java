/*
 * Data holder that pairs a file name with a url_put value. Both are public and stay null until
 * set.
 */
package com.galrifen.videoplayer.feature.feedback.model;

public final class CheckUploadEntity {
    public String filename;
    public String url_put;

    public final String getFilename() {
        return this.filename;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final String getUrl_put() {
        return this.url_put;
    }

    public final void setUrl_put(String url_put) {
        this.url_put = url_put;
    }
}
