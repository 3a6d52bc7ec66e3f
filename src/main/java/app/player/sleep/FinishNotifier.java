/*
 * Shared runnable that SleepCountDown.onFinish posts to the main handler. When run, it calls each
 * non-null SleepTimer listener with 0 remaining milliseconds.
 */
package app.player.sleep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FinishNotifier implements Runnable {
  public static final FinishNotifier INSTANCE = new FinishNotifier();
  
  public final void run() {
    // The size is read once, so a listener added during this pass is not called until the next
    // notification.
    int size = SleepTimer.getListeners(SleepTimer.INSTANCE).size();
    
    for (int i = 0; i < size; i++) {
      Function1 listener = (Function1)SleepTimer.getListeners(SleepTimer.INSTANCE).get(i);
      if (listener != null) {
        Unit result = (Unit)listener.invoke(0L);
      }
    }
    
  }
}
