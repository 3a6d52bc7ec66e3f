package app.settings;

/**
 * 可开关
 */
public interface Switchable {
    /**
     * 设置启用状态
     *
     * @param enabled 启用状态
     */
    void setEnabled(boolean enabled);

    /**
     * 是否启用
     *
     * @return 是否启用
     */
    boolean isEnabled();
}
