/*
 * Runs a chain of POST requests to the activation host: device id, then install, then sign-in,
 * each skipped when its flag in ActivationConfig is off. The volatile running flag guards the
 * chain. start sets it, each success callback checks it before moving on, and stop, fail or the
 * end of the chain clears it. All three requests are built by newBuilder, which sets the host, the
 * path, POST, no cache, the public parameters and the callback. init must run before start, since
 * start does nothing while config is null.
 */
package app.activation;

import com.galrifen.videoplayer.feature.activation.publish.entity.DidEntity;
import com.galrifen.videoplayer.feature.activation.publish.entity.SigninEntity;
import com.galrifen.videoplayer.feature.activation.request.ActivationException;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import app.activation.api.ActivationService;
import app.activation.api.config.ActivationConfig;
import app.net.client.NetClient;
import app.net.request.RequestBuilder;
import app.net.request.RetryableRequest;

/**
 * Sends the device id request, then the install and sign-in requests, each when enabled, with the
 * public parameters. The device id goes to the DidListener; a failed request ends the run and goes
 * to the ErrorListener.
 */
public class ActivationServiceImpl implements ActivationService {
    public ActivationConfig config;
    /**
     * Checked at the top of each success callback, so a response that arrives after stop is
     * dropped and the chain ends there; stop does not cancel a request already sent.
     */
    public volatile boolean running;

    public static class DidRequest extends RetryableRequest<BaseRequestEntity<DidEntity>> {
        public DidRequest(RequestBuilder<BaseRequestEntity<DidEntity>> builder) {
            super(builder);
        }
    }

    public static class SigninRequest extends RetryableRequest<BaseRequestEntity<SigninEntity>> {
        public SigninRequest(RequestBuilder<BaseRequestEntity<SigninEntity>> builder) {
            super(builder);
        }
    }

    @Override
    public void init(ActivationConfig config) {
        this.config = config;
        if (config.featureEnabled) {
            start();
        }
    }

    @Override
    public void start() {
        // A start while a chain is still running is ignored rather than starting a second chain.
        if (config == null || running) {
            return;
        }
        running = true;
        if (config.didEnabled) {
            // With didEnabled false and installEnabled false, start goes to requestInstall, which
            // falls through to requestSignin, so only the sign-in request is sent.
            requestDid();
        } else {
            requestInstall();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    public <T> RequestBuilder<T> newBuilder(String path, NetClient.ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<>();
        builder.setHost(config.host);
        builder.setApi(path);
        builder.setMethod(RequestBuilder.METHOD_POST);
        builder.setCache(false);
        // Every activation request carries the shared public parameters; only the path differs
        // between the three.
        builder.setParams(RetryableRequest.getPublicParams());
        builder.setCallback(callback);
        return builder;
    }

    public void fail(Exception e) {
        // Cleared before the listener is told, so the error listener may call start again to retry
        // the whole chain.
        running = false;
        if (config.errorListener != null) {
            config.errorListener.onError(e);
        }
    }

    /** Fails with the status and message of a missing or unsuccessful response. */
    public void failWith(BaseRequestEntity<?> response) {
        fail(new ActivationException(response == null ? 0 : response.getStatus(), response == null ? "empty response" : response.getMsg()));
    }

    public void requestDid() {
        new DidRequest(newBuilder(config.didPath, new NetClient.ResponseCallback<BaseRequestEntity<DidEntity>>() {
            @Override
            public void onResponseFailure(Exception e, Object request) {
                // Transport failures do not check running, so the error listener is told even
                // after stop.
                fail(e);
            }

            @Override
            public void onResponseSuccess(BaseRequestEntity<DidEntity> response, Object request, boolean fromCache) {
                if (!running) {
                    return;
                }
                // Only the device id step needs a data payload; install and sign-in check only
                // isSuccess.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    failWith(response);
                    return;
                }
                if (config.didListener != null) {
                    config.didListener.onDidReceived(response.getData());
                }
                requestInstall();
            }
        })).sendRequest();
    }

    public void requestInstall() {
        if (!config.installEnabled) {
            requestSignin();
            return;
        }
        // The install request reuses DidRequest and its DidEntity response type, but its data is
        // never read.
        new DidRequest(newBuilder(config.installPath, new NetClient.ResponseCallback<BaseRequestEntity<DidEntity>>() {
            @Override
            public void onResponseFailure(Exception e, Object request) {
                fail(e);
            }

            @Override
            public void onResponseSuccess(BaseRequestEntity<DidEntity> response, Object request, boolean fromCache) {
                if (!running) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    failWith(response);
                    return;
                }
                requestSignin();
            }
        })).sendRequest();
    }

    public void requestSignin() {
        if (!config.signinEnabled) {
            // With sign-in off the chain ends here without telling any listener.
            running = false;
            return;
        }
        new SigninRequest(newBuilder(config.signinPath, new NetClient.ResponseCallback<BaseRequestEntity<SigninEntity>>() {
            @Override
            public void onResponseFailure(Exception e, Object request) {
                fail(e);
            }

            @Override
            public void onResponseSuccess(BaseRequestEntity<SigninEntity> response, Object request, boolean fromCache) {
                if (!running) {
                    return;
                }
                // Cleared before the check, so the chain counts as finished whether sign-in
                // succeeded or failed.
                running = false;
                if (response == null || !response.isSuccess()) {
                    failWith(response);
                }
            }
        })).sendRequest();
    }
}
