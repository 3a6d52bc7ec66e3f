/*
 * Marker interface with no members, implemented by HeaderDecoderFactory and SimpleDecoderFactory.
 */
package app.media.source;

public interface DecoderFactory {

}
