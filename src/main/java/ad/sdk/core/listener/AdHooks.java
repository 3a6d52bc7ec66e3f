/*
 * Offers a static register entry for show listeners, but its body is empty, so nothing is stored.
 */
package ad.sdk.core.listener;

public final class AdHooks {

    public static void register(AdShowListener listener) {
    }
}
