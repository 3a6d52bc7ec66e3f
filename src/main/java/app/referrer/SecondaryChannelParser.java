/*
 * Distinct ChannelParser type with no methods of its own.
 */
package app.referrer;

public interface SecondaryChannelParser extends ChannelParser {
}
