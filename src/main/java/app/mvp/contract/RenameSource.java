/*
 * Empty marker interface implemented by the renaming VideoRepository in app.mvp.impl.
 */
package app.mvp.contract;

public interface RenameSource {
}
