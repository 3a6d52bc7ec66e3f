/*
 * Two AudioContract refresh extensions; both bodies are empty, so calls do nothing.
 */
package app.music.contract

fun AudioContract.refresh() {
}

fun AudioContract.refresh(value: Int, enabled: Boolean) {
}
