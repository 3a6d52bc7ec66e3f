/*
 * Single no-argument callback that runs an action on demand.
 */
package app.ui.dialog;

public interface ActionListener {
    void invoke();
}
