/*
 * Frame layout that holds the player and reports attach and detach events to a single
 * AttachStateListener. On API 12 and later it registers an AttachStateAdapter for itself with the
 * platform's attach-state mechanism. Below that level it calls the listener from its own
 * onAttachedToWindow and onDetachedFromWindow, using the attached flag so each attach or detach is
 * reported once. The static accessors let other code read the listener and read or write that
 * flag.
 */
package com.ixnobex.feature.player.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.media.player.core.view.AttachStateAdapter;

public class PlayerContainer
  extends FrameLayout
{
  public AttachStateListener attachListener;
  public boolean attached;
  
  public PlayerContainer(Context context)
  {
    super(context);
  }
  
  public PlayerContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PlayerContainer(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public static AttachStateListener getAttachListener(PlayerContainer container)
  {
    return container.attachListener;
  }
  
  public static boolean isAttached(PlayerContainer container)
  {
    return container.attached;
  }
  
  /**
   * Returns the value it stored, so callers can set and test the flag in one expression.
   */
  public static boolean setAttached(PlayerContainer container, boolean attached)
  {
    container.attached = attached;
    return attached;
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Platforms below API 12 have no addOnAttachStateChangeListener, so dispatch here
    if (Build.VERSION.SDK_INT < 12)
    {
      AttachStateListener listener = this.attachListener;
      // The listener must be set before the view is attached, because an attach that happens with
      // no listener is not reported later.
      if ((listener != null) && (!this.attached))
      {
        this.attached = true;
        listener.onViewAttachedToWindow(this);
      }
    }
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (Build.VERSION.SDK_INT < 12)
    {
      AttachStateListener listener = this.attachListener;
      if ((listener != null) && (this.attached))
      {
        this.attached = false;
        listener.onViewDetachedFromWindow(this);
      }
    }
  }
  
  public void setOnAttachStateChangeListener(AttachStateListener listener)
  {
    this.attachListener = listener;
    if (Build.VERSION.SDK_INT >= 12) {
      addOnAttachStateChangeListener(new AttachStateAdapter(this));
    }
  }
  
  public static abstract interface AttachStateListener
  {
    public abstract void onViewAttachedToWindow(View view);
    
    public abstract void onViewDetachedFromWindow(View view);
  }
}
