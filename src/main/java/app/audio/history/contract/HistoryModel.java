/*
 * Empty interface for the history model side; it declares no methods.
 */
package app.audio.history.contract;

public interface HistoryModel {
}
