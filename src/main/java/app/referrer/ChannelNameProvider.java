/*
 * Gives a channel name; its factory creates a provider from a file path.
 */
package app.referrer;

public interface ChannelNameProvider {
    String getName() ;

    interface ChannelNameProviderFactory {
        ChannelNameProvider create(String filePath);
    }
}
