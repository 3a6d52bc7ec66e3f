/*
 * Plain holder of controller position, visibility and title.
 */
package app.player.controller.model;

public class ControllerInfo {
    // 控制界面状态
    public int position;
    public boolean visible;
    public String title;
}
