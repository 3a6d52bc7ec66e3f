package app.config.api;

/**
 * Supplies the signature string; ConfigSetting defaults to SignatureProvider when none is set.
 */
public interface SignatureSource {

    String getSignature();

}
