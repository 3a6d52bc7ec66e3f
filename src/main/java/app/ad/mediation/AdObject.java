package app.ad.mediation;

/**
 * An ad that a loader has filled.
 */
public interface AdObject {
}
