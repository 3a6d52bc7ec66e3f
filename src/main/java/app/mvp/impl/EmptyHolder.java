/*
 * Loadable with no fields or methods, so every instance behaves the same.
 */
package app.mvp.impl;

import app.mvp.contract.Loadable;

public class EmptyHolder implements Loadable {
}
