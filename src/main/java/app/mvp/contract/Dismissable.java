/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package app.mvp.contract;

public interface Dismissable {
}
