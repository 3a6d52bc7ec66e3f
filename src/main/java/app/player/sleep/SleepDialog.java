/*
 * Main sleep-timer menu offering turn off, four fixed durations and a custom option. initViews
 * looks up each row, highlights "turn off" when no countdown is running, and attaches the click
 * handlers. Turn off resets the shared SleepTimer and reports (0, false). Custom opens
 * SleepCustomDialog with the same listener and closes this one. The preset rows go through this
 * class's onClick, which maps the clicked view id to milliseconds, starts the timer, shows a
 * toast, reports (time, false) and dismisses.
 */
package app.player.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.videoplayer.feature.player.base.R;

import app.common.util.DensityUtils;
import app.player.base.dialog.BackToDialogPopup;
import app.player.base.dialog.BaseDialog;
import app.player.base.dialog.PlayerDialog;
import app.player.base.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 睡眠定时弹窗
 */
public final class SleepDialog extends BackToDialogPopup implements View.OnClickListener {
  /**
   * 不倒数，不开启睡眠模式
   */
  public TextView turnOffView;
  
  /**
   * 返回按钮
   */
  public ImageView backButton;
  
  public TextView toEndView;
  
  public TextView min15View;
  
  public TextView min30View;
  
  public TextView min45View;
  
  public TextView min60View;
  
  public TextView customView;
  
  /**
   * Nullable callback that receives the duration in milliseconds (0 when turned off), with false
   * as the second argument from this dialog.
   */
  public Function2<? super Long, ? super Boolean, Unit> listener;
  
  public SleepDialog(Context context, PlayerDialog dialog, boolean isFullScreen, Function0<Long> provider, Function2<? super Long, ? super Boolean, Unit> listener) {
    super(context, dialog, isFullScreen);
    Intrinsics.checkNotNullParameter(context, "context");
    this.listener = listener;
  }
  
  public static final Function2 getListener(SleepDialog dialog) {
    return dialog.listener;
  }
  
  @Override
  public int getDialogWidth() {
    return this.isTranslucent() ? -2 : -1;
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.dialog_sleep;
  }
  
  @Override
  public int getDialogHeight() {
    if (!this.isTranslucent()) {
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      Resources resources = context.getResources();
      Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
      // Fixed heights: 280dp on screens with density at most 1.5, 256dp otherwise.
      return resources.getDisplayMetrics().density <= 1.5 ? DensityUtils.dpToPx(this.getContext(), 280.0F) : DensityUtils.dpToPx(this.getContext(), 256.0F);
    } else {
      return -1;
    }
  }
  
  public void initViews() {
    this.backButton = (ImageView)this.findViewById(R.id.ivBack);
    this.turnOffView = (TextView)this.findViewById(R.id.tvTurnOff);
    this.min15View = (TextView)this.findViewById(R.id.tvMin15);
    this.min30View = (TextView)this.findViewById(R.id.tvMin30);
    this.min45View = (TextView)this.findViewById(R.id.tvMin45);
    this.min60View = (TextView)this.findViewById(R.id.tvMin60);
    this.toEndView = (TextView)this.findViewById(R.id.tvToEnd);
    this.customView = (TextView)this.findViewById(R.id.tvCustom);
    // isRunning compares start plus duration with the current wall-clock time. When nothing is
    // pending, the turn-off row is tinted with the primary colour to mark it as the current state.
    if (!SleepTimer.isRunning()) {
      TextView turnOff = this.turnOffView;
      if (turnOff != null) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        turnOff.setTextColor(context.getResources().getColor(R.color.colorPrimary));
      }
    }
    
    View.OnClickListener clickListener;
    clickListener = (View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        SleepDialog.this.onBackPressed();
      }
    });
    ImageView backView = this.backButton;
    if (backView != null) {
      backView.setOnClickListener(clickListener);
    }
    
    clickListener = (View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        // reset posts a task that clears all SleepTimer listeners, cancels the countdown and
        // zeroes the start and duration.
        SleepTimer.INSTANCE.reset();
        Function2 callback = SleepDialog.getListener(SleepDialog.this);
        if (callback != null) {
          Unit result = (Unit)callback.invoke(0L, false);
        }
        
        SleepDialog.this.dismiss();
      }
    });
    TextView textView = this.turnOffView;
    if (textView != null) {
      textView.setOnClickListener(clickListener);
    }
    
    clickListener = (View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        Context context = SleepDialog.this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The custom dialog receives this dialog and its translucent mode, so it opens in the same
        // full-screen style.
        BaseDialog dialog = (BaseDialog)SleepDialog.this;
        boolean fullScreen = dialog.isTranslucent();
        Function2 callback = SleepDialog.getListener(SleepDialog.this);
        (new SleepCustomDialog(context, dialog, fullScreen, callback)).show();
        // Dismissed after the custom dialog is shown, so the two dialogs are not open together.
        SleepDialog.this.dismiss();
      }
    });
    textView = this.customView;
    if (textView != null) {
      textView.setOnClickListener(clickListener);
    }
    
    // The four minute rows and the to-end row all share this class's onClick.
    textView = this.min15View;
    if (textView != null) {
      textView.setOnClickListener((View.OnClickListener)this);
    }
    
    textView = this.min30View;
    if (textView != null) {
      textView.setOnClickListener((View.OnClickListener)this);
    }
    
    textView = this.min45View;
    if (textView != null) {
      textView.setOnClickListener((View.OnClickListener)this);
    }
    
    textView = this.min60View;
    if (textView != null) {
      textView.setOnClickListener((View.OnClickListener)this);
    }
    
    textView = this.toEndView;
    if (textView != null) {
      textView.setOnClickListener((View.OnClickListener)this);
    }
  }
  
  public void onClick(View view) {
    Integer viewId;
    // A null view yields a null id, which matches no row, so time stays 0.
    if (view != null) {
      viewId = view.getId();
    } else {
      viewId = null;
    }
    
    long time = 0L;
    int id = R.id.tvMin15;
    // The null check guards the unboxing in the comparison.
    if (viewId != null && viewId == id) {
      // 15 minutes = 15 * 60 * 1000 = 900,000 ms; the branches below follow the same pattern for
      // 30, 45 and 60 minutes.
      time = 900000L;
    } else {
      id = R.id.tvMin30;
      if (viewId != null && viewId == id) {
        time = 1800000L;
      } else {
        id = R.id.tvMin45;
        if (viewId != null && viewId == id) {
          time = 2700000L;
        } else {
          id = R.id.tvMin60;
          if (viewId != null && viewId == id) {
            time = 3600000L;
          }
        }
      }
    }
    
    // Any id that matches no preset leaves time at 0, so nothing is started, reported or
    // dismissed.
    if (time > 0L) {
      SleepTimer.startWithDefaults(SleepTimer.INSTANCE, time, false, 2, (Object)null);
      ToastUtils.showToast(R.string.player_ui_sleep_is_set);
      Function2 callback = this.listener;
      if (callback != null) {
        Unit result = (Unit)callback.invoke(time, false);
      }
      
      this.dismiss();
    }
  }
}
