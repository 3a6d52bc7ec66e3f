/*
 * Empty popup subclass whose constructor passes a null context, a null parent dialog and false to
 * the base popup.
 */
package app.fileselector.dialog;

import app.player.base.dialog.BackToDialogPopup;

public final class DefaultSubtitleDialog extends BackToDialogPopup {

  protected DefaultSubtitleDialog() {
    super(null, null, false);
  }
}
