package app.ad.mediator.core.loader;

/**
 * Told once whether a placement's load filled an ad.
 */
public interface AdLoadCallback {
    void onResult(boolean success);
}
