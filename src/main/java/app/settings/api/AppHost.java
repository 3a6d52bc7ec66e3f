/*
 * Gives settings code the app Context and the host's text cipher.
 */
package app.settings.api;

import android.content.Context;

public interface AppHost {

	Context getContext();

	TextCipher getCipher();
}
