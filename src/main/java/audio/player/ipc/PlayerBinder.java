/*
 * Defines the remote control contract of an audio playback service and its Binder plumbing. A
 * caller gets a PlayerBinder from asInterface, which returns the in-process implementation
 * directly or wraps a remote IBinder in AudioServiceProxy. Each proxy method writes the interface
 * token and its arguments into a Parcel, sends a numbered transaction, then reads back any
 * exception and the result. On the service side, PlayerBinderStub.onTransact checks the token,
 * reads the arguments in the same order, calls the matching method on the concrete subclass and
 * writes the reply. The transaction numbers and the per-method field order must stay in step on
 * both sides.
 */
package audio.player.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.List;

/**
 * Every method declared here except appendToPlaylist declares RemoteException, so code calling
 * through the proxy must handle a failed or dead service. appendToPlaylist cannot throw it; its
 * proxy prints the failure instead.
 */
public interface PlayerBinder extends IInterface {
    int getCurrentPosition() throws RemoteException;

    /**
     * May return null. Across processes a null result travels as a 0 marker and arrives as null
     * again.
     */
    AudioInfoBean getCurrentAudio() throws RemoteException;

    /**
     * A null list from the service arrives as null, not as an empty list.
     */
    List<AudioInfoBean> getPlaylist() throws RemoteException;

    int getPlayMode() throws RemoteException;

    void clearPlaylist() throws RemoteException;

    void destroy() throws RemoteException;

    void enqueue(AudioInfoBean audio) throws RemoteException;

    void appendToPlaylist(List<AudioInfoBean> newList);

    void next() throws RemoteException;

    void pause() throws RemoteException;

    void play(AudioInfoBean audio) throws RemoteException;

    /**
     * autoPlay crosses processes as an int, 1 for true and 0 for false.
     */
    void playItem(AudioInfoBean audio, boolean autoPlay) throws RemoteException;

    void previous() throws RemoteException;

    /**
     * The position is sent unchanged and nothing in this layer checks it against the playlist
     * size.
     */
    void removeAt(int position) throws RemoteException;

    void resume() throws RemoteException;

    void setPlayMode(int playMode) throws RemoteException;

    /**
     * target may be null; it is encoded after the whole list.
     */
    void setPlaylist(List<AudioInfoBean> list, AudioInfoBean target) throws RemoteException;

    /**
     * The client is sent as its binder object and rebuilt on the service side through
     * AudioClient.Stub.asInterface.
     */
    void registerListener(AudioClient audioClient) throws RemoteException;

    void setShuffle(boolean value) throws RemoteException;

    /**
     * Both values go as longs with start first. The service reads them in that order, so swapping
     * the writes would swap the range. Nothing here checks that start precedes end.
     */
    void setRepeatRange(long startTime, long endTime) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Service-side base class. A concrete subclass implements the PlayerBinder methods; onTransact
     * turns each incoming transaction into a call on them, and the instance serves as its own
     * binder.
     */
    abstract class PlayerBinderStub extends Binder implements PlayerBinder {
        // Transaction codes shared by the stub and the proxy
        static final int TRANSACTION_setPlaylist = 1;
        /**
         * Codes run from 1 to 21 with no gaps or repeats. A repeated value would make two switch
         * cases in onTransact collide and fail to compile. A changed value on only one side would
         * make the service run the wrong method.
         */
        static final int TRANSACTION_appendToPlaylist = 2;
        static final int TRANSACTION_getCurrentAudio = 3;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_getPlaylist = 5;
        static final int TRANSACTION_playItem = 6;
        static final int TRANSACTION_next = 7;
        static final int TRANSACTION_previous = 8;
        static final int TRANSACTION_pause = 9;
        static final int TRANSACTION_resume = 10;
        static final int TRANSACTION_enqueue = 11;
        static final int TRANSACTION_destroy = 12;
        static final int TRANSACTION_stop = 13;
        static final int TRANSACTION_getPlayMode = 14;
        static final int TRANSACTION_setPlayMode = 15;
        static final int TRANSACTION_registerListener = 16;
        static final int TRANSACTION_getCurrentPosition = 17;
        static final int TRANSACTION_setShuffle = 18;
        static final int TRANSACTION_clearPlaylist = 19;
        static final int TRANSACTION_removeAt = 20;
        static final int TRANSACTION_setRepeatRange = 21;

