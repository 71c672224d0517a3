/*
 * Binder plumbing for a remote identifier query that takes three strings.
 * OaidQueryStub.asInterface returns the local object when the binder lives in this process and
 * implements IOaidQuery. Otherwise it wraps the binder in OaidQueryProxy, whose queryId marshals
 * the call.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidQuery extends IInterface {

    abstract class OaidQueryStub extends Binder implements IOaidQuery {
        public OaidQueryStub() {
        }

        public static IOaidQuery asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 155));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidQuery)) {
                return new OaidQueryProxy(obj);
            }
            return (IOaidQuery) queryLocalInterface;
        }

        public static class OaidQueryProxy implements IOaidQuery {
            public IBinder remote;

            public OaidQueryProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryId(String str, String str2, String str3) {
                String str4 = null;
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    // The three strings are written in argument order after the token, and the
                    // remote side must read them back in that same order under transaction code 1.
                    instance.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                    instance.writeString(str);
                    instance.writeString(str2);
                    instance.writeString(str3);
                    this.remote.transact(1, instance, obtain, 0);
                    obtain.readException();
                    str4 = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    instance.recycle();
                    obtain.recycle();
                    throw th;
                }
                instance.recycle();
                obtain.recycle();
                return str4;
            }
        }
    }
}
