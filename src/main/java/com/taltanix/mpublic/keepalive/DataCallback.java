/*
 * Defines a Binder interface with a single call, onData, and an abstract Stub that turns incoming
 * transactions into that call. For transaction code 1, the caller's parcel must carry the
 * interface token, then an int, a long, a boolean written as an int, a float, a double and a
 * string, in that order. The Stub reads them back in the same order and writes a no-exception
 * reply.
 */
package com.taltanix.mpublic.keepalive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DataCallback extends IInterface {
    public void onData(int type, long code, boolean open,
                       float leftSpeed, double rightSpeed, String none)
            throws RemoteException;

    public static abstract class Stub extends Binder implements DataCallback {

        /**
         * Attaching this object under DESCRIPTOR lets a same-process queryLocalInterface call
         * return it directly instead of going through a parcel.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        private static final String DESCRIPTOR = "com.taltanix.mpublic.keepalive.xxxdo";

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query that Binder clients send to learn which
                // interface this object implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Rejects a parcel whose leading interface token differs from DESCRIPTOR
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // Any nonzero int reads as true, so 1 or 5 give true and only 0 gives false.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    String _arg5_not_use;
                    _arg5_not_use = data.readString();
                    this.onData(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5_not_use);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
