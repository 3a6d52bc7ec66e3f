/*
 * Checked exception for a failed request whose message is errmsg; the error number and response
 * headers are accepted but not stored.
 */
package com.galrifen.videoplayer.feature.network.okhttp;

import okhttp3.Headers;

public class NemoRequestException extends Exception {
    public NemoRequestException(int errno, String errmsg) {
        super(errmsg);
    }

    public NemoRequestException(Headers response, int errno, String errmsg) {
        this(errno, errmsg);
    }
}
