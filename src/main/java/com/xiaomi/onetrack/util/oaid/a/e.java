/*
 * Client-side binder access for a remote interface. a_2.a turns an IBinder into an e, using an
 * implementation in the same process when there is one and otherwise wrapping the binder in the
 * a_3 proxy. The proxy's a method sends three strings as transaction 1 and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface e extends IInterface {

    public static abstract class a_2 extends Binder implements e {

        public static e a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 232));
            // A local object that is not an e is handled like a remote one, so the caller still
            // gets a working proxy.
            if (iInterface == null || !(iInterface instanceof e)) {
                return new a_3(binder);
            }
            return (e) iInterface;
        }

        public static class a_3 implements e {
            public IBinder a;

            public a_3(IBinder binder) {
                this.a = binder;
            }

            public String a(String first, String second, String third){
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // Failure at any step, including a remote exception raised by readException,
                    // is printed and leaves result null; both parcels are recycled either way.
                    this.a.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.a;
            }
        }
    }
}
