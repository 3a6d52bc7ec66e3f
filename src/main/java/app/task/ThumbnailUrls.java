/*
 * Builds a thumbnail image URL by placing the video id, unencoded, into a fixed path.
 */
package app.task;

public class ThumbnailUrls {
	public static final String thumbnailUrl(String videoId) {
		return "http://i4.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
	}
}
