/*
 * Checked exception for activation failures. The int argument is not stored; only the message is
 * kept.
 */
package com.galrifen.videoplayer.feature.activation.request;

public class ActivationException extends Exception {
    public ActivationException(int i, String str) {
        super(str);
    }
}
