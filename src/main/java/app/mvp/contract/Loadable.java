/*
 * Empty marker interface; EmptyHolder implements it without any members.
 */
package app.mvp.contract;

public interface Loadable {
}
