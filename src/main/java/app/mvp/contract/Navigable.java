/*
 * Message view adding no methods; it exists only as a type.
 */
package app.mvp.contract;

import app.mvp.MessageView;

public interface Navigable extends MessageView {
}
