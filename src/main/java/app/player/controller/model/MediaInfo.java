/*
 * Plain holder of a media item's local flag, name and URL.
 */
package app.player.controller.model;

public class MediaInfo {
    public boolean local;
    public String name;
    public String url;
}
