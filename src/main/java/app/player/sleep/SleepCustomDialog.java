/*
 * Dialog for picking a custom sleep duration from two wheels: hours 00 to 03, and minutes 00 to 55
 * in 5-minute steps. initViews fills both wheels through loadData and initWheelLists, then wires
 * the buttons. The title and back icon call onBackPressed. Confirm reads the selected strings,
 * converts them to milliseconds, starts the shared SleepTimer, shows a toast, reports the duration
 * to the listener and dismisses. The hour and minute lists must be built before confirm is
 * clicked; otherwise getHourList and getMinList throw.
 */
package app.player.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.player.base.R;
import com.galrifen.videoplayer.feature.player.base.utils.WheelView;

import app.common.util.DensityUtils;
import app.player.base.dialog.BackToDialogPopup;
import app.player.base.dialog.PlayerDialog;
import app.player.base.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义睡眠定时弹窗
 */
public final class SleepCustomDialog extends BackToDialogPopup {
  
  /**
   * 滚轮的小时选项
   */
  public List<String> hourList;
  
  /**
   * 滚轮的分钟选项
   */
  public List<String> minList;
  
  /**
   * Nullable callback that receives the chosen duration in milliseconds, with true as the second
   * argument when set from this dialog.
   */
  public Function2<? super Long, ? super Boolean, Unit> listener;
  
  public SleepCustomDialog(Context context, PlayerDialog dialog, boolean isFullScreen, Function2<? super Long, ? super Boolean, Unit> listener) {
    super(context, dialog, isFullScreen);
    Intrinsics.checkNotNullParameter(context, "context");
    this.listener = listener;
  }
  
  /**
   * Static accessor that the anonymous confirm handler uses to reach the listener.
   */
  public static final Function2 getListener(SleepCustomDialog dialog) {
    return dialog.listener;
  }
  
  @Override
  public int getDialogWidth() {
    // These values match Android's WRAP_CONTENT (-2) and MATCH_PARENT (-1) layout constants.
    return this.isTranslucent() ? -2 : -1;
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.dialog_sleep_custom;
  }
  
  @Override
  public int getDialogHeight() {
    if (!this.isTranslucent()) {
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      Resources resources = context.getResources();
      Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
      // On screens with density at most 1.5, 20dp is added to half the screen height. For example,
      // an 800px-tall screen gets 400px plus 20dp in pixels; denser screens get exactly half.
      return resources.getDisplayMetrics().density <= 1.5 ? DensityUtils.getScreenHeight(this.getContext()) / 2 + DensityUtils.dpToPx(this.getContext(), 20.0F) : DensityUtils.getScreenHeight(this.getContext()) / 2;
    } else {
      return -1;
    }
  }
  
