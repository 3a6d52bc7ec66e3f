/*
 * Popup for choosing, clearing and time-shifting the subtitle of the video held by
 * PlayerController. On setup it reads the video's subtitle path and offset, then either shows the
 * file name and reveals the rows from line2 onward, or resets to no subtitle and hides them.
 * Touches on the plus and minus buttons go through onTouch into a GestureDetector: a tap moves the
 * offset by 0.1 s once, and a long press starts a Timer that repeats the step every 50 ms on the
 * main thread until the finger lifts or the gesture is cancelled. syncOffset is kept in seconds
 * and turned into milliseconds for the offset listener and the controller. Opening the file picker
 * or the customization dialog dismisses this popup, and subtitle actions are written to the
 * settings editor opened as subtitle_action.
 */
package app.fileselector.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.player.ui.R;

import app.common.util.DensityUtils;
import app.player.base.dialog.BackToDialogPopup;
import app.player.base.dialog.BaseDialog;
import app.player.base.dialog.PlayerDialog;
import app.player.control2.VideoInfo2;
import app.player.core.main.ui.play.util.SubtitleFormats;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import subtitle.style.SubtitleCustomization;
import player.callback.PlayerController;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 字幕设置
 */
public final class SubtitleDialog extends BackToDialogPopup implements View.OnClickListener, View.OnTouchListener {
  /**
   * Metadata for the two delegated properties, filled in the static block: index 0 is touchViewId
   * and index 1 is handler.
   */
  public static final KProperty[] $$delegatedProperties;

  /**
   * Receives the offset in milliseconds (syncOffset * 1000) after a touch release, a tap, or a
   * file selection.
   */
  public Function1<? super Long, Unit> updateOffsetListener;
  /**
   * Passed unchanged to the customization dialog opened from tvCustomization.
   */
  public Function1<? super SubtitleCustomization, Unit> customizationListener;
  /**
   * Last customization dialog shown, used by hidePopup; it stays null until one is opened.
   */
  public SubtitleCustomizationDialog settingsDialog;

  /**
   * The timer and its task are both non-null only while a long press repeats; startRepeating sets
   * them and stopRepeating clears them.
   */
  public TimerTask timerTask;
  public Timer timer;
  public GestureDetector gestureDetector;
  /**
   * Subtitle shift in seconds, rounded to one decimal by updateSyncText; it may be negative.
   */
  public float syncOffset;
  /**
   * Set only by a long press, so a release writes a sync_adjust entry only after repeating; a
   * plain tap writes its own entry in onSingleTapUp.
   */
  public boolean seeking;
  /**
   * Id of the button being touched, read by adjustSyncForTouch; the notNull delegate throws if it
   * is read before the first touch sets it.
   */
  public final ReadWriteProperty touchViewIdDelegate;
  /**
   * Created on first use through HandlerFactory, so timer ticks can post back to the main thread.
   */
  public final Lazy handlerDelegate;

