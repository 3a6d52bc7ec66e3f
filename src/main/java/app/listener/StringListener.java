/*
 * Callback that takes one string; it has the same shape as StringConsumer but is a separate type.
 */
package app.listener;

public interface StringListener {
    void accept(String channel);
}
