/*
 * Minimal Android Binder interface that offers no calls beyond identification. Stub registers
 * itself under DESCRIPTOR. asInterface returns that local object when the binder lives in this
 * process, and otherwise wraps the remote IBinder in Proxy2. onTransact answers only the
 * descriptor query and passes other codes to Binder.
 */
package com.elnoren.video.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFileDownloaderBinder extends IInterface {

	public static abstract class Stub extends Binder implements IFileDownloaderBinder {

		private static final String DESCRIPTOR = "com.elnoren.video.download.IFileDownloaderBinder";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFileDownloaderBinder asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Finds the object registered by attachInterface only in the owning process; elsewhere
			// it yields null, so the proxy path is taken.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IFileDownloaderBinder))) {
				return ((IFileDownloaderBinder) iin);
			}
			return new com.elnoren.video.download.IFileDownloaderBinder.Stub.Proxy2(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy2 implements IFileDownloaderBinder {

			private IBinder mRemote;

			Proxy2(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
