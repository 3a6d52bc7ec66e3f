package app.player.sleep;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide sleep timer held entirely in static state: one SleepTime, the active
 * CountDownTimer, a listener list and a main-looper handler. start records the current time and
 * duration, cancels any previous countdown and starts a new one. Listener additions, removals and
 * clearing are posted to the main handler, the same thread that runs the tick and finish
 * notifiers, so the list is only changed on that thread. isRunning is derived from the wall clock,
 * which lets resume rebuild a countdown from the recorded start and duration.
 */
public final class SleepTimer {
  public static final SleepTimer INSTANCE;
  public static CountDownTimer countDownTimer;
  public static SleepTime sleepTime;
  public static List<Function1<Long, Unit>> listeners;
  public static Handler mainHandler;
  
  public static final Handler getHandler(SleepTimer timer) {
    return mainHandler;
  }
  
  public static final List getListeners(SleepTimer timer) {
    return listeners;
  }
  
  public static final SleepTime getSleepTime() {
    return sleepTime;
  }
  
  public static final boolean isRunning() {
    // Example: start 1,000,000 and duration 900,000 count as running while now is before
    // 1,900,000. After reset, both fields are 0, so this is false.
    return sleepTime.getStartTime() + sleepTime.getCountDownDuration() > System.currentTimeMillis();
  }
  
  /**
   * Updates the shared SleepTime in place; it does not touch the countdown itself.
   */
  public static final void setSleepTime(long startTime, long countDownDuration) {
    SleepTime current = sleepTime;
    if (current != null) {
      current.setStartTime(startTime);
      current.setCountDownDuration(countDownDuration);
    }
  }
  
  public final void resume() {
    // A new countdown is only built when none exists. Example: end at 1,900,000 and now at
    // 1,300,000 restarts with 600,000 ms remaining.
    if (isRunning() && countDownTimer == null) {
      this.startTimer(sleepTime.getStartTime() + sleepTime.getCountDownDuration() - System.currentTimeMillis());
    }
    
  }
  
  public static final void addListener(Function1<? super Long, Unit> listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    // Resuming first means that a newly registered listener receives ticks if a sleep time is
    // still pending.
    INSTANCE.resume();
    mainHandler.post((Runnable)(new Runnable() {
      public final void run() {
        Iterator iterator = SleepTimer.getListeners(SleepTimer.INSTANCE).iterator();
        
        while (iterator.hasNext()) {
          Function1 it = (Function1)iterator.next();
          // An equal listener already in the list makes the add a no-op, so duplicates are never
          // stored.
          if (Intrinsics.areEqual(it, listener)) {
            return;
          }
        }
        
        SleepTimer.getListeners(SleepTimer.INSTANCE).add(listener);
      }
    }));
  }
  
  public static final void removeListener(Function1<? super Long, Unit> listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    mainHandler.post((Runnable)(new Runnable() {
      public final void run() {
        Iterable registered = (Iterable)SleepTimer.getListeners(SleepTimer.INSTANCE);
        // index stays -1 when the listener is absent, and the list is then left unchanged;
        // otherwise only the first equal entry is removed.
        int index = -1;
        int position = 0;
        Iterator iterator = registered.iterator();
        
        while (iterator.hasNext()) {
          Function1 it = (Function1)iterator.next();
          if (Intrinsics.areEqual(it, listener)) {
            index = position;
            break;
          }
          
          ++position;
        }
        
        if (index >= 0 && index < SleepTimer.getListeners(SleepTimer.INSTANCE).size()) {
          SleepTimer.getListeners(SleepTimer.INSTANCE).remove(index);
        }
        
      }
    }));
  }
  
  public static void startWithDefaults(SleepTimer timer, long time, boolean isPause, int mask, Object unused) {
    // Bit 2 of mask replaces the isPause argument with false.
    if ((mask & 2) != 0) {
      isPause = false;
    }
    
    timer.start(time, isPause);
  }
  
  public final void start(long time, boolean isPause) {
    SleepTime current = sleepTime;
    if (current != null) {
      // The current time becomes the start, which isRunning and resume later measure against.
      current.setStartTime(System.currentTimeMillis());
      current.setCountDownDuration(time);
    }
    CountDownTimer timer = countDownTimer;
    if (timer != null) {
      // The previous countdown is cancelled so that two countdowns never notify listeners at once.
      timer.cancel();
    }
    
    this.startTimer(time);
  }
  
  public final void reset() {
    // Clearing is posted, so it runs after any notifier runnables already queued on the main
    // handler.
    mainHandler.post((Runnable)ClearListenersTask.INSTANCE);
    CountDownTimer timer = countDownTimer;
    if (timer != null) {
      timer.cancel();
    }
    
    SleepTime current = sleepTime;
    if (current != null) {
      current.setStartTime(0L);
      current.setCountDownDuration(0L);
    }
  }
  
  public final void startTimer(long time) {
    // A 1000 ms interval gives roughly one onTick call per second.
    countDownTimer = (CountDownTimer)(new SleepCountDown(time, time, 1000L));
    CountDownTimer timer = countDownTimer;
    if (timer != null) {
      timer.start();
    }
    
  }
  
  public static final void updateRemaining(SleepTimer timer, long remaining) {
    // 空实现
  }
  
  static {
    SleepTimer instance = new SleepTimer();
    INSTANCE = instance;
    // sleepTime is created here, so the static methods that read it never see null; the handler is
    // bound to the main looper.
    sleepTime = new SleepTime(0L, 0L);
    listeners = (List)(new ArrayList());
    mainHandler = new Handler(Looper.getMainLooper());
  }
}
