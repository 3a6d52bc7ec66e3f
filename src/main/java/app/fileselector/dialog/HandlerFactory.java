/*
 * Singleton zero-argument Kotlin function that builds a Handler bound to the main looper;
 * SubtitleDialog uses it to create its handler lazily.
 */
package app.fileselector.dialog;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HandlerFactory extends Lambda<Handler> implements Function0<Handler> {
  public final static HandlerFactory INSTANCE;

  @Override
  public final Handler invoke() {
    // Each call makes a new Handler, but the lazy delegate calls it only once per dialog.
    return new Handler(Looper.getMainLooper());
  }

  static {
    INSTANCE = new HandlerFactory();
  }

  public HandlerFactory() {
    super(0);
  }
}
