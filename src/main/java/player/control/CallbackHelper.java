/*
 * Holds dispatchBytes, whose body is empty, so the callback receives neither onData nor onTail.
 */
package player.control;

public final class CallbackHelper {

    public static void dispatchBytes(final PlayerEvents.ByteCallback callback, final byte[] bytes) {
    }

}
