package com.galrifen.player.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.ui.adapter.DrawerAdapter;
import com.galrifen.vmplayer.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import app.config2.AppConfig;
import app.ui.dialog.NormalTipDialog2;

/** The start: Application, the launcher's storage permission, the main screen and its back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private static final String[] STORAGE = {
    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  private static Intent launcherIntent(Application app) {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(app, PermissionsActivity.class);
  }

  /** Runs the main looper until the activity starts another one, for at most 10 s of its time. */
  private static Intent nextStarted(android.app.Activity a) {
    Intent next = null;
    for (int i = 0; next == null && i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      next = shadowOf(a).getNextStartedActivity();
    }
    return next;
  }

  private static MainActivity startMain() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(STORAGE);
    PermissionsActivity splash =
        Robolectric.buildActivity(PermissionsActivity.class, launcherIntent(app)).setup().get();
    Intent next = nextStarted(splash);
    assertNotNull("the launcher opened nothing", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  private static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
  }

  @Test
  public void launcherWithStoragePermissionOpensTheMainScreenWithDrawerAndTabs() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof QuantumApplication);
    MainActivity main = startMain();

    RecyclerView drawer = main.findViewById(R.id.rvDrawer);
    List<String> items = new ArrayList<>();
    for (DrawerAdapter.DrawerItem item : ((DrawerAdapter) drawer.getAdapter()).getData()) {
      items.add(item.getTitle());
    }
    // bucket 0 (no server-given bucket) hides remove-ads; remote config gives no questionnaire URL here
    assertEquals(List.of(main.getString(R.string.favorite_video),
        main.getString(R.string.feed_back), main.getString(R.string.rate_us), main.getString(R.string.settings),
        main.getString(R.string.about_us)), items);

    List<String> shown = new ArrayList<>();
    texts(main.getWindow().getDecorView(), shown);
    assertTrue(shown.toString(), shown.contains(main.getString(R.string.video)));
    assertTrue(shown.toString(), shown.contains(main.getString(R.string.music)));
  }

  @Test
  public void aHighBucketWithBillingConnectedOffersRemoveAdsFirst() {
    AppConfig.bucketIndex = 2;
    try {
      MainActivity main = startMain();
      RecyclerView drawer = main.findViewById(R.id.rvDrawer);
      assertEquals(main.getString(R.string.no_ad),
          ((DrawerAdapter) drawer.getAdapter()).getData().get(0).getTitle());
    } finally {
      AppConfig.bucketIndex = -1;
    }
  }

  @Test
  public void deniedStoragePermissionShowsTheTipDialogAndOpensNothing() {
    Application app = RuntimeEnvironment.getApplication();
    PermissionsActivity splash =
        Robolectric.buildActivity(PermissionsActivity.class, launcherIntent(app)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(STORAGE), List.of(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
        shadowOf(splash).getNextStartedActivity().getAction());

    splash.onRequestPermissionsResult(0, STORAGE, new int[] {-1, -1});
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(String.valueOf(dialog), dialog instanceof NormalTipDialog2 && dialog.isShowing());
    assertNull(shadowOf(splash).getNextStartedActivity());
  }

  @Test
  public void backShowsTheExitTipThenASecondBackClosesTheApp() {
    MainActivity main = startMain();
    main.getOnBackPressedDispatcher().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(main.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
    assertFalse(main.isFinishing());

    main.getOnBackPressedDispatcher().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
  }
}
