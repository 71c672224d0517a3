/*
 * Runnable that writes a captured list of items through a ConfigStore when it is executed, so the
 * caller can hand the insert to another thread. The list is kept by reference and read only at run
 * time.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {

    public final ArrayList items;

    public final ConfigStore store;

    public BatchInsertTask(ConfigStore configStore, ArrayList arrayList) {
        this.store = configStore;
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 7) + this.items);
        }
        ConfigStore.saveItemsFor(this.store, this.items);
    }
}
