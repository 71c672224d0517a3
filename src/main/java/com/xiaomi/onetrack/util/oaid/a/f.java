/*
 * Binder glue for a remote interface with one call, a(), which returns a string. b registers a
 * subclass as the local implementation, and b.a(IBinder) yields that local object or an a_2 proxy
 * that makes the call as transaction 1.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface f extends IInterface {
    String a();

    public static abstract class b extends Binder implements f {

        public b() {
            // Registering this object lets queryLocalInterface on its own binder return it
            // directly in the same process, with no parceling.
            attachInterface(this, Base64DecryptUtils.decrypt(new byte[]{}, 214));
        }

        /**
         * This is an instance method, so it needs a b object; a null binder gives null.
         */
        public f a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            if (iInterface == null || !(iInterface instanceof f)) {
                return new a_2(binder);
            }
            return (f) iInterface;
        }
    }

    public static class a_2 implements f {
        private IBinder a;

        public a_2(IBinder binder) {
            this.a = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.a;
        }

        @Override
        public String a() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 101));
                this.a.transact(1, data, reply, 0);
                reply.readException();
                // The finally block still recycles both parcels after this return, and any
                // Throwable gives null instead.
                return reply.readString();
            } catch (Throwable ex) {
                ex.printStackTrace();
                return null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
