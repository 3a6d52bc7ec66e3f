/*
 * Binder callback contract through which an audio player pushes state, progress, audio info and
 * raw audio bytes to a client, in the standard AIDL layout. Proxy is the calling side: it writes
 * the descriptor token and arguments into a Parcel and calls transact synchronously. Stub is the
 * receiving side: onTransact checks the token, reads the arguments in the same order and calls the
 * matching abstract method. asInterface returns the local Stub within one process and wraps a
 * remote binder in Proxy otherwise. Both ends must agree on the descriptor, the transaction
 * numbers and the argument order.
 */
package audio.player.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

public interface AudioClient extends  IInterface {
    void onState(int state) throws RemoteException;

    public  void onProgress(long progress) throws RemoteException;

    public  void onAudioInfo(int position, AudioInfoBean audioInfoBean) throws RemoteException;

    public  void onAudioData(byte[] bytes) throws RemoteException;

    abstract static class Stub extends Binder implements AudioClient {

        /**
         * This string is written as the interface token by Proxy and checked by enforceInterface
         * in onTransact. Any mismatch between the two ends makes the call fail.
         */
        protected static final String DESCRIPTOR = "com.galrifen.videoplayer.feature.audio.player.IAudioClient";
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION: onProgress 0, onAudioInfo 1,
         * onAudioData 2 and onState 3, which differs from declaration order. Sender and receiver
         * must use the same numbers.
         */
        protected static final int TRANSACTION_onState = (IBinder.FIRST_CALL_TRANSACTION + 3);
        protected static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
        protected static final int TRANSACTION_onAudioInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
        protected static final int TRANSACTION_onAudioData = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface find this object when
            // the caller shares the process.
            attachInterface(this, DESCRIPTOR);
        }

        /*
         * 同进程时返回本地实现，否则返回跨进程的 Proxy
         */
        public static AudioClient asInterface(IBinder obj) {
            // A null binder yields null, so callers must handle a missing client.
            if ((obj == null)) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof AudioClient))) {
                return ((AudioClient) iInterface);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    // enforceInterface rejects a parcel whose token is not DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    long progress;
                    progress = data.readLong();
                    this.onProgress(progress);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAudioInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int position;
                    position = data.readInt();
                    AudioInfoBean audioInfo;
                    // A leading int flags whether an AudioInfoBean follows: 0 means null, and
                    // anything else means the bean's fields come next. This mirrors the 1 or 0
                    // that Proxy.onAudioInfo writes.
                    if (0 != data.readInt()) {
                        audioInfo = AudioInfoBean.CREATOR.createFromParcel(data);
                    } else {
                        audioInfo = null;
                    }
                    this.onAudioInfo(position, audioInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAudioData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes;
                    // createByteArray returns null when the sender wrote a null array, so
                    // onAudioData can receive null.
                    bytes = data.createByteArray();
                    this.onAudioData(bytes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onState: {
                    data.enforceInterface(DESCRIPTOR);
                    int state;
                    state = data.readInt();
                    this.onState(state);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling, which returns false for
            // them.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy holds the remote binder. Each method obtains two Parcels, fills the request and
         * blocks in transact until the remote side replies.
         */
        public static class Proxy implements AudioClient {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(long progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(progress);
                    // Flags 0 make the call synchronous. readException then rethrows any exception
                    // that the receiving side reported in the reply.
                    remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The Parcels are recycled in finally, so a failed transact still returns them
                    // to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAudioInfo(int position, AudioInfoBean audioInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    // Null is encoded as 0 with no payload, and non-null as 1 followed by the
                    // bean.
                    if ((audioInfo != null)) {
                        _data.writeInt(1);
                        audioInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onAudioInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAudioData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray also accepts null, which arrives on the Stub side as a null
                    // array.
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_onAudioData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_onState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
