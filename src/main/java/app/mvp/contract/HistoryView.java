/*
 * Like Cacheable, an OpenSourceStep with nothing added to it.
 */
package app.mvp.contract;

import e.g.a.source.api.OpenSourceStep;

public interface HistoryView extends OpenSourceStep {
}
