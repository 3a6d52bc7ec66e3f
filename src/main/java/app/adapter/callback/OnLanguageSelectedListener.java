/*
 * Receives the status entry picked from a language list.
 */
package app.adapter.callback;

import app.state.StatusHolder;

public interface OnLanguageSelectedListener {
    void onItemSelected(StatusHolder statusHolder);
}
