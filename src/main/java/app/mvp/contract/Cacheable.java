/*
 * Adds nothing to OpenSourceStep; implementers take on that interface unchanged.
 */
package app.mvp.contract;

import e.g.a.source.api.OpenSourceStep;

public interface Cacheable extends OpenSourceStep {
}
