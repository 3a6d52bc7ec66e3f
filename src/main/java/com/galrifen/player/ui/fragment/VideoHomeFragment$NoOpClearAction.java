/*
 * Supplies one shared, stateless zero-argument callback for the clear-all-history confirmation
 * dialog's cancel action; invoking it runs an empty onCancel and returns Unit.
 */
package com.galrifen.player.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoHomeFragment$NoOpClearAction extends Lambda implements Function0 {
   public static final VideoHomeFragment$NoOpClearAction INSTANCE = new VideoHomeFragment$NoOpClearAction();

   @Override
   public Object invoke() {
      this.onCancel();
      return Unit.INSTANCE;
   }

   public VideoHomeFragment$NoOpClearAction() {
      super(0);
   }

   public final void onCancel() {
   }
}
