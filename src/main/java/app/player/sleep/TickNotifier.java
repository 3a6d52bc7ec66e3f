/*
 * Runnable carrying one remaining-time value. SleepCountDown.onTick creates one per tick and posts
 * it to the main handler; when run, it passes the value to each non-null SleepTimer listener.
 */
package app.player.sleep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TickNotifier implements Runnable {
  public final long millis;
  
  public final void run() {
    int size = SleepTimer.getListeners(SleepTimer.INSTANCE).size();
    
    for (int i = 0; i < size; i++) {
      Function1 listener = (Function1)SleepTimer.getListeners(SleepTimer.INSTANCE).get(i);
      if (listener != null) {
        Unit result = (Unit)listener.invoke(this.millis);
      }
    }
    
  }
  
  public TickNotifier(long millis) {
    this.millis = millis;
  }
}
