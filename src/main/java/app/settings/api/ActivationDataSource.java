package app.settings.api;

/**
 * The identifiers the activation module keeps for this install.
 */
public interface ActivationDataSource {
    String getActivationId();

    String getActivationKey();

    String getSoftwareId();

    String getDid();

    String getSubChannel();

    String getGaid();

    String getAndroidId();

    String getAbslot();

    String getChannel();
}
