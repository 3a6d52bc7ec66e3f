/*
 * Supplies one shared, stateless zero-argument callback for the not-show-history dialog's cancel
 * action; invoking it runs an empty onCancel and returns Unit.
 */
package com.galrifen.player.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoHomeFragment$NoOpHistoryAction extends Lambda implements Function0 {
   public static final VideoHomeFragment$NoOpHistoryAction INSTANCE = new VideoHomeFragment$NoOpHistoryAction();

   @Override
   public Object invoke() {
      this.onCancel();
      return Unit.INSTANCE;
   }

   public VideoHomeFragment$NoOpHistoryAction() {
      super(0);
   }

   public final void onCancel() {
   }
}
