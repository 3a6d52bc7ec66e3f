/*
 * Serves local files over HTTP as a request handler, decoding them through DecryptInputStream. The
 * handler accepts only GET, HEAD and POST and parses the query string into a map. It goes on only
 * when type is "decrypt" and path is non-empty, and otherwise answers 417 with a small XML body. A
 * valid request opens the stream, stores it in the calling thread's
 * LocalProxyServer.ConnectionHolder and seeks to the start given in the Range header. It then
 * answers 206 with the stream as the entity, and any exception on that path also ends in the 417
 * reply.
 */
package app.decrypt;

import android.text.TextUtils;
import android.util.Log;

import player.control.util.Logger;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class DecryptHttpHandler implements HttpRequestHandler {

    /**
     * Log tag that joins the server and handler class names, so that proxy logs can be filtered
     * together.
     */
    private static final String TAG = LocalProxyServer.class.getSimpleName() + "_" + DecryptHttpHandler.class.getSimpleName();

    @Override
    public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        // Upper-casing with Locale.ENGLISH keeps the comparison stable under locales with special
        // case rules, such as Turkish dotted i.
        final String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        if (!method.equals("GET") &&
                !method.equals("HEAD") &&
                !method.equals("POST")) {
            throw new MethodNotSupportedException(method + " method not supported");
        }
        String target = request.getRequestLine().getUri();
        Log.d(TAG, "method="+method+" target="+target);

        // For example "/f?type=decrypt&path=%2Fsdcard%2Fa.mp4" gives {type=decrypt,
        // path=/sdcard/a.mp4}.
        final Map<String, String> params = parseQuery(target);
        if (!params.containsKey("type") ||
                !params.containsKey("path") ||
                !"decrypt".equals(params.get("type")) ||
                TextUtils.isEmpty(params.get("path"))) {
            sendError(response, method, target, "Condition does not match!");
            return;
        }
        handleDecrypt(request, response, context, method, target, params);
    }

    /**
     * Builds the decrypted, range-aware response for the file named by the path parameter, or a
     * 417 reply if the file is absent or any step throws.
     */
    private void handleDecrypt(final HttpRequest request, final HttpResponse response, final HttpContext context, final String method, final String targetRawUrl, final Map<String, String> params) throws UnsupportedEncodingException {
        final String filePath = params.get("path");
        Log.d(TAG, "handleDecrypt filePath="+filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            sendError(response, method, targetRawUrl, "File not exists!");
            return;
        }
        DecryptInputStream in;
        try {
            long startPoint = 0;
            // Only the start of the range is used. "bytes=1000-" and "bytes=1000-1999" both give
            // 1000, and the body always runs to the end of the data. With no header, the start
            // stays 0.
            Header rangeHeader = request.getFirstHeader("Range");
            if (rangeHeader != null) {
                String rangeValue = rangeHeader.getValue();
                if (rangeValue != null) {
                    String rangeFormat = rangeValue;
                    int i = rangeFormat.indexOf("=");
                    rangeFormat = rangeFormat.substring(i + 1);
                    String[] rangeArray = rangeFormat.split("-");
                    if (rangeArray.length > 0) {
                        startPoint = Long.valueOf(rangeArray[0]);
                    }
                }
            }
            in = new DecryptInputStream(filePath, "1".equals(params.get("pure_audio_mode")));
            // The stream is recorded in the per-thread holder before seeking, so the holder keeps
            // it even if the seek or a later step throws.
            getThreadState().connection = in;
            in.skip(startPoint);
            // For a total size of 5000 and a start of 1000, this gives "bytes 1000-4999/5000".
            String contentRange = "bytes "+startPoint+"-"+(in.getTotalSize()-1)+"/"+in.getTotalSize();
            Log.d(TAG, "handleDecrypt contentRange="+contentRange);
            // The status is 206 even when the request had no Range header, and the Content-Range
            // then covers the whole data.
            response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
            response.setHeader("Accept-Ranges", "bytes");
            response.setHeader("Content-Range", contentRange);
            response.addHeader("Content-Disposition", "attachment;filename=" + file.getName());
            response.addHeader("Connection", "keep-alive");
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(in);
            // The length comes from available(), which the stream caps at Integer.MAX_VALUE.
            entity.setContentLength(in.available());
            response.setEntity(entity);
        } catch (Exception e) {
            Log.d(TAG, "handleDecrypt Exception=" + Logger.getStackTraceString(e));
            sendError(response, method, targetRawUrl, Logger.getStackTraceString(e));
        }
    }

    /**
     * Error replies use status 417 with an XML body that echoes the method, the raw URL and the
     * message verbatim.
     */
    private void sendError(HttpResponse response, String method, String targetRawUrl, String msg) throws UnsupportedEncodingException {
        response.setStatusCode(417);
        response.setEntity(new StringEntity("<xml><method>" + method + "</method><url>" + targetRawUrl + "</url><msg>" + msg + "</msg></xml>"));
    }

    /**
     * Takes the text after the first '?', splits it on '&', and splits each pair at its first '='.
     * Keys and values are decoded as UTF-8. The map keeps query order, and a repeated key keeps
     * its last value. No '?' or an empty query gives an empty map.
     */
    private Map<String, String> parseQuery(String target) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        int idx = target.indexOf("?");
        if (idx >= 0) {
            String query = target.substring(idx + 1);
            if (query.length() > 0) {
                String[] paramPairs = query.split("&");
                for (String pair : paramPairs) {
                    idx = pair.indexOf("=");
                    String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                    String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * Returns the calling thread's holder from LocalProxyServer.currentHolder, creating and
     * storing one on first use.
     */
    private LocalProxyServer.ConnectionHolder getThreadState() {
        LocalProxyServer.ConnectionHolder state = LocalProxyServer.currentHolder.get();
        if (state == null) {
            state = new LocalProxyServer.ConnectionHolder();
            LocalProxyServer.currentHolder.set(state);
        }
        return state;
    }

}
