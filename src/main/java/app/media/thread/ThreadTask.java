package app.media.thread;

/**
 * A unit of work for {@link ThreadPool}.
 */
public abstract class ThreadTask implements Runnable {
}
