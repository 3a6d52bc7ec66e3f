/*
 * Stand-in for Fabric (io.fabric.sdk.android), a discontinued crash-reporting service that no registry
 * here serves; only the members this app calls.
 */
package io.fabric.sdk.android;

/**
 * A component handed to {@link Fabric.Builder#kits}.
 */
public abstract class Kit<Result> {
}
