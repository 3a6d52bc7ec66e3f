/*
 * Empty marker interface; VideoDataSource implements it to expose history observables.
 */
package app.mvp.contract;

public interface HistoryDataSource {
}
