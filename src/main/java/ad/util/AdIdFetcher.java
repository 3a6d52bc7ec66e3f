/*
 * Reads the advertising id from Google Play services by binding to its identifier service and
 * calling it through raw Binder transactions. fetchInfo blocks the calling thread until the
 * service connects, so it refuses to run on the main thread. AdIdConnection passes the binder from
 * the connection callback to the waiting thread through a one-slot queue. AdIdServiceProxy writes
 * the interface token and reads the reply parcels. The service is unbound once the calls finish or
 * fail, and any failure leaves fetchInfo as the original exception.
 */
package ad.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdFetcher {


    public static AdIdInfo fetchInfo(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            } else {
                try {
                    // Throws PackageManager.NameNotFoundException when the Play Store package is
                    // absent, which ends the fetch before any bind.
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                } catch (Exception e) {
                    throw e;
                }

                AdIdConnection connection = new AdIdConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");

                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if needed.
                boolean bound = context.bindService(intent, connection, 1);
                if (bound) {
                    AdIdInfo info;
                    try {
                        // Blocks until onServiceConnected delivers the binder; if it never
                        // connects, this thread keeps waiting.
                        AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                        info = new AdIdInfo(proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled(true));
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // Unbinds whether the remote calls succeed or throw, so a failed fetch
                        // does not keep the connection.
                        context.unbindService(connection);
                    }

                    return info;
                } else {
                    throw new IOException("Google Play connection failed");
                }
            }
        } catch (Throwable t) {
            // rethrows checked exceptions without declaring them
            throw sneakyThrow(t);
        }
    }

    /**
     * Casts to an unchecked type variable, so any Throwable, including checked ones like
     * IOException, can leave a method that declares none. The RuntimeException return type only
     * lets callers write throw sneakyThrow(t); the method never actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AdIdInfo {
        public final String adId;

        public AdIdInfo(String adId, boolean limitAdTrackingEnabled) {
            this.adId = adId;
        }

        public String getAdId() {
            return this.adId;
        }
    }

    public static final class AdIdConnection implements ServiceConnection {
        public boolean connected;
        public final LinkedBlockingQueue<IBinder> binderQueue;

        /**
         * Capacity 1: the connection hands over exactly one binder.
         */
        public AdIdConnection() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * May be called only once per connection, since a second call throws
         * IllegalStateException; the take blocks until a binder arrives.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            } else {
                this.connected = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                this.binderQueue.put(binder);
            } catch (InterruptedException ignored) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class AdIdServiceProxy implements IInterface {
        public IBinder binder;

        public AdIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Sends the flag as an int and reads the reply int back as a boolean, where nonzero means
         * true; readException rethrows any error the service wrote into the reply.
         */
        public boolean isLimitAdTrackingEnabled(boolean limitAdTracking) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limited;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(limitAdTracking ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                limited = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limited;
        }

        /**
         * Same parcel pattern with no argument, reading the id as a string; both parcels are
         * recycled even if the transaction throws.
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String adId;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                adId = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return adId;
        }
    }
}
