/*
 * Defines a binder contract for a remote identifier service with five calls, each tied to a fixed
 * transaction code from 1 to 5. OaidServiceStub is the server side: onTransact checks the
 * interface token, reads any string argument, calls the abstract method, and writes a no-exception
 * header followed by the result. OaidServiceProxy is the client side and writes the same token,
 * arguments and code, then reads the header and result in the same order. The stub's switch and
 * each proxy method must therefore change together. asInterface chooses between a local object and
 * a proxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    abstract class OaidServiceStub extends Binder implements IOaidService {
        public OaidServiceStub() {
        }

        /**
         * Returns the object itself when the binder is local and implements IOaidService, which
         * avoids parceling; otherwise it wraps the binder in OaidServiceProxy. A null binder gives
         * null.
         */
        public static IOaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 112));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidService)) {
                return new OaidServiceProxy(iBinder);
            }
            return (IOaidService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // l is the descriptor that each numbered case checks against the token the proxy
            // wrote; enforceInterface throws SecurityException on a mismatch, so the
            // implementation is not called.
            String l = HexDecryptUtils.decrypt(new byte[]{}, 179);
            switch (i) {
                case 1:
                    parcel.enforceInterface(l);
                    String oaid = getOaid();
                    // writeNoException must come before the value because the proxy calls
                    // readException before reading it.
                    parcel2.writeNoException();
                    parcel2.writeString(oaid);
                    return true;
                case 2:
                    parcel.enforceInterface(l);
                    String vaid = getVaid();
                    parcel2.writeNoException();
                    parcel2.writeString(vaid);
                    return true;
                case 3:
                    parcel.enforceInterface(l);
                    boolean isSupported = isSupported();
                    parcel2.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    parcel2.writeInt(isSupported ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface(l);
                    // The single string argument is read before the call, matching the proxy's
                    // writeString after the token.
                    String aaid = getAaid(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(aaid);
                    return true;
                case 5:
                    parcel.enforceInterface(l);
                    String udid = getUdid(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(udid);
                    return true;
                // This code replies with the descriptor alone, skipping enforceInterface and the
                // no-exception header.
                case 1598968902:
                    parcel2.writeString(l);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class OaidServiceProxy implements IOaidService {
            private IBinder remote;

            public OaidServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid(String str) {
                String str2 = null;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 193));
                    instance.writeString(str);
                    this.remote.transact(5, instance, obtain, 0);
                    obtain.readException();
                    str2 = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    obtain.recycle();
                    instance.recycle();
                    throw th;
                }
                obtain.recycle();
                instance.recycle();
                return str2;
            }

            @Override
            public boolean isSupported() {
                boolean z = false;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    this.remote.transact(3, instance, obtain, 0);
                    obtain.readException();
                    // Example: a reply int of 1 gives true, and 0 gives false.
                    if (obtain.readInt() != 0) {
                        z = true;
                    }
                    obtain.recycle();
                    instance.recycle();
                } catch (Throwable th) {
                    obtain.recycle();
                    instance.recycle();
                }
                return z;
            }

            @Override
            public String getVaid() {
                String str = null;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 133));
                    this.remote.transact(2, instance, obtain, 0);
                    obtain.readException();
                    str = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    obtain.recycle();
                    instance.recycle();
                    throw th;
                }
                obtain.recycle();
                instance.recycle();
                return str;
            }

            @Override
            public String getOaid() {
                String str = null;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 120));
                    this.remote.transact(1, instance, obtain, 0);
                    obtain.readException();
                    str = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    obtain.recycle();
                    instance.recycle();
                    throw th;
                }
                obtain.recycle();
                instance.recycle();
                return str;
            }

            @Override
            public String getAaid(String str) {
                String str2 = null;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 167));
                    instance.writeString(str);
                    // Code 4; the argument follows the token, as the stub's case 4 expects.
                    this.remote.transact(4, instance, obtain, 0);
                    obtain.readException();
                    str2 = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    obtain.recycle();
                    instance.recycle();
                    throw th;
                }
                obtain.recycle();
                instance.recycle();
                return str2;
            }
        }
    }

    /**
     * Sent as transaction code 3.
     */
    boolean isSupported();

    /**
     * Sent as transaction code 4, with the string as its only argument.
     */
    String getAaid(String str);

    /**
     * Sent as transaction code 5, with the string as its only argument.
     */
    String getUdid(String str);

    /**
     * Sent as transaction code 1.
     */
    String getOaid();

    /**
     * Sent as transaction code 2.
     */
    String getVaid();
}
