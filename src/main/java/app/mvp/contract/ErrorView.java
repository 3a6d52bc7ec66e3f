/*
 * Message view with no methods of its own beyond showMessage.
 */
package app.mvp.contract;

import app.mvp.MessageView;

public interface ErrorView extends MessageView {
}
