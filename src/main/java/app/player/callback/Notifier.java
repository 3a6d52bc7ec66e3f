/*
 * Callback contract with a single no-argument notifyChanged method returning nothing.
 */
package app.player.callback;

public interface Notifier {
  void notifyChanged();
}
