/*
 * Listener for the traceless tips dialog; it does nothing on either button click.
 */
package com.galrifen.player.ui.fragment;

import app.ui.dialog.NormalTipDialog;

public final class VideoHomeFragment$TracelessTipsCallback implements NormalTipDialog.Listener {
   @Override
   public void onNegativeClick() {
   }

   @Override
   public void onPositiveClick() {
   }
}
