/*
 * Declares two operations, send with a LogConfig and a no-argument flush.
 */
package app.stats.model;

public interface BatchListener {
    void send(LogConfig config);
    void flush();
}