  public void initViews() {
    // The wheels must be filled first, because the confirm handler indexes into the lists they
    // hold.
    loadData();
    ((TextView)this.findViewById(R.id.tvTitle)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        SleepCustomDialog.this.onBackPressed();
      }
    }));
    ((ImageView)this.findViewById(R.id.ivBack)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        SleepCustomDialog.this.onBackPressed();
      }
    }));
    ((TextView)this.findViewById(R.id.tvConfim)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        List values = SleepCustomDialog.this.getHourList();
        WheelView wheel = (WheelView)SleepCustomDialog.this.findViewById(R.id.wvHour);
        Intrinsics.checkNotNullExpressionValue(wheel, "wvHour");
        // The selected hour string is parsed and scaled to milliseconds, e.g. "02" gives 2 *
        // 3,600,000 = 7,200,000. The largest hour is 3, so the int product stays small before it
        // is widened.
        long hourTime = Integer.parseInt((String)values.get(wheel.getSeletedIndex())) * 60 * 60 * 1000L;
        values = SleepCustomDialog.this.getMinList();
        wheel = (WheelView)SleepCustomDialog.this.findViewById(R.id.wvMin);
        Intrinsics.checkNotNullExpressionValue(wheel, "wvMin");
        // Minutes are added at 60,000 ms each, e.g. "02" and "15" give 7,200,000 + 900,000 =
        // 8,100,000 ms.
        long time = hourTime + Integer.parseInt((String)values.get(wheel.getSeletedIndex())) * 60 * 1000L;
        // If both wheels read "00", the total is 0: no timer starts and the dialog stays open.
        if (time > 0L) {
          // Mask 2 makes startWithDefaults pass isPause as false.
          SleepTimer.startWithDefaults(SleepTimer.INSTANCE, time, false, 2, (Object)null);
          ToastUtils.showToast(R.string.player_ui_sleep_is_set);
          Function2 callback = SleepCustomDialog.getListener(SleepCustomDialog.this);
          if (callback != null) {
            // true marks the duration as coming from the custom dialog; SleepDialog's preset
            // handler passes false instead.
            Unit result = (Unit)callback.invoke(time, true);
          }
          
          SleepCustomDialog.this.dismiss();
          return;
        }
      }
    }));
  }
  
  public void loadData() {
    this.initWheelLists();
  }
  
  /**
   * Throws an uninitialized-property exception if initWheelLists has not yet run.
   */
  public final List<String> getHourList() {
    List hours = this.hourList;
    if (hours == null) {
      Intrinsics.throwUninitializedPropertyAccessException("hourList");
    }
    
    return hours;
  }
  
  public final List<String> getMinList() {
    List minutes = this.minList;
    if (minutes == null) {
      Intrinsics.throwUninitializedPropertyAccessException("minList");
    }
    
    return minutes;
  }
  
  public final void initWheelLists() {
    this.hourList = (List)(new ArrayList());
    int hour = 0;
    
    // Produces "00", "01", "02" and "03"; hours below 10 get a leading zero.
    for (int maxHour = 3; hour <= maxHour; ++hour) {
      if (hour < 10) {
        List hours = this.hourList;
        if (hours == null) {
          Intrinsics.throwUninitializedPropertyAccessException("hourList");
        }
        
        StringBuilder builder = new StringBuilder();
        hours.add(builder.append('0').append(hour).toString());
      } else {
        List hours = this.hourList;
        if (hours == null) {
          Intrinsics.throwUninitializedPropertyAccessException("hourList");
        }
        
        hours.add(String.valueOf(hour));
      }
    }
    
    WheelView hourWheel = (WheelView)this.findViewById(R.id.wvHour);
    List hours = this.hourList;
    if (hours == null) {
      Intrinsics.throwUninitializedPropertyAccessException("hourList");
    }
    
    hourWheel.setItems(hours);
    this.minList = (List)(new ArrayList());
    // Stepping 0..55 by 5 yields 12 values: 0, 5, 10, ..., 55.
    IntProgression progression = RangesKt.step((IntProgression)(new IntRange(0, 55)), 5);
    int minute = progression.getFirst();
    int lastMinute = progression.getLast();
    int step = progression.getStep();
    
    // The loop covers first through last inclusive and breaks on equality, so the step is never
    // added past 55.
    if (step >= 0 ? minute <= lastMinute : minute >= lastMinute) {
      while (true) {
        // Single-digit minutes get a leading zero, e.g. 5 becomes "05".
        if (minute < 10) {
          List minutes = this.minList;
          if (minutes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minList");
          }
          
          StringBuilder builder = new StringBuilder();
          minutes.add(builder.append('0').append(minute).toString());
        } else {
          List minutes = this.minList;
          if (minutes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("minList");
          }
          
          minutes.add(String.valueOf(minute));
        }
        
        if (minute == lastMinute) {
          break;
        }
        minute += step;
      }
    }
    
    WheelView minWheel = (WheelView)this.findViewById(R.id.wvMin);
    List minutes = this.minList;
    if (minutes == null) {
      Intrinsics.throwUninitializedPropertyAccessException("minList");
    }
    
    minWheel.setItems(minutes);
    ((WheelView)this.findViewById(R.id.wvMin)).setSeletion(1);
  }
}
