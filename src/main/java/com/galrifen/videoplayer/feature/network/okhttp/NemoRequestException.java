package com.galrifen.videoplayer.feature.network.okhttp;

import k.s;

/**
 * Carries only the message text; read it back through getMessage().
 */
public class NemoRequestException extends Exception {
    public NemoRequestException(int errno, String errmsg) {
        super(errmsg);
    }

    public NemoRequestException(s response, int errno, String errmsg) {
        this(errno, errmsg);
    }
}
