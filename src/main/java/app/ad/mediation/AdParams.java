package app.ad.mediation;

/**
 * Extra request values passed to a loader with a load.
 */
public class AdParams {
}
