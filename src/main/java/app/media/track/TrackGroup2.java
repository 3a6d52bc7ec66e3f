/*
 * Plain mutable holder for a group id and its selectable TrackOption list.
 */
package app.media.track;

import java.util.List;

//媒体轨道对象，包含多个媒体流头信息
public class TrackGroup2 {
    public String groupId;
    public List<TrackOption> options;
}
