/*
 * Callback contract with a single no-argument perform method returning nothing.
 */
package app.player.callback;

public interface PerformAction {
  void perform();
}
