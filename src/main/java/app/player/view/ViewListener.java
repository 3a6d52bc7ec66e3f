/*
 * Empty interface, used as the parameter type of PlayerView2.setListener2.
 */
package app.player.view;

public interface ViewListener {
}
