/*
 * Checked exception that carries an integer status code together with its message.
 */
package com.ixnobex.feature.activation.request;

public class ActivationException extends Exception {
    public int status;

    public ActivationException(int status, String message) {
        super(message);
        this.status = status;
    }
}
