package app.net.request;

/**
 * Makes the queues that requests can share.
 */
public class RequestManager {
    public static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * A new queue; requests whose builder carries it are sent one after another.
     */
    public WrapperCallback wrap(RequestBuilder<?> builder) {
        return new WrapperCallback();
    }
}
