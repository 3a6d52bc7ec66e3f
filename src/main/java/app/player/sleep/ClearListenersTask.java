/*
 * Shared runnable that empties SleepTimer's listener list; SleepTimer.reset posts it to the main
 * handler.
 */
package app.player.sleep;

public final class ClearListenersTask implements Runnable {
  public static final ClearListenersTask INSTANCE = new ClearListenersTask();
  
  public final void run() {
    SleepTimer.getListeners(SleepTimer.INSTANCE).clear();
  }
}
