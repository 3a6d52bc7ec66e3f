package com.galrifen.vmplayer.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for the launcher: java -cp <test class path> com.galrifen.vmplayer.launcher.Launch [activity class] */
public final class Launch {
  public static void main(String[] args) {
    if (args.length > 0) System.setProperty("launcher.activity", args[0]);
    Result r = JUnitCore.runClasses(ScreenLauncher.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() && r.getRunCount() > 0 && r.getIgnoreCount() == 0 ? 0 : 1);
  }
}
