/*
 * Carries call-state events from the voice service side to a client over an Android binder. A
 * client subclasses Stub, whose onTransact checks the interface token, reads the optional int
 * argument and calls the matching abstract method. A holder of a binder from another process gets
 * a Proxy instead, which packs each method into a parcel under the same transaction code and waits
 * for the reply. asInterface chooses between the two, so both ends must agree on DESCRIPTOR, on
 * the transaction numbers and on the order of token then argument.
 */
package com.network.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events VoiceService reports to the call page, over a binder in the form the AIDL tool would
 * generate (the build has no AIDL step). A client implements Stub and registers it through
 * IVoiceService.registerCallback.
 */
public interface IVoiceCallback extends IInterface {

    /**
     * Local-side implementation; calls from another process arrive through onTransact.
     */
    abstract class Stub extends Binder implements IVoiceCallback {

        /**
         * Token written first into every request and checked by enforceInterface on arrival; it is
         * also the key queryLocalInterface looks up, so it must match what the constructor
         * attaches and what the other process sends.
         */
        private static final String DESCRIPTOR = "com.network.voice.IVoiceCallback";

        /**
         * Codes run from FIRST_CALL_TRANSACTION in declaration order, for example beHandUp is
         * FIRST_CALL_TRANSACTION + 3; onTransact and Proxy share these constants, so renumbering
         * one changes the code the other process must use.
         */
        static final int TRANSACTION_setMuteAudio = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startVoice = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopVoice = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_beHandUp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_otherDisconnect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_selfDisconnect = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_authFail = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_connectTimeout = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface find it locally
            // and skip the proxy when caller and callback share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when it lives in this process, otherwise a proxy that calls
         * it through the binder.
         */
        public static IVoiceCallback asInterface(IBinder obj) {
            // A null binder gives a null callback rather than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: calls go straight to the Stub without parcels, and exceptions reach
            // the caller directly.
            if (iin instanceof IVoiceCallback) {
                return (IVoiceCallback) iin;
            }
            // A new Proxy is built on each call; nothing is cached.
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
                case TRANSACTION_setMuteAudio:
                    // Throws SecurityException when the token differs, so a parcel for another
                    // interface never reaches the handler; the argument is read only after the
                    // token, matching the order Proxy.call writes them.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true; Proxy sends only 1 or 0.
                    setMuteAudio(data.readInt() != 0);
                    // Writes the success marker that Proxy.call consumes with readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startVoice:
                    data.enforceInterface(DESCRIPTOR);
                    startVoice();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopVoice:
                    data.enforceInterface(DESCRIPTOR);
                    // The int reaches the implementation unchanged; nothing here limits its range.
                    stopVoice(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_beHandUp:
                    data.enforceInterface(DESCRIPTOR);
                    beHandUp();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_otherDisconnect:
                    data.enforceInterface(DESCRIPTOR);
                    otherDisconnect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_selfDisconnect:
                    data.enforceInterface(DESCRIPTOR);
                    selfDisconnect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_authFail:
                    data.enforceInterface(DESCRIPTOR);
                    authFail();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_connectTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    connectTimeout();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed fall to Binder's own handling, which serves the system's
                    // codes and otherwise reports the transaction as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side: each call is written into a parcel and sent through the binder.
         */
        private static class Proxy implements IVoiceCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The argument is tested against null, not zero, so stopVoice(0) still sends 0; both
             * parcels come from the pool and the finally block returns them whether the call
             * succeeds or throws.
             */
            private void call(int code, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg);
                    }
                    // Flags 0 make a two-way call that blocks until the other side's onTransact
                    // returns; a dead remote process surfaces as RemoteException.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the other side wrote into the reply; otherwise just
                    // consumes the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMuteAudio(boolean isMute) throws RemoteException {
                // For example true is sent as 1, and the Stub reads 1 != 0 back as true.
                call(TRANSACTION_setMuteAudio, isMute ? 1 : 0);
            }

            @Override
            public void startVoice() throws RemoteException {
                call(TRANSACTION_startVoice, null);
            }

            @Override
            public void stopVoice(int code) throws RemoteException {
                call(TRANSACTION_stopVoice, code);
            }

            @Override
            public void beHandUp() throws RemoteException {
                call(TRANSACTION_beHandUp, null);
            }

            @Override
            public void otherDisconnect() throws RemoteException {
                call(TRANSACTION_otherDisconnect, null);
            }

            @Override
            public void selfDisconnect() throws RemoteException {
                call(TRANSACTION_selfDisconnect, null);
            }

            @Override
            public void authFail() throws RemoteException {
                call(TRANSACTION_authFail, null);
            }

            @Override
            public void connectTimeout() throws RemoteException {
                call(TRANSACTION_connectTimeout, null);
            }
        }
    }

    /**
     * The flag travels as one int.
     */
    void setMuteAudio(boolean isMute) throws RemoteException;

    /**
     * Both sides are authenticated on the relay and recording has started.
     */
    void startVoice() throws RemoteException;

    /**
     * The code is passed through as a plain int with no check on either side.
     */
    void stopVoice(int code) throws RemoteException;

    /**
     * The peer hung up (relay status 1).
     */
    void beHandUp() throws RemoteException;

    /**
     * The relay ended the session (relay status 4).
     */
    void otherDisconnect() throws RemoteException;

    /**
     * This side's voice connection closed without being asked to.
     */
    void selfDisconnect() throws RemoteException;

    /**
     * The relay refused the authId / sessionId.
     */
    void authFail() throws RemoteException;

    /**
     * No auth answer came within the service's timeout.
     */
    void connectTimeout() throws RemoteException;
}
