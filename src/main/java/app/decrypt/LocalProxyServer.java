/*
 * Runs an HTTP server on the loopback address, port 59999, and sends every request to
 * DecryptHttpHandler. start() on the shared instance creates one ListenerThread, whose constructor
 * binds the socket and builds the HttpService. The listener then accepts connections and hands
 * each one to its own WorkerThread. A worker serves requests until its connection closes or fails,
 * then shuts the connection down and closes any DecryptInputStream left in the thread-local
 * currentHolder for that thread.
 */
package app.decrypt;

import android.util.Log;

import player.control.util.Logger;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;

public class LocalProxyServer {
    public static final String TAG = "c";
    /**
     * Assigned only after the ListenerThread constructor returns, so a failed bind leaves it null
     * and a later start() tries again; once set, start() does nothing.
     */
    public Thread serverThread = null;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which happens through getInstance(), so every
         * caller shares this single server.
         */
        public static LocalProxyServer INSTANCE = new LocalProxyServer();

        public static LocalProxyServer getInstance() {
            return INSTANCE;
        }
    }

    public static String getTag() {
        return TAG;
    }

    public LocalProxyServer() {
    }

    public static LocalProxyServer getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void start() {
        if (serverThread == null) {
            try {
                // The constructor opens the ServerSocket through its field initializer; if port
                // 59999 cannot be bound, the IOException is thrown here, before serverThread is
                // assigned.
                serverThread = new LocalProxyServer.ListenerThread();
                serverThread.setDaemon(false);
                serverThread.start();
                try {
                    // Blocks the caller for 100 ms after the listener starts; an interruption is
                    // only logged and start() still returns normally.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class ListenerThread extends Thread {
        public final HttpService service;
        /**
         * A backlog of 0 lets the platform pick its default queue length, and binding to loopback
         * means only clients on the same device can connect.
         */
        public final ServerSocket serverSocket = new ServerSocket(59999, 0, InetAddress.getLoopbackAddress());
        public final HttpParams params;

        public ListenerThread() throws IOException {
            this.params = new BasicHttpParams();
            // Every connection bound with these params gets an 8000 ms read timeout, 8 KB buffers,
            // no stale check and Nagle's algorithm disabled.
            this.params.setIntParameter("http.socket.timeout", 8000).setIntParameter("http.socket.buffer-size", 8192).setBooleanParameter("http.connection.stalecheck", false).setBooleanParameter("http.tcp.nodelay", true).setParameter("http.origin-server", "HttpComponents/1.1");
            // No interceptors are added to this processor, so responses carry only what the
            // handler sets.
            BasicHttpProcessor httpproc = new BasicHttpProcessor();
            HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
            // The "*" pattern matches every request URI, so one handler serves all paths.
            registry.register("*", new DecryptHttpHandler());
            // The reuse strategy decides whether a connection stays open after a response, and
            // that decides how long the worker loop keeps running.
            this.service = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
            this.service.setHandlerResolver(registry);
            this.service.setParams(this.params);
        }

        @Override
        public void run() {
            // Thread.interrupted() also clears the flag; the loop ends on an interrupt or an
            // InterruptedIOException.
            while (!Thread.interrupted()) {
                try {
                    Socket socket = this.serverSocket.accept();
                    Log.d(LocalProxyServer.getTag(), "RequestListenerThread socket accept");
                    DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                    conn.bind(socket, this.params);
                    // Each accepted connection is served on its own worker thread
                    Thread t = new LocalProxyServer.WorkerThread(this.service, conn);
                    t.setDaemon(true);
                    t.start();
                } catch (InterruptedIOException e) {
                    Log.d(LocalProxyServer.getTag(), "RequestListenerThread InterruptedIOException=" + Logger.getStackTraceString(e));
                    // Stop listening once interrupted
                    break;
                } catch (IOException e) {
                    // Other I/O failures are only logged, and the loop goes back to accept() on
                    // the same socket.
                    Log.d(LocalProxyServer.getTag(), "RequestListenerThread IOException=" + Logger.getStackTraceString(e));
                } catch (Exception e) {
                    Log.d(LocalProxyServer.getTag(), "RequestListenerThread IOException=" + Logger.getStackTraceString(e));
                }
            }
        }
    }

    public static class ConnectionHolder {
        /**
         * Assigned outside this class; close() does nothing while it is null.
         */
        public DecryptInputStream connection;

        public ConnectionHolder() {
        }

        public void close() throws IOException {
            if (this.connection != null) {
                this.connection.close();
            }
        }

    }


    /**
     * Holds a separate value for each thread, so a worker's releaseHolder() sees only the holder
     * that was set on that worker's own thread.
     */
    public static final ThreadLocal<ConnectionHolder> currentHolder;

    static {
        currentHolder = new ThreadLocal<>();
    }

    public class WorkerThread extends Thread {
        public final HttpService service;
        public final HttpServerConnection connection;

        public WorkerThread(HttpService service, HttpServerConnection connection) {
            this.service = service;
            this.connection = connection;
        }

        /**
         * If close() throws, the set(null) is skipped and the holder stays on the thread; the
         * exception is logged and not rethrown.
         */
        public final void releaseHolder() {
            if (LocalProxyServer.currentHolder.get() != null) {
                ConnectionHolder holder = LocalProxyServer.currentHolder.get();

                try {
                    Log.d(LocalProxyServer.getTag(), "hookHelper start close:" + Thread.currentThread().getName());
                    if (holder != null) {
                        holder.close();
                    }

                    LocalProxyServer.currentHolder.set(null);
                } catch (Exception e) {
                    Log.d(LocalProxyServer.getTag(), "hookHelper close exception:" + Logger.getStackTraceString(e));
                }
            }

        }

        @Override
        public void run() {
            Log.d(LocalProxyServer.getTag(), "WorkerThread name=" + this.getName());

            try {
                // One context is shared by all requests on this connection.
                HttpContext context = new BasicHttpContext(null);

                // Serves one request per pass; keep-alive connections loop here until the client
                // closes or the read timeout raises an exception.
                while (!Thread.interrupted() && this.connection.isOpen()) {
                    Log.d(LocalProxyServer.getTag(), "WorkerThread handleRequest");
                    this.service.handleRequest(this.connection, context);
                }
            } catch (ConnectionClosedException e) {
                Log.d(LocalProxyServer.getTag(), "WorkerThread ConnectionClosedException=" + Logger.getStackTraceString(e));
            } catch (IOException e) {
                Log.d(LocalProxyServer.getTag(), "WorkerThread IOException=" + Logger.getStackTraceString(e));
            } catch (HttpException e) {
                Log.d(LocalProxyServer.getTag(), "WorkerThread HttpException=" + Logger.getStackTraceString(e));
            } catch (Exception e) {
                Log.d(LocalProxyServer.getTag(), "WorkerThread Exception=" + Logger.getStackTraceString(e));
            } finally {
                try {
                    // Runs however the loop ended; a failure here is caught, so releaseHolder()
                    // still runs afterwards.
                    this.connection.shutdown();
                    Log.d(LocalProxyServer.getTag(), "WorkerThread shutdown");
                } catch (Exception e) {
                    Log.d(LocalProxyServer.getTag(), "WorkerThread Exception=" + Logger.getStackTraceString(e));
                }

                this.releaseHolder();
            }

        }
    }
}
