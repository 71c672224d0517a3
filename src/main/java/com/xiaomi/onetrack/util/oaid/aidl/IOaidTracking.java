/*
 * Client side of a binder interface with two calls: getOaid fetches an identifier string under
 * transaction code 1, and isTrackingEnabled reads an int flag under code 2. IOaidTrackingProxy
 * catches every Throwable in both, so failures give null or false, and both parcels are recycled
 * afterwards.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidTracking extends IInterface {

    final class IOaidTrackingProxy implements IOaidTracking {
        private IBinder remote;

        public IOaidTrackingProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            String str;
            Parcel instance = Parcel.obtain();
            Parcel obtain = Parcel.obtain();
            try {
                instance.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 156));
                this.remote.transact(1, instance, obtain, 0);
                obtain.readException();
                str = obtain.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                str = null;
            }
            instance.recycle();
            obtain.recycle();
            return str;
        }

        @Override
        public boolean isTrackingEnabled() {
            Parcel instance = Parcel.obtain();
            Parcel obtain = Parcel.obtain();
            boolean z = false;
            try {
                instance.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                this.remote.transact(2, instance, obtain, 0);
                obtain.readException();
                if (obtain.readInt() == 0) {
                    z = true;
                }
            } catch (Throwable th) {
            }
            instance.recycle();
            obtain.recycle();
            return z;
        }

    }

    /**
     * Code 2; the proxy shows how the reply int maps to the boolean.
     */
    boolean isTrackingEnabled();

    String getOaid();
}
