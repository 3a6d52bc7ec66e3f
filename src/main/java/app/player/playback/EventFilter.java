/*
 * Single-method predicate that reports whether a given integer event code is accepted.
 */
package app.player.playback;

public interface EventFilter {
    boolean accepts(int event);
}
