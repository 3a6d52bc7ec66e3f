/*
 * Marker interface without methods; implementing it only adds the type.
 */
package app.mvp.contract;

public interface Refreshable {
}
