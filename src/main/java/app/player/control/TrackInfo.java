/*
 * MovieRequest reads three of these as hosts and getTag as a username.
 */
package app.player.control;

public interface TrackInfo {
    String getValue();

    String getTag();

    String getName();

    String getLabel();
}
