/*
 * Plain data holder for an ad's video: source URL, duration, width, height, size, button jump type
 * and five separate impression tracker lists.
 */
package com.torrono.sdk.response;

import java.util.List;

public class Video {

    public int adBtnJumpType;

    public String url;
    public int duration;
    public int w;
    public int h;
    public int size;

    public List<String> impTrackers;
    public List<String> imp2Trackers;
    public List<String> impfTrackers;
    public List<String> imp5Trackers;
    public List<String> imp7Trackers;

}
