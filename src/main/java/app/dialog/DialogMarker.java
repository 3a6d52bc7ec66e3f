/*
 * Empty marker interface with no methods, usable only as a type.
 */
package app.dialog;

public interface DialogMarker {}