  public final void updateSyncText() {
    // Rounds through the float's string form with HALF_UP to keep one decimal, e.g. 0.35 becomes
    // 0.4.
    syncOffset = new BigDecimal(String.valueOf(syncOffset)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    TextView tvSyncTime = (TextView) findViewById(R.id.tvSyncTime);
    Intrinsics.checkNotNullExpressionValue(tvSyncTime, "tvSyncTime");
    // Shown in seconds, e.g. 1.5 appears as "1.5s".
    tvSyncTime.setText(syncOffset + "s");

    // Also pushes the offset to the controller as a start position in milliseconds, e.g. 1.5 gives
    // 1500.
    PlayerController.getInstance().setStartPosition((long) (syncOffset * 1000));
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_setting_subtitle;
  }

  /**
   * Width and height mirror each other: in portrait the height is -1 and the width is half the
   * screen height, and in landscape the reverse.
   */
  @Override
  public int getDialogHeight() {
    return !isPortrait() ? DensityUtils.getScreenHeight(getContext()) / 2 : -1;
  }

  @Override
  public int getDialogWidth() {
    return !isPortrait() ? -1 : DensityUtils.getScreenHeight(getContext()) / 2;
  }


  @Override
  public void initViews() {
    ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(this);
    ((TextView) findViewById(R.id.tvTitle)).setOnClickListener(this);
    ((TextView) findViewById(R.id.tvOpenFile)).setOnClickListener(this);
    ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(this);
    ((TextView) findViewById(R.id.tvCustomization)).setOnClickListener(this);

    ((ImageView) findViewById(R.id.ivPlus)).setOnTouchListener(this);
    ((ImageView) findViewById(R.id.ivSub)).setOnTouchListener(this);
  }

  @Override
  public void onSetupComplete() {
    PlayerController controller = PlayerController.getInstance();
    Intrinsics.checkNotNullExpressionValue(controller, "PlayerController.getInstance()");
    // getSubtitlePath is called on this result without a null check.
    VideoInfo2 videoInfo = controller.getVideoItem();
    String subtitlePath = videoInfo.getSubtitlePath();
    // A non-empty path counts as a loaded subtitle; if the file is not on disk, the raw path is
    // shown instead of a file name.
    if (subtitlePath != null && subtitlePath.length() > 0) {
      File subtitleFile = new File(subtitlePath);
      if (subtitleFile.exists()) {
        TextView tvCurSubtitleName = (TextView) findViewById(R.id.tvCurSubtitleName);
        Intrinsics.checkNotNullExpressionValue(tvCurSubtitleName, "tvCurSubtitleName");
        tvCurSubtitleName.setText(subtitleFile.getName());
      } else {
        TextView tvCurSubtitleNamex = (TextView) findViewById(R.id.tvCurSubtitleName);
        Intrinsics.checkNotNullExpressionValue(tvCurSubtitleNamex, "tvCurSubtitleName");
        tvCurSubtitleNamex.setText(subtitlePath);
      }
      ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
      Intrinsics.checkNotNullExpressionValue(ivClose, "ivClose");
      ivClose.setVisibility(View.VISIBLE);

      // The stored offset is in milliseconds, e.g. 2500 becomes 2.5 s; updateSyncText then rounds
      // it and writes it back to the controller.
      syncOffset = (float) videoInfo.getSubtitleOffset() / 1000;
      updateSyncText();

      // Every child from line2's position to the end of dialogParent is treated as the sync and
      // customization section, so this depends on the layout's child order.
      int line2Index = ((ConstraintLayout) findViewById(R.id.dialogParent)).indexOfChild(findViewById(R.id.line2));
      ConstraintLayout dialogParent = (ConstraintLayout) findViewById(R.id.dialogParent);
      Intrinsics.checkNotNullExpressionValue(dialogParent, "dialogParent");
      int childCount = dialogParent.getChildCount();
      for (int i = line2Index; i < childCount; i++) {
        View view = ((ConstraintLayout) findViewById(R.id.dialogParent)).getChildAt(i);
        Intrinsics.checkNotNullExpressionValue(view, "dialogParent.getChildAt(i)");
        view.setVisibility(View.VISIBLE);
      }
    } else {
      // A null or empty path leads to the same state as clearing the subtitle.
      resetSubtitle();
    }
  }

  @Override
  public void onClick(View v) {
    // A chain of id checks: ivBack and tvTitle both fall through to onBackPressed, and a null view
    // or any other id returns without action.
    Integer viewId = v != null ? v.getId() : null;
    int ivBackId = R.id.ivBack;
    if (viewId == null || viewId != ivBackId) {
      int tvTitleId = R.id.tvTitle;
      if (viewId == null || viewId != tvTitleId) {
        int tvOpenFileId = R.id.tvOpenFile;
        if (viewId == null || viewId != tvOpenFileId) {
          int ivCloseId = R.id.ivClose;
          if (viewId == null || viewId != ivCloseId) {
            int tvCustomizationId = R.id.tvCustomization;
            if (viewId == null || viewId != tvCustomizationId) {
              return;
            }
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // The new dialog gets this popup's parent dialog, translucency and customization
            // listener; this popup is dismissed once it is shown.
            SubtitleCustomizationDialog subtitleCustomizationDialog = new SubtitleCustomizationDialog(context, getDialog(), isTranslucent(), customizationListener);
            subtitleCustomizationDialog.show();
            settingsDialog = subtitleCustomizationDialog;
            dismiss();
            return;
          }
          // Clears the subtitle first, then records a close_file action.
          resetSubtitle();
          SettingsEditor editor = EditorHelper.openEditor("subtitle_action");
          editor.putString("act", "close_file");
          editor.apply();
          return;
        }
        openFilePicker();
        return;
      }
    }
    onBackPressed();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Records which button is touched; a null view falls back to ivPlus's id.
    setTouchViewId(v != null ? v.getId() : ((ImageView) findViewById(R.id.ivPlus)).getId());
    // On lift or cancel the listener gets the current offset before the detector sees the event,
    // so on a tap's ACTION_UP it first receives the unchanged value, and onSingleTapUp then steps
    // and sends the new one.
    if ((event != null && event.getAction() == MotionEvent.ACTION_UP) || (event != null && event.getAction() == MotionEvent.ACTION_CANCEL)) {
      if (seeking) {
        SettingsEditor editor = EditorHelper.openEditor("subtitle_action");
        editor.putString("act", "sync_adjust");
        editor.putString("sync_duration", String.valueOf(syncOffset));
        editor.apply();
      }
      seeking = false;

      updateOffsetListener.invoke(Long.valueOf((long) (syncOffset * 1000)));
      stopRepeating();
    }
    // Every event, including UP, is then fed to the detector; its true result for ACTION_DOWN
    // keeps the rest of the gesture coming to this view.
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Hides the last customization dialog, if one was opened.
   */
  public final void hidePopup() {
    BaseDialog baseDialog = settingsDialog;
    if (baseDialog != null) {
      baseDialog.hide();
    }
  }

  public final void openFilePicker() {
    String startPath;
    PlayerController controller = PlayerController.getInstance();
    Intrinsics.checkNotNullExpressionValue(controller, "PlayerController.getInstance()");
    VideoInfo2 videoInfo = controller.getVideoItem();
    // Starts from the subtitle path when one is set, otherwise from the video's unique key.
    String subtitlePath = videoInfo != null ? videoInfo.getSubtitlePath() : null;
    if (subtitlePath != null && subtitlePath.length() > 0) {
      startPath = videoInfo.getSubtitlePath();
    } else {
      Intrinsics.checkNotNullExpressionValue(videoInfo, "videoInfo");
      startPath = videoInfo.getUniqueKey();
    }

    File file = new File(startPath);
    String originalPath = videoInfo.getLocalPath();
    String startFilePath = "";
    // The picker's folder is the parent of the video's local path if there is one, else the parent
    // of startPath if that file exists, else an empty string.
    if (originalPath != null && originalPath.length() > 0) {
      String originalPath2 = videoInfo.getLocalPath();
      File parentFile = new File(originalPath2).getParentFile();
      Intrinsics.checkNotNullExpressionValue(parentFile, "File(videoInfo.localPath).parentFile");
      startFilePath = parentFile.getAbsolutePath();
    } else if (file.exists()) {
      File file2 = new File(startPath).getParentFile();
      Intrinsics.checkNotNullExpressionValue(file2, "File(startPath).parentFile");
      startFilePath = file2.getAbsolutePath();
    }
    Context context = getContext();
    Intrinsics.checkNotNullExpressionValue(context, "context");
    Intrinsics.checkNotNullExpressionValue(startFilePath, "startFilePath");
    // The picker gets the current subtitle path and the subtitle extensions; on selection it
    // records select_file, hands the chosen path and the offset in milliseconds to the controller,
    // and reports the offset.
    new FileSelectorDialog(context, startFilePath, videoInfo.getSubtitlePath(), SubtitleFormats.EXTENSIONS, new Function1<File, Unit>() {
      public final void onFileSelected(File file) {
        Intrinsics.checkNotNullParameter(file, "it");
        SettingsEditor editor = EditorHelper.openEditor("subtitle_action");
        editor.putString("act", "select_file");
        editor.apply();

        PlayerController.getInstance().updateVideoPath(file.getAbsolutePath(), (long) (syncOffset * 1000));

        SubtitleDialog.this.updateOffsetListener.invoke(Long.valueOf((long) (syncOffset * 1000)));
      }

      @Override
      public Unit invoke(File obj) {
        onFileSelected(obj);
        return Unit.INSTANCE;
      }
    }, isTranslucent()).show();

    // The selection callback still reads this dialog's syncOffset after the dismissal.
    dismiss();
  }

  /**
   * Each step adds 0.1 s, e.g. 0.9 becomes 1.0 after rounding.
   */
  public final void increaseSyncOffset() {
    syncOffset += 0.1f;
    updateSyncText();
  }

  public final void decreaseSyncOffset() {
    syncOffset -= 0.1f;
    updateSyncText();
  }

  /**
   * Runs once per tap and once per timer tick; an id that matches neither button changes nothing.
   */
  public final void adjustSyncForTouch() {
    int touchViewId = getTouchViewId();
    ImageView ivPlus = (ImageView) findViewById(R.id.ivPlus);
    Intrinsics.checkNotNullExpressionValue(ivPlus, "ivPlus");
    if (touchViewId == ivPlus.getId()) {
      increaseSyncOffset();
    } else {
      ImageView ivSub = (ImageView) findViewById(R.id.ivSub);
      Intrinsics.checkNotNullExpressionValue(ivSub, "ivSub");
      if (touchViewId == ivSub.getId()) {
        decreaseSyncOffset();
      }
    }
  }

  /**
   * Any running timer is cancelled first, so only one repeater runs. The first tick has no delay
   * and the rest come every 50 ms, about 20 steps (2.0 s of offset) per second held.
   */
  public final void startRepeating() {
    if (timerTask != null) {
      stopRepeating();
    }
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        // TimerTask runs on the timer's own thread, so the step is posted to the main-looper
        // handler to touch views on the UI thread.
        getHandler().post(new Runnable() {
          @Override
          public final void run() {
            adjustSyncForTouch();
          }
        });
      }
    };
    Timer timer = this.timer;
    if (timer != null) {
      timer.schedule(timerTask, 0L, 50L);
    }
  }

