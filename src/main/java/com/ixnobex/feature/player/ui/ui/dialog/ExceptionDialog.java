/*
 * Shows an error message in an alert built by an inner AlertDialog.Builder rather than by this
 * dialog itself. The constructor stores the message and callback and runs init; show displays the
 * builder's dialog, and dismiss drops the builder. The OK button is wired through
 * DialogClickHelper around a DialogDismissListener for this dialog.
 */
package com.ixnobex.feature.player.ui.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.media.player.core.ui.widget.dialog.DialogClickHelper;
import app.media.player.core.ui.widget.dialog.DialogDismissListener;

import com.player.ui.R;

public class ExceptionDialog
  extends AlertDialog
{
  public AlertDialog.Builder builder;
  public ExceptionDialogCallback listener;
  public String msg;
  public String title;
  
  public ExceptionDialog(Context context, String msg, ExceptionDialogCallback listener)
  {
    super(context, R.style.float_dialog);
    this.msg = msg;
    this.listener = listener;
    init(context);
  }
  
  public static ExceptionDialogCallback getListener(ExceptionDialog dialog)
  {
    return dialog.listener;
  }
  
  public final void init(Context context)
  {
    // A new builder is made on each init, and show and setCanceledOnTouchOutside act on it only
    // while it is non-null.
    builder = new AlertDialog.Builder(context);
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    if (!TextUtils.isEmpty(msg)) {
      builder.setMessage(msg);
    }
    DialogDismissListener listener = new DialogDismissListener(this);
    DialogClickHelper cancelListener = DialogClickHelper.wrap(listener);
    builder.setPositiveButton(context.getString(R.string.ok), cancelListener);
    // TYPE_SYSTEM_ALERT
    getWindow().setType(2003);
    builder.create();
    // This runs after builder is assigned, so the override below also makes the builder's dialog
    // non-cancelable.
    setCanceledOnTouchOutside(false);
    if (Build.VERSION.SDK_INT >= 18) {
      cancelListener.attachTo(this);
    }
  }
  
  @Override
  public void dismiss()
  {
    super.dismiss();
    // Once builder is cleared, later show calls do nothing.
    builder = null;
  }
  
  @Override
  public void setCanceledOnTouchOutside(boolean cancel)
  {
    super.setCanceledOnTouchOutside(cancel);
    AlertDialog.Builder builder = this.builder;
    if (builder != null) {
      builder.setCancelable(cancel);
    }
  }
  
  @Override
  public void show()
  {
    AlertDialog.Builder builder = this.builder;
    if (builder != null) {
      builder.show();
    }
  }
  
  public static abstract interface ExceptionDialogCallback
  {
    public abstract void onConfirm();
  }
}
