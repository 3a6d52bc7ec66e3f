package com.galrifen.vmplayer.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the command-line start of the app under Robolectric (README). Starts the manifest's launcher activity
 * (the Application first), follows each activity that it starts, then prints what the last screen shows (view tree
 * with ids, bounds and texts) and writes it as a PNG to target/launcher/. The runtime permissions that the manifest
 * asks for are granted first, as a user allows them at the prompt (-Dlauncher.grant=false leaves them denied); each
 * screen is given up to 10 s of its main looper's time to start the next one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

  @Test
  public void launch() throws Exception {
    String name = System.getProperty("launcher.activity");
    Assume.assumeTrue("set -Dlauncher.activity=<activity class>", name != null && !name.isEmpty());
    String qualifiers = System.getProperty("launcher.qualifiers", "w360dp-h640dp-xhdpi");
    RuntimeEnvironment.setQualifiers(qualifiers);
    if (!"false".equals(System.getProperty("launcher.grant"))) {
      android.app.Application app = RuntimeEnvironment.getApplication();
      String[] asked = app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      if (asked != null) shadowOf(app).grantPermissions(asked);
    }

    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), name);
    Activity a = null;
    for (int hop = 0; intent != null && hop < 5; hop++) {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      System.out.println("start " + cls.getName());
      a = Robolectric.buildActivity(cls, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      intent = shadowOf(a).getNextStartedActivity();
      for (int waited = 0; intent == null && waited < 20; waited++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        intent = shadowOf(a).getNextStartedActivity();
      }
      if (intent != null && intent.getComponent() == null) {
        System.out.println("started outside the app: " + intent);
        intent = null;
      }
    }

    StringWriter sw = new StringWriter();
    PrintWriter out = new PrintWriter(sw);
    out.println("== " + a.getClass().getName() + " [" + qualifiers + "] title=\"" + a.getTitle() + "\"");
    dump(a.getWindow().getDecorView(), 0, out);
    out.flush();
    System.out.print(sw);
    File dir = new File("target/launcher");
    dir.mkdirs();
    File txt = new File(dir, a.getClass().getSimpleName() + ".txt");
    Files.write(txt.toPath(), sw.toString().getBytes(StandardCharsets.UTF_8));
    View root = a.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File(dir, a.getClass().getSimpleName() + ".png");
    try (OutputStream os = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("wrote " + txt + " and " + png);
  }

  static void dump(View v, int depth, PrintWriter out) {
    if (v.getVisibility() == View.GONE) return;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException e) {
        sb.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    int[] loc = new int[2];
    v.getLocationInWindow(loc);
    sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v.getVisibility() == View.INVISIBLE) sb.append(" INVISIBLE");
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) sb.append(" text=\"").append(t).append('"');
    }
    if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
    out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
    }
  }
}