  /**
   * With no timer running it only clears the fields.
   */
  public final void stopRepeating() {
    Timer timer = this.timer;
    if (timer != null) {
      timer.cancel();
    }
    timerTask = null;
    this.timer = null;
  }

  /**
   * Shows the no-subtitle label, hides the close button, zeroes the offset (which also sends start
   * position 0), gives the controller an empty path with offset 0, and sets the rows from line2 on
   * to GONE so they take no space.
   */
  public final void resetSubtitle() {
    TextView tvCurSubtitleName = (TextView) findViewById(R.id.tvCurSubtitleName);
    Intrinsics.checkNotNullExpressionValue(tvCurSubtitleName, "tvCurSubtitleName");
    tvCurSubtitleName.setText(getContext().getString(R.string.palyer_ui_none_subtitle));
    ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
    Intrinsics.checkNotNullExpressionValue(ivClose, "ivClose");
    ivClose.setVisibility(View.INVISIBLE);

    syncOffset = 0f;
    updateSyncText();

    PlayerController.getInstance().updateVideoPath("", 0L);

    int line2Index = ((ConstraintLayout) findViewById(R.id.dialogParent)).indexOfChild(findViewById(R.id.line2));
    ConstraintLayout dialogParent = (ConstraintLayout) findViewById(R.id.dialogParent);
    Intrinsics.checkNotNullExpressionValue(dialogParent, "dialogParent");
    int childCount = dialogParent.getChildCount();
    for (int i = line2Index; i < childCount; i++) {
      View view = ((ConstraintLayout) findViewById(R.id.dialogParent)).getChildAt(i);
      Intrinsics.checkNotNullExpressionValue(view, "dialogParent.getChildAt(i)");
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Unboxes the delegated value; it throws until a touch has set it.
   */
  public final int getTouchViewId() {
    return ((Number) touchViewIdDelegate.getValue(this, $$delegatedProperties[0])).intValue();
  }

  public final void setTouchViewId(int i) {
    touchViewIdDelegate.setValue(this, $$delegatedProperties[0], Integer.valueOf(i));
  }

  /**
   * The handler is bound to the main looper whichever thread first calls this, including the timer
   * thread.
   */
  public final Handler getHandler() {
    Lazy lazy = handlerDelegate;
    KProperty kProperty = $$delegatedProperties[1];
    return (Handler) lazy.getValue();
  }

  /**
   * Both listeners must be non-null; the gesture detector is built here so onTouch can use it from
   * the first event.
   */
  public SubtitleDialog(Context context, PlayerDialog playerDialog, Function1<? super Long, Unit> updateOffsetListener, Function1<? super SubtitleCustomization,
      Unit> customizationListener, boolean fullscreen) {
    super(context, playerDialog, fullscreen);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(updateOffsetListener, "updateOffsetListener");
    Intrinsics.checkNotNullParameter(customizationListener, "customizationListener");
    this.updateOffsetListener = updateOffsetListener;
    this.customizationListener = customizationListener;
    touchViewIdDelegate = Delegates.INSTANCE.notNull();
    handlerDelegate = LazyKt.lazy(HandlerFactory.INSTANCE);
    gestureDetector = new GestureDetector(context, new GestureListener());
  }

  public final class GestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // A tap makes one 0.1 s step, reports it in milliseconds and records a sync_adjust action
      // with the new value in seconds.
      adjustSyncForTouch();
      updateOffsetListener.invoke(Long.valueOf((long) (syncOffset * 1000)));

      SettingsEditor editor = EditorHelper.openEditor("subtitle_action");
      editor.putString("act", "sync_adjust");
      editor.putString("sync_duration", String.valueOf(syncOffset));
      editor.apply();
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // Starts the repeating steps, which end in onTouch on ACTION_UP or ACTION_CANCEL.
      seeking = true;
      startRepeating();
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true makes onTouch return true for ACTION_DOWN, so the view goes on receiving
      // the gesture.
      return true;
    }
  }

  static {
    // References are built in the order touchViewId then handler, matching the indexes the
    // accessors read.
    KProperty[] properties = new KProperty[2];
    MutablePropertyReference1Impl touchViewIdProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(SubtitleDialog.class), "touchViewId", "getTouchViewId()I");
    Reflection.mutableProperty1(touchViewIdProperty);
    properties[0] = touchViewIdProperty;
    PropertyReference1Impl handlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SubtitleDialog.class), "handler", "getHandler()Landroid/os/Handler;");
    Reflection.property1(handlerProperty);
    properties[1] = handlerProperty;
    $$delegatedProperties = properties;
  }
}
