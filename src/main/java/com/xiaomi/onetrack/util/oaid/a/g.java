/*
 * Proxy side of a remote interface with four operations, carried by a_3 over a supplied IBinder.
 * a, b and d each write an interface token, send a fixed transaction code (2, 3 and 6
 * respectively) and read the reply, while c answers locally. Each remote call obtains two parcels
 * and recycles them in finally. Errors never reach the caller: a falls back to false and b to
 * null.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface g extends IInterface {
    String b();

    void d();

    boolean c();

    boolean a();

    public static abstract class a_2 extends Binder implements g {
        public static class a_3 implements g {
            private IBinder a;

            public a_3(IBinder binder){
                this.a = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder(){
                return a;
            }

            @Override
            public boolean a() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    // The reply is read as a status int where 0 means true. A reply of 0 yields
                    // true, while 1 or any other value yields false, as does any failure before
                    // this point.
                    if (reply.readInt() == 0) {
                        result = true;
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean c() {
                // Answers without touching the binder, so the result is false whatever the remote
                // side holds.
                return false;
            }

            @Override
            public String b() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 215));
                    this.a.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable ex) {
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void d() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 196));
                    // From the caller's view nothing comes back: no result is returned and
                    // failures are dropped without logging.
                    this.a.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable ex) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
