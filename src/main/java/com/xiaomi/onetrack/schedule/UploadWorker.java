/*
 * Drains stored events to the network in bounded rounds. upload first passes canUpload, which
 * requires the config check to allow it, a connected network and a non-zero event count in
 * EventStore. Each round deletes expired events, loads a pending batch, requests every event's
 * appId URL through HttpHelper.isUrlReachable and sorts the events' eventType ids into reached and
 * unreached lists. Reached ids are deleted and unreached ones passed to markUploadedByIds. Rounds
 * stop when a batch is empty or flagged finished, and any Throwable ends the pass with a log line.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event.model.TrackEvent;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class UploadWorker {
    private static final String TAG = null;

    /**
     * 准备上传事件
     * 并非直接访问发送的数据库操作，需要先校验配置项
     * 校验通过之后才可以访问数据库
     */
    public static void upload() {
        try {
            if (canUpload()) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{66, 71, 115, 72, 97, 119, 74, 115, 67, 49, 52, 117, 81, 105, 49, 77, 75, 69, 48, 47, 10}, 84), HexDecryptUtils.decrypt(new byte[]{}, 170));
                // The bound runs i from 0 through 20, so a single call handles at most 21 batches.
                for (int i = 0; i <= 20; i++) {

                    // 清空所有符合删除条件的事件
                    EventStore.getInstance().deleteExpiredEvents();

                    // 查询最新发送数据
                    PendingBatch pendingEvents = EventStore.getInstance().loadPendingEvents();

                    // 检查查询结果
                    if (pendingEvents == null || pendingEvents.events == null ||
                            pendingEvents.events.size() <= 0) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 80));
                        break;
                    }

                    final ArrayList<Integer> sentEvents = new ArrayList<>();
                    final ArrayList<Integer> failEvents = new ArrayList<>();
                    for (TrackEvent unit : pendingEvents.events) {

                        // Each check is a blocking network request made in turn on the calling
                        // thread, the scheduler's handler thread when triggered from there.
                        boolean isConnected = HttpHelper.isUrlReachable(unit.getAppId());
                        int eventType = unit.getEventType();
                        if (isConnected) {
                            // The list holds eventType values, not indexes, so entries sharing a
                            // type add the same id more than once.
                            sentEvents.add(eventType);
                        } else {
                            failEvents.add(eventType);
                        }
                    }

                    // 更新数据库的状态
                    if (sentEvents.size() > 0) {
                        // Ids go to EventStore only when there are any, avoiding an empty delete.
                        EventStore.getInstance().deleteByIds(sentEvents);
                    }
                    if (failEvents.size() > 0) {
                        EventStore.getInstance().markUploadedByIds(failEvents);
                    }

                    // A finished batch ends the loop after its results are stored, even if fewer
                    // than 21 rounds ran.
                    if (pendingEvents.finished) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 5));
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps errors from the store or network from escaping into the
            // handler thread.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
        }
    }

    /**
     * 根据条件，判断当前是否符合上传条件
     */
    private static boolean canUpload() {
        // The config check comes first, the network check next, and the database count last.
        if (ConfigUtils.isBlocked(HexDecryptUtils.decrypt(new byte[]{}, 135))) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 9));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            return false;
        }
        // With nothing stored there is no batch to load, so the loop is skipped entirely.
        if (EventStore.getInstance().getEventCount() == 0) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            return false;
        }
        return true;
    }
}
