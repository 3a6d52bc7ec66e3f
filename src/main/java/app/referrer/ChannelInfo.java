/*
 * Supplies one channel value; its factory builds an instance from one string.
 */
package app.referrer;

public interface ChannelInfo {
    interface ChannelInfoFactory {
        ChannelInfo create(String channel);
    }

    String getValue();
}
