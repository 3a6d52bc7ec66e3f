package ad.sdk.core.vast;

/**
 * Has no fields; it serves as the element type of AdSpace.events.
 */
public class TrackEvent {
}
