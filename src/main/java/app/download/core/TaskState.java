/*
 * Mutable download record for one package, created or updated by DownloadReceiver; active starts
 * true.
 */
package app.download.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TaskState {
    /**
     * Holds its own codes, not the broadcast codes: 1 started, 3 progressing, 2 paused, 5
     * cancelled.
     */
    public int status;
    public int progress;
    public boolean active = true;

    public TaskState(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 73) + progress
                + Base64DecryptUtils.decrypt(new byte[]{}, 132) + active + Base64DecryptUtils.decrypt(new byte[]{}, 111) + status + "}";
    }
}
