/*
 * Checked exception that carries a numeric code and a message, and optionally the D response it
 * came from; the three-argument constructor delegates to the two-argument one.
 */
package com.ixnobex.feature.network.okhttp;

import k.D;

public class NemoRequestException extends Exception {

    public int code;
    public String message;


    public NemoRequestException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public D response;

    public NemoRequestException(D response, int code,String msg) {
        this(code, msg);
        this.response = response;
    }
}
