/*
 * Lets a bound client drive the voice service across processes: connect, start and stop recording,
 * mute, and add or remove an IVoiceCallback. Stub is the service-side object whose onTransact
 * decodes each request, while Proxy is what a client in another process holds; asInterface picks
 * between them. Callbacks cross as strong binders and are turned back into IVoiceCallback objects
 * on arrival, which lets the service call the client back. Both ends must agree on DESCRIPTOR, the
 * transaction numbers and the order of arguments in each parcel.
 */
package com.network.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What VoiceService offers to a bound client, over a binder in the form the AIDL tool would
 * generate (the build has no AIDL step).
 */
public interface IVoiceService extends IInterface {

    /**
     * Local-side implementation; calls from another process arrive through onTransact.
     */
    abstract class Stub extends Binder implements IVoiceService {

        /**
         * Differs from IVoiceCallback's token, so enforceInterface here rejects a parcel addressed
         * to a callback.
         */
        private static final String DESCRIPTOR = "com.network.voice.IVoiceService";

        /**
         * Numbered from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy share them, so
         * any reordering changes the wire codes.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startRecord = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopRecord = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setMuteAudio = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Attaching under DESCRIPTOR lets a client in the service's own process get this
            // object back from asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service's binder object itself when it lives in this process, otherwise a
         * proxy that calls it through the binder.
         */
        public static IVoiceService asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: calls reach the service object directly, with no parceling.
            if (iin instanceof IVoiceService) {
                return (IVoiceService) iin;
            }
            // Each call wraps the binder in a fresh Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_connect:
                    // Rejects a request whose leading token is not DESCRIPTOR with
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    connect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startRecord:
                    data.enforceInterface(DESCRIPTOR);
                    startRecord();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopRecord:
                    data.enforceInterface(DESCRIPTOR);
                    stopRecord();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMuteAudio:
                    data.enforceInterface(DESCRIPTOR);
                    // Nonzero means mute; Proxy sends 1 or 0.
                    setMuteAudio(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A callback Stub from this same process comes back as itself, one from
                    // another process as a new Proxy, and a null binder as null, which
                    // registerCallback must then handle.
                    registerCallback(IVoiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Remote callbacks arrive as a new Proxy on every transaction, so this object
                    // is not the same instance registered earlier; matching has to compare
                    // asBinder() rather than object identity.
                    unRegisterCallback(IVoiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unlisted codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side: each call is written into a parcel and sent through the binder.
         */
        private static class Proxy implements IVoiceService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the token, then the int, then the callback, each only when used; hasCallback
             * is separate from the callback value so that a null callback still fills the binder
             * slot Stub reads for register and unregister.
             */
            private void call(int code, Integer intArg, IVoiceCallback callbackArg, boolean hasCallback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intArg != null) {
                        data.writeInt(intArg);
                    }
                    if (hasCallback) {
                        // A null callback is written as a null binder, which asInterface on the
                        // Stub side turns back into null.
                        data.writeStrongBinder(callbackArg != null ? callbackArg.asBinder() : null);
                    }
                    // Two-way call: blocks until the service returns, and throws RemoteException
                    // if its process is gone.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {
                call(TRANSACTION_connect, null, null, false);
            }

            @Override
            public void startRecord() throws RemoteException {
                call(TRANSACTION_startRecord, null, null, false);
            }

            @Override
            public void stopRecord() throws RemoteException {
                call(TRANSACTION_stopRecord, null, null, false);
            }

            @Override
            public void setMuteAudio(boolean mute) throws RemoteException {
                // For example mute false is sent as 0, read back as 0 != 0, which is false.
                call(TRANSACTION_setMuteAudio, mute ? 1 : 0, null, false);
            }

            @Override
            public void registerCallback(IVoiceCallback callback) throws RemoteException {
                // Sends the callback's binder, so the service can later call the client through
                // it.
                call(TRANSACTION_registerCallback, null, callback, true);
            }

            @Override
            public void unRegisterCallback(IVoiceCallback callback) throws RemoteException {
                call(TRANSACTION_unRegisterCallback, null, callback, true);
            }
        }
    }

    /**
     * Opens the voice connection with the host, port and credentials stored on LWJNIManager.
     */
    void connect() throws RemoteException;

    void startRecord() throws RemoteException;

    void stopRecord() throws RemoteException;

    void setMuteAudio(boolean mute) throws RemoteException;

    void registerCallback(IVoiceCallback callback) throws RemoteException;

    void unRegisterCallback(IVoiceCallback callback) throws RemoteException;
}
