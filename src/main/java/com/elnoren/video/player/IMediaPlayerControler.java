/*
 * Defines a two-call Binder interface, asking whether playback is running and reading the series
 * id, with the usual Stub and Proxy pair. The service side extends Stub and implements both
 * methods. Clients pass the IBinder they receive to asInterface, which hands back the Stub itself
 * when it lives in the same process and otherwise a Proxy that marshals each call into a Parcel
 * transaction. Both sides must agree on DESCRIPTOR and on the two transaction codes.
 */
package com.elnoren.video.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaPlayerControler extends IInterface { 
	boolean isPlaying() throws RemoteException;  
    String getSeriesId() throws RemoteException;  
  
    /** 
     *  
     *自定义远程控件 
     */  
    abstract class Stub extends Binder implements IMediaPlayerControler { 
 
		private static final String DESCRIPTOR = "com.elnoren.video.player.IMediaPlayerControler";  
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; getSeriesId travels under
         * TRANSACTION_getTitle, so Proxy and onTransact must use the same numbers.
         */
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 0);  
        static final int TRANSACTION_getTitle = (IBinder.FIRST_CALL_TRANSACTION + 1);  
  
        /** 
         *  
         *Constructor to use when instantiating from within the Service 
         */  
        public Stub() { 
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // for in-process callers.
            this.attachInterface(this, DESCRIPTOR);  
        }  
  
        /** 
         *  
         *Cast an IBinder object into an IMediaPlayerControler 
         *                                                         interface, generating a proxy if needed. 
         */  
        public static IMediaPlayerControler asInterface(IBinder obj) { 
            if ((obj == null)) { 
                return null;  
            }  
            // A non-null local interface means the binder is in this process, so calls go direct
            // without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);  
            if (((iin != null) && (iin instanceof IMediaPlayerControler))) { 
                return ((IMediaPlayerControler) iin);  
            }  
            return (new Proxy(obj));  
        }  
  
        @Override 
        public IBinder asBinder() { 
            return this;  
        }  
  
        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)  
                throws RemoteException { 
            switch (code) { 
            // INTERFACE_TRANSACTION is the framework's descriptor query and carries no interface
            // token, so it is answered before any enforceInterface check.
            case INTERFACE_TRANSACTION: { 
                reply.writeString(DESCRIPTOR);  
                return true;  
            }  
            case TRANSACTION_isPlaying: { 
                // Checks the token Proxy wrote with writeInterfaceToken, refusing a Parcel meant
                // for another interface.
                data.enforceInterface(DESCRIPTOR);  
                boolean _result = this.isPlaying();  
                reply.writeNoException();  
                // The boolean travels as an int, 1 or 0, which Proxy turns back into a boolean by
                // testing for non-zero.
                reply.writeInt(((_result) ? (1) : (0)));  
                return true;  
            }  
            case TRANSACTION_getTitle: { 
                data.enforceInterface(DESCRIPTOR);  
                java.lang.String _result = this.getSeriesId();  
                reply.writeNoException();  
                reply.writeString(_result);  
                return true;  
            }  
            }  
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);  
        }  
  
        private static class Proxy implements IMediaPlayerControler { 
 
			private IBinder mRemote;  
  
            Proxy(IBinder remote) { 
                mRemote = remote;  
            }  
  
            @Override 
            public IBinder asBinder() { 
                return mRemote;  
            }  
  
            public java.lang.String getInterfaceDescriptor() { 
                return DESCRIPTOR;  
            }  
  
            @Override 
            public boolean isPlaying() throws RemoteException { 
                android.os.Parcel _data = android.os.Parcel.obtain();  
                android.os.Parcel _reply = android.os.Parcel.obtain();  
                boolean _result;  
                try {  
                    _data.writeInterfaceToken(DESCRIPTOR);  
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);  
                    // readException rethrows any exception the remote side reported before the
                    // result is read; the finally block returns both Parcels to the pool even if
                    // transact throws.
                    _reply.readException();  
                    _result = (0 != _reply.readInt());  
                } finally { 
                    _reply.recycle();  
                    _data.recycle();  
                }  
                return _result;  
            }  
  
            @Override 
            public String getSeriesId() throws RemoteException { 
                android.os.Parcel _data = android.os.Parcel.obtain();  
                android.os.Parcel _reply = android.os.Parcel.obtain();  
                java.lang.String _result;  
                try {  
                    _data.writeInterfaceToken(DESCRIPTOR);  
                    mRemote.transact(Stub.TRANSACTION_getTitle, _data, _reply, 0);  
                    _reply.readException();  
                    _result = _reply.readString();  
                } finally { 
                    _reply.recycle();  
                    _data.recycle();  
                }  
                return _result;  
            }  
        }  
    }  
}
