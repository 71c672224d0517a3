/*
 * Client side of a binder call that fetches an identifier string from another process. IOaidProxy
 * wraps a remote IBinder, sends transaction code 3 with an interface token and no arguments, and
 * reads the string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaid extends IInterface {

    final class IOaidProxy implements IOaid {
        private IBinder remote;

        public IOaidProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            String str = null;
            Parcel instance = Parcel.obtain();
            Parcel obtain = Parcel.obtain();
            // Any failure, including a remote exception rethrown by readException, is printed and
            // yields null; both parcels are recycled either way because the catch swallows every
            // Throwable.
            try {
                instance.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                this.remote.transact(3, instance, obtain, 0);
                obtain.readException();
                str = obtain.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            instance.recycle();
            obtain.recycle();
            return str;
        }
    }

    String getOaid();
}
