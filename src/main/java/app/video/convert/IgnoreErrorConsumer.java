/*
 * Shared RxJava error handler that discards every Throwable, letting failed streams end silently.
 */
package app.video.convert;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Throwable t) {
    }
}
