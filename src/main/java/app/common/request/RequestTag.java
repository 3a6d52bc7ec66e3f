/*
 * Marker interface with no methods; the request builder holds one as its listener.
 */
package app.common.request;

public interface RequestTag {
}
