/*
 * Holds a single channel string that can be read and replaced.
 */
package app.referrer;

public interface ChannelStore {
    String getChannel();
    void setChannel(String channel);
}
