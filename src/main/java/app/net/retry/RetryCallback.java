/*
 * Wraps a response callback so that failures resend the request up to maxRetries times before the
 * wrapped callback sees the failure. Successes pass straight through.
 */
package app.net.retry;

import app.net.client.NetClient.ResponseCallback;
import app.net.request.RetryableRequest;

public class RetryCallback<T> implements ResponseCallback<T>{

    public ResponseCallback<T> delegate;
    public int maxRetries;
    public int retryCount;

    public RetryCallback(int maxRetries, ResponseCallback<T> delegate){
        this.maxRetries = maxRetries;
        this.delegate = delegate;
        this.retryCount = 0;
    }

    /**
     * The retry count rises even when the failure carries no RetryableRequest; such a failure is
     * forwarded at once. With maxRetries 2, the first two resendable failures are resent and the
     * third is forwarded. A null delegate drops every result.
     */
    @Override
    public void onResponseFailure(Exception e, Object response) {
        if (delegate != null){
            // 未超过重试次数时重新发送请求
            if (retryCount < maxRetries){
                retryCount++;
                if (response instanceof RetryableRequest){
                    ((RetryableRequest) response).sendRequest();
                }else {
                    delegate.onResponseFailure(e, response);
                }
            }else {
                delegate.onResponseFailure(e, response);
            }
        }
    }

    @Override
    public void onResponseSuccess(T response, Object request, boolean failedAndSaved) {
        if (delegate != null){
            delegate.onResponseSuccess(response, request, failedAndSaved);
        }
    }
}
