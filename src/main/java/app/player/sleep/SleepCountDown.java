/*
 * Android countdown that relays each tick and the finish to SleepTimer listeners. It posts a
 * notifier runnable to SleepTimer's main handler and then passes the remaining time, or 0 at the
 * end, to SleepTimer.updateRemaining.
 */
package app.player.sleep;

import android.os.CountDownTimer;

public final class SleepCountDown extends CountDownTimer {
  /**
   * 倒数结束
   */
  public void onFinish() {
    SleepTimer.getHandler(SleepTimer.INSTANCE).post((Runnable)FinishNotifier.INSTANCE);
    SleepTimer.updateRemaining(SleepTimer.INSTANCE, 0L);
  }
  
  /**
   * 每个间隔回调一次
   * @param millis 剩余时间
   */
  public void onTick(final long millis) {
    SleepTimer.getHandler(SleepTimer.INSTANCE).post((Runnable)(new TickNotifier(millis)));
    SleepTimer.updateRemaining(SleepTimer.INSTANCE, millis);
  }
  
  public SleepCountDown(long totalTime, long millisInFuture, long countDownInterval) {
    // Only millisInFuture and countDownInterval reach the base timer.
    super(millisInFuture, countDownInterval);
  }
}
