/*
 * Callback that receives a single string, named channel.
 */
package app.listener;

public interface StringConsumer {
    void accept(String channel);
}
