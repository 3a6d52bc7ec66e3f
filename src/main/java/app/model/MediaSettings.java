/*
 * Plain mutable record of public fields, with no methods or validation.
 */
package app.model;

public class MediaSettings {
    public int count;
    public String title;
    public boolean visible;
    public String path;
    public boolean selected;
}