        /**
         * Attaching the descriptor lets queryLocalInterface in asInterface find this object when
         * caller and service share a process.
         */
        public PlayerBinderStub() {
            this.attachInterface(this, "com.galrifen.videoplayer.feature.audio.player.IAudioService");
        }

        /**
         * A null binder gives null. If the binder is a local stub, that object is returned and
         * calls become plain method calls with no parceling. Otherwise the binder is wrapped in a
         * new AudioServiceProxy, so every call becomes a transaction; each call here on a remote
         * binder creates a fresh proxy.
         */
        public static PlayerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");

            // The type check keeps an object attached under the same descriptor but not
            // implementing PlayerBinder from being cast and returned.
            if (iin != null && iin instanceof PlayerBinder) {
                return (PlayerBinder) iin;
            }

            return new AudioServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the service process for each incoming call. Each handled case checks the
         * interface token, reads arguments in exactly the order the proxy wrote them, calls the
         * subclass, writes a no-exception header and then any result, and returns true. Reply
         * writes must follow the order in which the proxy reads them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query by writing the descriptor string, with
                // no token check, since the query carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    return true;
                }
                case TRANSACTION_setPlaylist: {
                    // enforceInterface rejects a parcel whose leading token is not this
                    // descriptor, so a call written for another interface never reaches the
                    // method.
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // The list is a count followed by typed items; a list the proxy wrote as null
                    // comes back as null here.
                    List<AudioInfoBean> _arg0 = data.createTypedArrayList(AudioInfoBean.CREATOR);
                    AudioInfoBean _arg1;
                    // Nullable argument encoding: an int marker, 0 meaning null, otherwise 1
                    // followed by the object's fields. For example, a null target is a single 0
                    // int after the list.
                    if (0 != data.readInt()) {
                        _arg1 = AudioInfoBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.setPlaylist(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appendToPlaylist: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    List<AudioInfoBean> _arg0 = data.createTypedArrayList(AudioInfoBean.CREATOR);
                    this.appendToPlaylist(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentAudio: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    AudioInfoBean _result = this.getCurrentAudio();
                    reply.writeNoException();
                    // Results use the same marker scheme. The 1 passed to writeToParcel is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, telling the object it is being
                    // written as a return value.
                    if (null != _result) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    AudioInfoBean _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = AudioInfoBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.play(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlaylist: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    List<AudioInfoBean> _result = this.getPlaylist();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, and the proxy turns that back into
                    // null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_playItem: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    AudioInfoBean _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = AudioInfoBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Booleans travel as ints, and any nonzero value reads as true.
                    boolean _arg1 = 0 != data.readInt();
                    this.playItem(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_previous: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.previous();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enqueue: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    AudioInfoBean _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = AudioInfoBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.enqueue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_destroy: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.destroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayMode: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    int _result = this.getPlayMode();
                    reply.writeNoException();
                    // The int goes after the no-exception header because the proxy calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    int _arg0 = data.readInt();
                    this.setPlayMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // The listener arrives as a raw binder and is turned back into an AudioClient
                    // through that type's own asInterface. The proxy writes a null binder when no
                    // client is given.
                    AudioClient _arg0 = AudioClient.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    int _result = this.getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setShuffle: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    boolean _arg0 = 0 != data.readInt();
                    this.setShuffle(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPlaylist: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    this.clearPlaylist();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAt: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    int _arg0 = data.readInt();
                    this.removeAt(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRepeatRange: {
                    data.enforceInterface("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // Start is read before end, matching the proxy's write order.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    this.setRepeatRange(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Other codes go to Binder.onTransact, which handles the platform's reserved
                // transactions and returns false for codes it does not know.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the contract. It holds the service's binder and turns each PlayerBinder
         * call into one transaction on it.
         */
        public static class AudioServiceProxy implements PlayerBinder {
            /**
             * Every method transacts on this binder, and asBinder hands it back.
             */
            public IBinder remote;

            public AudioServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Pattern shared by the proxy methods: take two pooled parcels and write the token the
             * stub enforces. Then write the arguments and transact with flags 0, so the call
             * blocks until the reply arrives. readException rethrows any exception the service
             * recorded before the result is read, and finally recycles both parcels so they return
             * to the pool even when the call throws.
             */
            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_getCurrentPosition, data, _reply, 0);
                    _reply.readException();
                    // The result is read inside try, before finally recycles the reply parcel it
                    // comes from.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public AudioInfoBean getCurrentAudio() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AudioInfoBean _result;
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_getCurrentAudio, data, _reply, 0);
                    _reply.readException();
                    // Mirror of the stub's marker: 0 gives null, and anything else reads the
                    // object's fields from the reply.
                    if (0 != _reply.readInt()) {
                        _result = AudioInfoBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List<AudioInfoBean> getPlaylist() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AudioInfoBean> _result;
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_getPlaylist, data, _reply, 0);
                    _reply.readException();
                    // A -1 count from a null service list yields null, so callers should expect
                    // null as well as an empty list.
                    _result = _reply.createTypedArrayList(AudioInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlayMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_getPlayMode, data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void clearPlaylist() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_clearPlaylist, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_destroy, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enqueue(AudioInfoBean audio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // A null item is sent as a lone 0 marker. The 0 passed to writeToParcel marks
                    // an ordinary argument rather than a return value.
                    if (null != audio) {
                        data.writeInt(1);
                        audio.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_enqueue, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void appendToPlaylist(List<AudioInfoBean> newList) {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // A null list is written as a -1 count and reaches the stub as null.
                    data.writeTypedList(newList);
                    remote.transact(TRANSACTION_appendToPlaylist, data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_next, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_pause, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play(AudioInfoBean audio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    if (null != audio) {
                        data.writeInt(1);
                        audio.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_play, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playItem(AudioInfoBean audio, boolean autoPlay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    if (null != audio) {
                        data.writeInt(1);
                        audio.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // autoPlay goes after the item, because the stub reads the marker and item
                    // before the flag.
                    data.writeInt(!autoPlay ? 0 : 1);
                    remote.transact(TRANSACTION_playItem, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void previous() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_previous, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAt(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // The position goes as a single int after the token; range handling is left to
                    // the service implementation.
                    data.writeInt(position);
                    remote.transact(TRANSACTION_removeAt, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    remote.transact(TRANSACTION_resume, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlayMode(int playMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    data.writeInt(playMode);
                    remote.transact(TRANSACTION_setPlayMode, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlaylist(List<AudioInfoBean> list, AudioInfoBean target) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // The list goes first and the target second, so the stub decodes the target
                    // from the bytes that follow the list.
                    data.writeTypedList(list);
                    if (null != target) {
                        data.writeInt(1);
                        target.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setPlaylist, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the service's binder rather than this object, so code holding the proxy
                // can reach the underlying binder, for example to write it into another parcel.
                return remote;
            }

            @Override
            public void registerListener(AudioClient audioClient) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // A null client is written as a null binder; otherwise the client's binder
                    // object crosses processes so the service can call back into it.
                    data.writeStrongBinder(null != audioClient ? audioClient.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShuffle(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // true goes as 1 and false as 0, matching the stub's nonzero test.
                    data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_setShuffle, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRepeatRange(long startTime, long endTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // Two longs, start then end; the stub reads them in this order.
                    data.writeLong(startTime);
                    data.writeLong(endTime);
                    remote.transact(TRANSACTION_setRepeatRange, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.galrifen.videoplayer.feature.audio.player.IAudioService");
                    // Like the other no-argument commands, this sends only the token and reads
                    // back only the exception header.
                    remote.transact(TRANSACTION_stop, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
