/*
 * Defines a Binder callback interface with seven notifications (progress, events, start, finish,
 * close, messages, query results) and one call, requestReverse, that returns an int. Stub is the
 * receiving side: onTransact checks the interface token, unmarshals arguments by transaction code
 * and calls the matching abstract method, then writes a no-exception header and any return value
 * into the reply. Proxy2 is the sending side that asInterface returns for a remote binder. Each of
 * its methods packs the token and arguments in the order Stub reads them, calls transact and
 * rethrows any remote exception. Both sides must agree on the descriptor string, the codes and the
 * argument order.
 */
package video.callback.aidl;

import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;

public interface VideoServiceCallback extends android.os.IInterface {
	public static abstract class Stub extends android.os.Binder implements video.callback.aidl.VideoServiceCallback {
		private static class Proxy2 implements video.callback.aidl.VideoServiceCallback {
			private android.os.IBinder remote;

			/**
			 * A static fallback shared by every proxy. A method calls it only when transact
			 * returns false; while it is null, the method goes on to read the reply anyway.
			 */
			public static video.callback.aidl.VideoServiceCallback defaultImpl;

			Proxy2(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void onEvent(int msg, byte kind, int param2, java.lang.String param3)
					throws android.os.RemoteException {
				// Both parcels come from the framework pool and are recycled in finally, on
				// success, fallback return or exception alike.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The token must equal the descriptor that Stub.enforceInterface checks; on a
					// mismatch the receiver throws SecurityException instead of running the
					// method.
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					_data.writeInt(msg);
					_data.writeByte(kind);
					_data.writeInt(param2);
					_data.writeString(param3);
					// Code 2 matches TRANSACTION_onEvent. Flags 0 make this a blocking two-way
					// call that waits for the reply parcel.
					boolean _status = this.remote.transact(2, _data, _reply, 0);
					// When the binder reports failure and a fallback is set, the same arguments go
					// to the local fallback and the reply is skipped.
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onEvent(msg, kind, param2, param3);
						return;
					}
					// This reads the header that Stub wrote with writeNoException, and rethrows if
					// the remote method threw instead.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onFinished() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					// Code 5 is TRANSACTION_onFinished; no arguments follow the token.
					boolean _status = this.remote.transact(5, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onFinished();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStarted() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					// Code 4 is TRANSACTION_onStarted.
					boolean _status = this.remote.transact(4, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onStarted();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProgress(int duration, int position) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					// duration goes first and position second; Stub reads them as _arg0 and _arg1
					// in that order.
					_data.writeInt(duration);
					_data.writeInt(position);
					boolean _status = this.remote.transact(1, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onProgress(duration, position);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onMessage(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					_data.writeString(json);
					// Code 7 is TRANSACTION_onMessage; a null json is carried as a null string.
					boolean _status = this.remote.transact(7, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onMessage(json);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onQueryResult(int msg, ParcelQueryData data)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					_data.writeInt(msg);
					// Null marker: a non-null data writes 1 and then its fields, and null writes
					// only 0. Stub reads this int to choose createFromParcel or null.
					if ((data != null)) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Code 3 is TRANSACTION_onQueryResult.
					boolean _status = this.remote.transact(3, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onQueryResult(msg, data);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onClosed() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					// Code 6 is TRANSACTION_onClosed.
					boolean _status = this.remote.transact(6, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						getDefaultImpl().onClosed();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int requestReverse(ParcelReverseRequest request)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
					// The same 1/0 null marker as onQueryResult precedes the request body.
					if ((request != null)) {
						_data.writeInt(1);
						request.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = this.remote.transact(8, _data, _reply, 0);
					if (!_status && (getDefaultImpl() != null)) {
						return getDefaultImpl().requestReverse(request);
					}
					_reply.readException();
					// The result int follows the exception header, matching Stub writing
					// writeNoException before writeInt.
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * These values must match the literal codes used in Proxy2; they start at 1, the value of
		 * IBinder.FIRST_CALL_TRANSACTION.
		 */
		private static final int TRANSACTION_onClosed = 6;
		private static final int TRANSACTION_onEvent = 2;
		private static final int TRANSACTION_onFinished = 5;
		private static final int TRANSACTION_onMessage = 7;
		private static final int TRANSACTION_onProgress = 1;
		private static final int TRANSACTION_onQueryResult = 3;
		private static final int TRANSACTION_onStarted = 4;
		private static final int TRANSACTION_requestReverse = 8;

		public static video.callback.aidl.VideoServiceCallback getDefaultImpl() {
			return Proxy2.defaultImpl;
		}

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface return it
			// directly to callers in the same process.
			this.attachInterface(this, "com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * For null this returns null. For a same-process Stub it returns the Stub itself, so calls
		 * are plain Java calls. For anything else it wraps the binder in a new Proxy2 on every
		 * call.
		 */
		public static video.callback.aidl.VideoServiceCallback asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
			if (((iin != null) && (iin instanceof video.callback.aidl.VideoServiceCallback))) {
				return (video.callback.aidl.VideoServiceCallback) iin;
			}
			return new Proxy2(obj);
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// For a remote caller this runs on a Binder thread of this process, so the callback
			// methods must not assume the main thread.
			switch (code) {
			// interface descriptor query
			case android.os.IBinder.INTERFACE_TRANSACTION:
				// The descriptor query is answered before any enforceInterface check because it
				// carries no token.
				reply.writeString("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				return true;
			case TRANSACTION_onProgress:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				this.onProgress(_arg0, _arg1);
				reply.writeNoException();
				return true;
			case TRANSACTION_onEvent:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				// Reads follow Proxy2.onEvent's write order: int, byte, int, string.
				int _arg02 = data.readInt();
				byte _arg12 = data.readByte();
				int _arg2 = data.readInt();
				java.lang.String _arg3 = data.readString();
				this.onEvent(_arg02, _arg12, _arg2, _arg3);
				reply.writeNoException();
				return true;
			case TRANSACTION_onQueryResult:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				int _arg03 = data.readInt();
				ParcelQueryData _arg13;
				// A marker of 0 means the sender passed null, so no object data follows.
				if ((0 != data.readInt())) {
					_arg13 = ParcelQueryData.CREATOR.createFromParcel(data);
				} else {
					_arg13 = null;
				}
				this.onQueryResult(_arg03, _arg13);
				reply.writeNoException();
				return true;
			case TRANSACTION_onStarted:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				this.onStarted();
				reply.writeNoException();
				return true;
			case TRANSACTION_onFinished:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				this.onFinished();
				reply.writeNoException();
				return true;
			case TRANSACTION_onClosed:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				this.onClosed();
				reply.writeNoException();
				return true;
			case TRANSACTION_onMessage:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				java.lang.String _arg04 = data.readString();
				this.onMessage(_arg04);
				reply.writeNoException();
				return true;
			case TRANSACTION_requestReverse:
				data.enforceInterface("com.evlerio.quasanix.phone.aidl.IVideoServiceCallback");
				ParcelReverseRequest _arg05;
				if ((0 != data.readInt())) {
					_arg05 = ParcelReverseRequest.CREATOR.createFromParcel(data);
				} else {
					_arg05 = null;
				}
				// This is the only transaction with a result; the int is written after the
				// no-exception header, where Proxy2 expects it.
				int _result = this.requestReverse(_arg05);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Unknown codes go to Binder's default handling, which serves framework codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * This is the only method with a return value, so callers always block until the receiver
	 * answers.
	 */
	public int requestReverse(ParcelReverseRequest request) throws android.os.RemoteException;

	public void onEvent(int msg, byte kind, int param2, java.lang.String param3) throws android.os.RemoteException;

	public void onFinished() throws android.os.RemoteException;

	public void onStarted() throws android.os.RemoteException;

	public void onProgress(int duration, int position) throws android.os.RemoteException;

	public void onMessage(java.lang.String json) throws android.os.RemoteException;

	public void onQueryResult(int msg, ParcelQueryData data) throws android.os.RemoteException;

	public void onClosed() throws android.os.RemoteException;
}
