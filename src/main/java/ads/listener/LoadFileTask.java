/*
 * Background task scheduled by BitmapCache.loadCachedOrFetch. It decodes the file whose path
 * memoryCache holds for the url and posts a successful result to the main thread through
 * DeliverBitmapRunnable. Errors go straight to the listener from the worker thread, not through
 * the main thread.
 */
package ads.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task.Task;
import app.util.Logger2;
import app.util.MainThread2;

import java.io.File;

public class LoadFileTask extends Task {

    public final BitmapCache cache;
    public final String url;
    public final BitmapCache.ImageLoadListener listener;

    public LoadFileTask(BitmapCache cache, String url, BitmapCache.ImageLoadListener listener) {
        super();
        this.cache = cache;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        File file = new File((String) cache.memoryCacheOf(cache).get(url));
        // The path is read when the task runs, not when it is scheduled, so a file removed in
        // between, for example by ensureDirectory, leads to onError.
        if (file.exists()) {
            try {
                String cacheDir = Base64DecryptUtils.decrypt(new byte[]{}, 21);
                Logger2.logTrace(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 182) + cache.memoryCacheOf(cache).get(url));
                Bitmap bm = BitmapFactory.decodeFile((String) cache.memoryCacheOf(cache).get(url));
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 116) + (bm == null));
                String image = HexDecryptUtils.decrypt(new byte[]{}, 230);
                Logger2.logTrace(image, HexDecryptUtils.decrypt(new byte[]{}, 73) + bm.getByteCount() + HexDecryptUtils.decrypt(new byte[]{}, 207) + cache.formatByteCount(bm.getByteCount()));
                if (bm != null) {
                    MainThread2.getHandler().post(new DeliverBitmapRunnable(this, bm));
                }
            } catch (Throwable e) {
                listener.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 33));
                e.printStackTrace();
            }
        } else {
            listener.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 252));
        }
    }
}
