/*
 * Selectable entry within a TrackGroup2: display name, value and whether it is chosen.
 */
package app.media.track;

public class TrackOption {
    public String name;
    public String value;
    public boolean selected;
}
