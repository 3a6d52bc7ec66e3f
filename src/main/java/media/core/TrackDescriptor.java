package media.core;

/**
 * Label and description that a player engine gives for the track it is decoding.
 */
public interface TrackDescriptor {

    String getLabel();

    String getDescription();
}
