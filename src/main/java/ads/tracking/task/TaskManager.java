/*
 * Evaluates configured task rules against incoming events and elapsed app time, and records which
 * rule nodes have matched so that a finished task can be reported. runTasks is the entry point.
 * Callers pass an event flag and payload, and the timer calls it every five seconds with a fixed
 * flag and no payload. It adds time spent, then sends each node of every loaded SessionInfo
 * through processTaskItem, which runs the seven position handlers in turn. A handler whose node
 * matches records it through addChild or addAlias, chosen by the node's value. hasPendingSubTasks
 * then compares node map sizes, and when it returns true, notifyTaskState reports the session,
 * removes the recorded entries and resets counters. Counters, timestamps and the stored date live
 * in MmkvStore under keys built from a decoded prefix plus node name and URL, and the time fields
 * of the shared instance mirror some of them in memory.
 */
package ads.tracking.task;

import android.text.TextUtils;

import analytics.core.AnalyticsSdk;
import tracking.core.model.SessionInfo;
import app.http.client.HttpClientManager;
import app.http.client.HttpResponse;
import app.task.ThreadManager;
import app.util.Logger2;
import app.util.MmkvStore;
import app.util.StringCodec;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.app.events.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance holding the time counters, the timer and the two listeners used by the rule
 * handlers and notifyTaskState. Timer ticks run runTasks on the Timer's own thread, so these
 * public fields are read and written both from that thread and from whichever thread calls
 * runTasks directly.
 */
public class TaskManager {

    /**
     * Created once by startTimer, which schedules runTasks on it every 5000 ms after a first delay
     * of 5000 ms.
     */
    public Timer timer;
    /**
     * Foreground seconds accumulated across process runs. loadState reads it from MmkvStore and
     * updateTimeCounters advances and persists it. processTypeOne compares it with a node's order
     * when minValue is 1.
     */
    public long totalSeconds = 0;

    /**
     * Grows only while isDateChanged returns true. processTypeOne uses it for minValue 2.
     */
    public long daySeconds = 0;
    /**
     * Never loaded or persisted in the shown code, so it starts at 0 in each process and counts
     * only time ticked since then. processTypeOne uses it for minValue 3.
     */
    public long sessionSeconds = 0;

    /**
     * Grows only while isWithinOneDay holds, and loadState zeroes it when that window has passed.
     * processTypeOne uses it for minValue 4 with a strict greater-than.
     */
    public long recentSeconds = 0;

    public static TaskManager instance;
    /**
     * Epoch seconds of the last time update. It stays 0 until loadState runs, and while it is 0
     * updateTimeCounters adds nothing at all.
     */
    public long lastTickSeconds = 0;

    /**
     * Called from notifyTaskState, and may be null, in which case that notification is skipped.
     */
    public CompleteListener taskListener;
    /**
     * notifyTaskState calls onError on both the success path and the failure path, and a stored
     * flag is written only when this is set.
     */
    public ErrorListener reporter;
    /**
     * Set before the Timer is created, so startTimer builds at most one Timer even though runTasks
     * calls it on every event that gets through its filters.
     */
    public boolean timerStarted = false;

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Position 6 rule for target events. It adds the payload's count value to a per-URL running
     * total and fails while that total is below the node's rank. Once the total reaches the rank,
     * it runs the version, count and probability checks before recording the node. It returns true
     * whenever the event or the node does not apply, so a node of another position never counts as
     * a failure.
     */
    public final boolean processTypeSix(SessionInfo.SessionNode sessionNode, String reportTitle, HashMap<String, String> payload) {
        if (!isTargetEvent(reportTitle, payload)) {
            return true;
        }
        if (null == payload) {
            return true;
        }
        int pos = sessionNode.getPosition();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        String str = null;
        String tag = null;
        // Only a position 6 node whose payload contains the decoded key reaches the counting
        // branch. Every other node is logged and passes with true.
        if (6 == pos && payload.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 103) + name + HexDecryptUtils.decrypt(new byte[]{}, 90) + url;
            tag = HexDecryptUtils.decrypt(new byte[]{}, 249);
            Logger2.logDebug(tag, str);

            // Integer.parseInt throws on a null or non-numeric value. Nothing in this class
            // catches that, so the exception propagates out through processTaskItem and runTasks.
            int countFlag = Integer.parseInt(payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 115)));
            // The three-argument node adds the amount rather than 1. For example, with 3 stored
            // and a count of 2, the key now holds 5 and hits is 5. With a rank of 6 the node fails
            // until a later event lifts the total to 6 or more.
            int hits = node(HexDecryptUtils.decrypt(new byte[]{}, 29) + sessionNode.getUrl(), countFlag, 0);
            int hints = sessionNode.getRank();

            str = Base64DecryptUtils.decrypt(new byte[]{}, 41) + hits + Base64DecryptUtils.decrypt(new byte[]{}, 32) + hints;
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            Logger2.logDebug(tag, str);
            if (hits < hints) {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 102) + name + HexDecryptUtils.decrypt(new byte[]{}, 229) + url;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 247);
                Logger2.logDebug(tag, str);
                return false;
            } else {
                String runFlag = sessionNode.getValue();
                boolean result = isEligibleForRetryFive(sessionNode, reportTitle, payload);
                str = HexDecryptUtils.decrypt(new byte[]{}, 91) + name + HexDecryptUtils.decrypt(new byte[]{}, 247) + url + HexDecryptUtils.decrypt(new byte[]{}, 204) + runFlag + HexDecryptUtils.decrypt(new byte[]{}, 74) + result;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 177);
                Logger2.logDebug(tag, str);
                if (result) {
                    // When the node's value equals the decoded string, the node goes to addChild.
                    // Any other value, including null, goes to addAlias. The same split appears in
                    // every handler, each with its own decoded string.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 117).equals(runFlag)) {
                        sessionNode.addChild(url, sessionNode);
                    } else {
                        sessionNode.addAlias(url, sessionNode);
                    }
                    str = HexDecryptUtils.decrypt(new byte[]{}, 150) + name + Base64DecryptUtils.decrypt(new byte[]{}, 248) + url;
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                    Logger2.logDebug(tag, str);
                    return true;
                } else {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 154) + name + HexDecryptUtils.decrypt(new byte[]{}, 58) + url;
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 131);
                    Logger2.logDebug(tag, str);
                    return false;
                }
            }
        } else {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 172) + name + HexDecryptUtils.decrypt(new byte[]{}, 185) + url;
            tag = HexDecryptUtils.decrypt(new byte[]{}, 228);
            Logger2.logDebug(tag, str);
            return true;
        }
    }

    /**
     * The checks are short-circuited in order. passesProbability, and with it the first-seen
     * timestamp it may write, runs only after the count check has passed, and that count check has
     * already incremented its counter.
     */
    public final boolean passesLimitCheck(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        boolean result = false;
        if (passesCountCheck(sessionNode, flag, payload) && passesProbability(sessionNode, payload)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads a decoded field from the payload. If the field contains one decoded marker, the flag
     * must equal one decoded value; otherwise it must equal another. A null payload, a missing or
     * empty field, or a mismatch all give false.
     */
    public final boolean isTargetEvent(String flag, HashMap<String, String> payload) {
        if (null != payload) {
            String eventFlag = payload.get(HexDecryptUtils.decrypt(new byte[]{}, 223));
            if (!TextUtils.isEmpty(eventFlag)) {
                if (eventFlag.contains(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                    if (flag.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
                        return true;
                    }
                } else if (flag.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * processTypeTwo uses this. It runs the version check and then the probability roll, with no
     * count check, because checkTaskLimit has already applied the counting rule.
     */
    public final boolean isEligibleForRetry(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        return matchesVersion(sessionNode, flag, payload) && passesProbability(sessionNode, payload);
    }

    /**
     * Position 4 rule. It matches the node's target against the report title, ignoring case,
     * without using isTargetEvent. Unlike the other handlers, a title that does not match returns
     * false rather than true, while a node of another position still returns true.
     */
    public final boolean processTypeFour(SessionInfo.SessionNode sessionNode, String reportTitle, HashMap<String, String> payload) {
        if (4 != sessionNode.getPosition()) {
            return true;
        }
        String str = null;
        String tag = null;
        String eventFlag = sessionNode.getTarget();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        if (eventFlag.equalsIgnoreCase(reportTitle)) {
            // This combines passesCountCheck and passesProbability only. The version check is not
            // applied at this position.
            boolean passedLimitCheck = passesLimitCheck(sessionNode, reportTitle, payload);
            str = Base64DecryptUtils.decrypt(new byte[]{}, 251) + name + Base64DecryptUtils.decrypt(new byte[]{}, 162) + url + HexDecryptUtils.decrypt(new byte[]{}, 162) + eventFlag + Base64DecryptUtils.decrypt(new byte[]{}, 254) + passedLimitCheck;
            tag = HexDecryptUtils.decrypt(new byte[]{}, 208);
            Logger2.logDebug(tag, str);
            if (passedLimitCheck) {
                String runFlag = sessionNode.getValue();
                if (HexDecryptUtils.decrypt(new byte[]{}, 82).equals(runFlag)) {
                    sessionNode.addChild(url, sessionNode);
                } else {
                    sessionNode.addAlias(url, sessionNode);
                }
                str = HexDecryptUtils.decrypt(new byte[]{}, 120) + name + HexDecryptUtils.decrypt(new byte[]{}, 232) + url;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 202);
                Logger2.logDebug(tag, str);
                return true;
            } else {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 112) + name + Base64DecryptUtils.decrypt(new byte[]{}, 185) + url;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                Logger2.logDebug(tag, str);
                return false;
            }
        } else {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 76) + eventFlag;
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 174);
            Logger2.logDebug(tag, str);
            return false;
        }
    }

    /**
     * Any nonzero active flag from AnalyticsSdk suppresses all handling, including the listener
     * callbacks. With success true, it stores a flag, notifies the reporter and the listener, and
     * returns without reading sessionInfo. With success false and a non-null session, it notifies
     * the reporter with the title, sends the report through reportTasks, and then removes every
     * recorded child and alias while resetting their counters.
     */
    public void notifyTaskState(boolean success, SessionInfo sessionInfo) {
        int flag = AnalyticsSdk.getInstance().getActiveFlag();
        if (0 != flag) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 167) + flag + Base64DecryptUtils.decrypt(new byte[]{}, 14);
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 75);
            Logger2.logDebug(tag, str);
            return;
        }

        if (success) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 221) + success;
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 142);
            Logger2.logDebug(tag, str);

            // The stored flag is written only when a reporter is set, so without a reporter the
            // success path leaves no trace in MmkvStore.
            if (null != reporter) {
                MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 23), true);
                reporter.onError(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            }

            if (null != taskListener) {
                taskListener.onComplete();
            }
            return;
        }

        if (null == sessionInfo) {
            return;
        }

        List<SessionInfo.SessionNode> nodes = sessionInfo.getNodes();
        if (null != reporter) {
            String title = sessionInfo.getTitle();
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 76) + title;
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 12);
            Logger2.logDebug(tag, str);
            reporter.onError(title);
            // On the failure path, the listener fires only when the title equals a decoded value,
            // and only if a reporter is also set, because this check sits inside the reporter
            // branch.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 252).equals(title)) {
                if (null != taskListener) {
                    taskListener.onComplete();
                }
            }
        }
        // reportTasks hands its request to a background thread, so the removal and counter resets
        // below go ahead without waiting for the server's answer.
        reportTasks(sessionInfo);
        for (SessionInfo.SessionNode node : nodes) {
            ConcurrentHashMap<String, SessionInfo.SessionNode> nodeMap = node.getNodeMap();
            if ((null != nodeMap) && (nodeMap.size() > 0)) {
                Set<String> keys = nodeMap.keySet();
                // Iterating a ConcurrentHashMap key set never throws
                // ConcurrentModificationException, so removing entries through removeChild during
                // this loop does not break the iteration.
                for (String key : keys) {
                    SessionInfo.SessionNode child = nodeMap.get(key);
                    String name = child.getName();
                    String url = child.getUrl();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 1).equals(name)) {
                        MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 237), true);
                    }
                    // The counter key is built from the recorded child's name and URL, not the
                    // parent node's. Setting it to 0 means the next increment by passesCountCheck
                    // or node returns 1.
                    setCounter(HexDecryptUtils.decrypt(new byte[]{}, 18) + name + url, 0);
                    node.removeChild(key);

                    String hitsFlag = HexDecryptUtils.decrypt(new byte[]{}, 18) + name + url;
                    // Sizes 1, 2 and 5 are also the modes in which passesProbability requires its
                    // prefix+name+URL integer to be 0. The marker of 1 is written only for those
                    // sizes of the parent node.
                    if (1 == node.getSize() || (2 == node.getSize()) || (5 == node.getSize())) {
                        MmkvStore.putInt(hitsFlag, 1);
                    }
                }
            }

            ConcurrentHashMap<String, SessionInfo.SessionNode> aliasMap = node.getAliasMap();
            if ((null != aliasMap) && (aliasMap.size() > 0)) {
                Set<String> keys = aliasMap.keySet();
                for (String key : keys) {
                    SessionInfo.SessionNode child = aliasMap.get(key);
                    String name = child.getName();
                    String url = child.getUrl();
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 218).equals(name)) {
                        MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 198), true);
                    }
                    setCounter(Base64DecryptUtils.decrypt(new byte[]{}, 219) + name + url, 0);
                    node.removeAlias(key);

                    String hitsFlag = HexDecryptUtils.decrypt(new byte[]{}, 44) + name + url;
                    if (1 == node.getSize() || (2 == node.getSize()) || (5 == node.getSize())) {
                        MmkvStore.putInt(hitsFlag, 1);
                    }
                }
            }
        }
    }

    public void setListener(CompleteListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Returns the conjunction of two flags, each overwritten by every node whose first map is
     * non-empty. The result therefore reflects the last such node, not all nodes. For example,
     * node A with 2 sub-nodes and 1 map entry sets the flag false, but a later node B with 1 and 1
     * sets it back to true. A session with no nodes, or only empty maps, returns true.
     */
    public final boolean hasPendingSubTasks(SessionInfo sessionInfo) {
        // Both flags keep their last value when a node has no maps to compare.
        boolean hasAliasMap = true;
        boolean hasNodeMap = true;
        List<SessionInfo.SessionNode> nodes = sessionInfo.getNodes();
        for (SessionInfo.SessionNode node : nodes) {
            ConcurrentHashMap<String, SessionInfo.SessionNode> nodeMap = node.getSubNodes();
            ConcurrentHashMap<String, SessionInfo.SessionNode> aliasMap = node.getNodeMap();
            if ((null != nodeMap) && (null != aliasMap)) {
                int count1 = nodeMap.size();
                int count2 = aliasMap.size();
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 211));
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 111));
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 62));
                String str = node.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 180) + count1 + HexDecryptUtils.decrypt(new byte[]{}, 8) + count2;
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 30);
                Logger2.logDebug(tag, str);
                // The first flag turns false only when the sub-node map holds more entries than
                // the node map. Equal sizes count as satisfied.
                if (count1 > 0) {
                    if (count1 > count2) {
                        hasAliasMap = false;
                        str = HexDecryptUtils.decrypt(new byte[]{}, 0);
                        tag = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                        Logger2.logDebug(tag, str);
                    } else {
                        hasAliasMap = true;
                    }
                }
            }

            ConcurrentHashMap<String, SessionInfo.SessionNode> nodeMap2 = node.getLinks();
            ConcurrentHashMap<String, SessionInfo.SessionNode> aliasMap2 = node.getAliasMap();
            if ((null != nodeMap2) && (null != aliasMap2)) {
                int count1 = nodeMap2.size();
                int count2 = aliasMap2.size();
                String str = node.getName() + HexDecryptUtils.decrypt(new byte[]{}, 83) + count1 + Base64DecryptUtils.decrypt(new byte[]{}, 44) + count2;
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 73);
                Logger2.logDebug(tag, str);
                // The second flag turns false only when links exist but the alias map is empty.
                // Any alias entry at all satisfies it, whatever its size.
                if (count1 > 0) {
                    if (count2 > 0) {
                        hasNodeMap = true;
                    } else {
                        hasNodeMap = false;
                        str = HexDecryptUtils.decrypt(new byte[]{}, 79);
                        tag = HexDecryptUtils.decrypt(new byte[]{}, 116);
                        Logger2.logDebug(tag, str);
                    }
                }
            }
        }
        String str = sessionInfo.getTitle() + HexDecryptUtils.decrypt(new byte[]{}, 168) + hasAliasMap + Base64DecryptUtils.decrypt(new byte[]{}, 60) + hasNodeMap;
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 107);
        Logger2.logDebug(tag, str);
        return hasAliasMap && hasNodeMap;
    }

    /**
     * processTypeTwo calls this with the node's hits value as the rule selector. A per-name
     * counter is incremented first on every call, whatever the rule; only rule 3 reads that
     * result. Selectors other than 1 to 4 fall through and return false. parseInt throws if the
     * payload lacks the decoded count key.
     */
    public final boolean checkTaskLimit(int position, SessionInfo.SessionNode sessionNode, HashMap<String, String> payload) {
        int countFlag = Integer.parseInt(payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 55)));
        String hitsFlag = Base64DecryptUtils.decrypt(new byte[]{}, 71) + sessionNode.getName();
        int hits = node(hitsFlag, 0);
        boolean result = false;
        switch (position) {
            // Rule 1: when the payload count reaches the rank, a per name+URL counter is
            // incremented and must reach the order. Below the rank, that counter is set to -1, so
            // the next qualifying event brings it only to 0. For example, with order 2, two
            // qualifying events in a row are then needed before the rule passes.
            case 1:
                hitsFlag = HexDecryptUtils.decrypt(new byte[]{}, 202) + sessionNode.getName() + sessionNode.getUrl();
                if (countFlag >= sessionNode.getRank()) {
                    hits = node(hitsFlag, 0);
                    if (hits >= sessionNode.getOrder()) {
                        result = true;
                    }
                } else {
                    setCounter(hitsFlag, -1);
                }
                break;
            // Rule 2 is rule 1 without the reset, so events with a count below the rank leave the
            // counter untouched.
            case 2:
                hitsFlag = Base64DecryptUtils.decrypt(new byte[]{}, 235) + sessionNode.getName() + sessionNode.getUrl();
                if (countFlag >= sessionNode.getRank()) {
                    hits = node(hitsFlag, 0);
                    if (hits >= sessionNode.getOrder()) {
                        result = true;
                    }
                }
                break;
            // Rule 3 runs only while the per-name call count is at most the order. It adds the
            // payload count to a running sum and divides by the order. For example, order 4 and a
            // sum of 6 give 1.5, which passes a rank of 1. Since the call count is at least 1
            // after the increment, an order of 0 never reaches the division.
            case 3:
                if (hits <= sessionNode.getOrder()) {
                    hitsFlag = Base64DecryptUtils.decrypt(new byte[]{}, 147) + sessionNode.getHits() + sessionNode.getUrl();
                    hits = node(hitsFlag, countFlag, 0);
                    float percent = hits * 1.0f / sessionNode.getOrder();
                    if (percent >= sessionNode.getRank()) {
                        result = true;
                    }
                }
                break;
            // Rule 4 adds the payload count to a running sum keyed by the node's hits value and
            // URL, and passes once that sum reaches the rank.
            case 4:
                hitsFlag = Base64DecryptUtils.decrypt(new byte[]{}, 167) + sessionNode.getHits() + sessionNode.getUrl();
                hits = node(hitsFlag, countFlag, 0);
                if (hits >= sessionNode.getRank()) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * processTypeThree uses this. It runs version, count and probability in that order,
     * short-circuited, so a version mismatch leaves the count counter and probability state
     * untouched.
     */
    public final boolean isEligibleForStart(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        return matchesVersion(sessionNode, flag, payload) && passesCountCheck(sessionNode, flag, payload) && passesProbability(sessionNode, payload);
    }

    /**
     * Position 7 rule. Only one decoded report title is handled. Any other title, a null payload,
     * or a node of another position returns true without side effects.
     */
    public final boolean processTypeSeven(SessionInfo.SessionNode sessionNode, String reportTitle, HashMap<String, String> payload) {
        if (!reportTitle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
            return true;
        }

        if (null == payload) {
            return true;
        }
        int pos = sessionNode.getPosition();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        if (7 != sessionNode.getPosition()) {
            return true;
        }

        String str = null;
        String tag = null;

        String runFlag = sessionNode.getValue();
        // Failing here returns false after logging, and any count increment made by
        // passesCountCheck during the check stays stored.
        boolean result = isEligibleForSeven(sessionNode, reportTitle, payload);

        str = HexDecryptUtils.decrypt(new byte[]{}, 92) + name + Base64DecryptUtils.decrypt(new byte[]{}, 223) + pos + Base64DecryptUtils.decrypt(new byte[]{}, 246) + url + Base64DecryptUtils.decrypt(new byte[]{}, 127) + result;
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 109);
        Logger2.logDebug(tag, str);
        if (result) {
            if (HexDecryptUtils.decrypt(new byte[]{}, 2).equals(runFlag)) {
                sessionNode.addChild(url, sessionNode);
            } else {
                sessionNode.addAlias(url, sessionNode);
            }
            str = Base64DecryptUtils.decrypt(new byte[]{}, 142) + name + HexDecryptUtils.decrypt(new byte[]{}, 217) + url;
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 109);
            Logger2.logDebug(tag, str);
            return true;
        } else {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 182) + name + HexDecryptUtils.decrypt(new byte[]{}, 134) + url;
            tag = HexDecryptUtils.decrypt(new byte[]{}, 75);
            Logger2.logDebug(tag, str);
            return false;
        }
    }

    /**
     * Time-based rule for position 1. It first brings the time counters up to date so the
     * comparisons use current seconds, then minValue chooses which counter is compared with the
     * node's order. For example, with minValue 1 and order 600, the node is recorded once
     * totalSeconds reaches 600 and the roll passes. The outcome is only logged, because the method
     * returns nothing to processTaskItem.
     */
    public final void processTypeOne(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        boolean result = false;
        String str = null;
        String tag = null;
        if (1 != sessionNode.getPosition()) {
            return;
        }

        updateTimeCounters();

        int order = sessionNode.getOrder();
        int minValue = sessionNode.getMinValue();
        String url = sessionNode.getUrl();
        String runFlag = sessionNode.getValue();

        // The roll runs before the time conditions are tested. Its side effects, such as the
        // first-seen timestamp for sizes 5 and 6, therefore happen on every call for a position 1
        // node, even when no time threshold is met.
        boolean passedProbability = passesProbability(sessionNode, payload);
        str = Base64DecryptUtils.decrypt(new byte[]{}, 142) + url + Base64DecryptUtils.decrypt(new byte[]{}, 26) + runFlag + HexDecryptUtils.decrypt(new byte[]{}, 237) + minValue + HexDecryptUtils.decrypt(new byte[]{}, 43) + order;
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        Logger2.logDebug(tag, str);

        str = Base64DecryptUtils.decrypt(new byte[]{}, 13) + totalSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 67) + daySeconds + Base64DecryptUtils.decrypt(new byte[]{}, 131) + sessionSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 58) + recentSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 164) + passedProbability;
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 43);
        Logger2.logDebug(tag, str);

        // The conditions form an else-if chain on minValue, so at most one counter is compared. A
        // minValue outside 1 to 4 never records the node.
        if ((minValue == 1) && (totalSeconds >= order) && passedProbability) {
            result = true;
            // This comparison is negated compared with the other handlers. A value equal to the
            // decoded string goes to addChild; any other value, including null, goes to addAlias.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 12).equals(runFlag)) {
                sessionNode.addAlias(url, sessionNode);
            } else {
                sessionNode.addChild(url, sessionNode);
            }
        } else if ((minValue == 2) && isDateChanged() && (daySeconds >= order) && passedProbability) {
            result = true;
            if (!HexDecryptUtils.decrypt(new byte[]{}, 8).equals(runFlag)) {
                sessionNode.addAlias(url, sessionNode);
            } else {
                sessionNode.addChild(url, sessionNode);
            }
        } else if ((minValue == 3) && (sessionSeconds >= order) && passedProbability) {
            result = true;
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 86).equals(runFlag)) {
                sessionNode.addAlias(url, sessionNode);
            } else {
                sessionNode.addChild(url, sessionNode);
            }
        } else if ((minValue == 4) && (recentSeconds > order) && passedProbability) {
            result = true;
            if (!HexDecryptUtils.decrypt(new byte[]{}, 149).equals(runFlag)) {
                sessionNode.addAlias(url, sessionNode);
            } else {
                sessionNode.addChild(url, sessionNode);
            }
        }
        str = Base64DecryptUtils.decrypt(new byte[]{}, 155) + result;
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 194);
        Logger2.logDebug(tag, str);
    }

    // True when the stored date string equals today's date.
    public final boolean isDateChanged() {
        String historyString = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 34), "");
        String currentDate = getCurrentDate();
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 15) + historyString + Base64DecryptUtils.decrypt(new byte[]{}, 150) + currentDate;
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 9);
        Logger2.logDebug(tag, str);
        // The stored text is compared as plain text with the output of getCurrentDate, so it only
        // matches when both were formatted with the same pattern.
        return historyString.equals(currentDate);
    }

    /**
     * An order of 0 disables the check. Otherwise, each call increments a per name+URL counter and
     * passes once it reaches the order. For example, order 3 fails on the first two calls and
     * passes from the third call on. The counter grows on every call, including calls whose later
     * checks fail.
     */
    public final boolean passesCountCheck(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        boolean result = false;
        String str = null;
        String tag = null;
        int hitCount = sessionNode.getOrder();
        if (0 == hitCount) {
            return true;
        }
        String hitsFlag = sessionNode.getName();
        String url = sessionNode.getUrl();
        int hits = node(Base64DecryptUtils.decrypt(new byte[]{}, 211) + hitsFlag + url, 0);
        str = Base64DecryptUtils.decrypt(new byte[]{}, 44) + flag + Base64DecryptUtils.decrypt(new byte[]{}, 142) + url + Base64DecryptUtils.decrypt(new byte[]{}, 200) + hits + Base64DecryptUtils.decrypt(new byte[]{}, 206) + hitCount;
        tag = HexDecryptUtils.decrypt(new byte[]{}, 217);
        Logger2.logDebug(tag, str);
        if (hits >= hitCount) {
            result = true;
        } else {
            str = HexDecryptUtils.decrypt(new byte[]{}, 189) + flag + Base64DecryptUtils.decrypt(new byte[]{}, 83) + url + Base64DecryptUtils.decrypt(new byte[]{}, 87) + hits + Base64DecryptUtils.decrypt(new byte[]{}, 206) + hitCount;
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 81);
            Logger2.logDebug(tag, str);
        }
        return result;
    }

    /**
     * Position 3 rule for target events. A node level of 0 accepts any event type, while any other
     * level must equal the type that getTaskType derives from the payload. It returns true for
     * nodes of other positions, and false when the level or the eligibility checks fail.
     */
    public final boolean processTypeThree(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        if (!isTargetEvent(flag, payload)) {
            return true;
        }
        if (null == payload) {
            return true;
        }
        boolean result = false;
        String str = null;
        String tag = null;
        int pos = sessionNode.getPosition();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        int parentPos = sessionNode.getLevel();
        // getTaskType runs before the position test, so it runs for target events at every node.
        // It calls toLowerCase on its payload field, so a payload without that field throws a
        // NullPointerException here.
        int eventPos = getTaskType(payload);
        if (3 == pos) {
            // For example, a level of 2 with a payload whose type resolves to 2 proceeds to the
            // checks. A level of 2 with a payload type of 3 is logged and returns false.
            if ((0 == parentPos) || (parentPos == eventPos)) {
                String runFlag = sessionNode.getValue();
                boolean retryResult = isEligibleForStart(sessionNode, flag, payload);
                str = Base64DecryptUtils.decrypt(new byte[]{}, 204) + name + HexDecryptUtils.decrypt(new byte[]{}, 17) + url + Base64DecryptUtils.decrypt(new byte[]{}, 29) + pos + HexDecryptUtils.decrypt(new byte[]{}, 182) + eventPos + Base64DecryptUtils.decrypt(new byte[]{}, 217) + parentPos + Base64DecryptUtils.decrypt(new byte[]{}, 212) + retryResult;
                tag = HexDecryptUtils.decrypt(new byte[]{}, 33);
                Logger2.logDebug(tag, str);
                if (retryResult) {
                    result = true;
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 176).equals(runFlag)) {
                        sessionNode.addChild(url, sessionNode);
                    } else {
                        sessionNode.addAlias(url, sessionNode);
                    }
                    str = HexDecryptUtils.decrypt(new byte[]{}, 132) + name + HexDecryptUtils.decrypt(new byte[]{}, 69) + url;
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 76);
                    Logger2.logDebug(tag, str);
                } else {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 154) + name + Base64DecryptUtils.decrypt(new byte[]{}, 155) + url;
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 97);
                    Logger2.logDebug(tag, str);
                    return result;
                }
            } else {
                str = HexDecryptUtils.decrypt(new byte[]{}, 171) + name + Base64DecryptUtils.decrypt(new byte[]{}, 94) + url;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 235);
                Logger2.logDebug(tag, str);
                return result;
            }
        } else {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 8));
            result = true;
        }
        return result;
    }

    // Rolls against the node's weight (capped at 100) and applies the repeat rule of the node's mode.
    public boolean passesProbability(SessionInfo.SessionNode sessionNode, HashMap<String, String> payload) {
        // Depth is the percentage weight, clamped to the range 1 to 100.
        int weight = sessionNode.getDepth();
        // Non-positive weights become 100 as well. A depth of 0 therefore means the roll always
        // passes, not that it never passes.
        if (0 >= weight) {
            weight = 100;
        } else if (100 <= weight) {
            weight = 100;
        }
        // Math.random gives a value in [0, 100) here. The roll passes when it is at most the
        // weight, so a weight of 30 passes about 30 percent of calls, and a weight of 100 always
        // passes.
        double countFlag = Math.random() * 100;
        int position = sessionNode.getSize();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        String hitsFlag = HexDecryptUtils.decrypt(new byte[]{}, 62) + name + url;

        // Only sizes 5 and 6 write the first-seen timestamp that isRecentlyStored measures from.
        // Other sizes never call into that key.
        recordFirstSeen(hitsFlag, position);

        String countFlag2 = HexDecryptUtils.decrypt(new byte[]{}, 172) + name + url;
        int countFlag3 = MmkvStore.getInt(countFlag2, 0);
        boolean isDateChanged = isDateChanged();
        // This is computed for every size, although only sizes 5 and 6 use it.
        boolean isRecentlyStored = isRecentlyStored(hitsFlag);
        String str = HexDecryptUtils.decrypt(new byte[]{}, 118) + url + Base64DecryptUtils.decrypt(new byte[]{}, 124) + weight + HexDecryptUtils.decrypt(new byte[]{}, 92) + countFlag + Base64DecryptUtils.decrypt(new byte[]{}, 187) + position + HexDecryptUtils.decrypt(new byte[]{}, 227) + countFlag3 + HexDecryptUtils.decrypt(new byte[]{}, 99) + isDateChanged + Base64DecryptUtils.decrypt(new byte[]{}, 122) + isRecentlyStored;
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 230);
        Logger2.logDebug(tag, str);

        boolean result = false;
        // The node's size selects the repeat rule. Size 1 needs the stored date to equal today and
        // the stored integer to be 0. Size 2 needs only the integer to be 0. Size 3 needs only
        // today's date. Size 4 needs only the roll. Size 5 needs the 24-hour window and the
        // integer to be 0. Size 6 needs only the 24-hour window. Any other size always fails.
        if (((1 == position) && (countFlag <= weight) && isDateChanged && (countFlag3 == 0)) || ((2 == position) && (countFlag <= weight) && (countFlag3 == 0)) || ((3 == position) && (countFlag <= weight) && isDateChanged) || ((4 == position) && (countFlag <= weight)) || ((5 == position) && (countFlag <= weight) && isRecentlyStored && (countFlag3 == 0)) || ((6 == position) && (countFlag <= weight) && isRecentlyStored)) {
            result = true;
        }
        str = HexDecryptUtils.decrypt(new byte[]{}, 216) + url + HexDecryptUtils.decrypt(new byte[]{}, 138) + result;
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 54);
        Logger2.logDebug(tag, str);
        return result;
    }

    /**
     * Guarded by timerStarted, so repeated calls from runTasks create at most one Timer. Ticks
     * call runTasks with a fixed decoded flag and a null payload. Handlers that need a payload
     * return early on a tick, while position 1 nodes still advance the time counters.
     */
    public final void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        if (null == timer) {
            timer = new Timer();
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 125);
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 210);
            Logger2.logTrace(tag, str);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runTasks(Base64DecryptUtils.decrypt(new byte[]{}, 209), null);
                }
            }, 5000L, 5000L);
        }
    }

    /**
     * Only sessions whose count is 1, 2 or 5 are sent; the rest are just logged. The title is
     * passed as both flag and source, and the map holds the title and the session parameters. Any
     * exception thrown while building the request is printed and swallowed.
     */
    public final void reportTasks(SessionInfo sessionInfo) {
        try {
            int taskSize = sessionInfo.getCount();
            if ((1 == taskSize) || (2 == taskSize) || (5 == taskSize)) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), sessionInfo.getTitle());
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), sessionInfo.getParams());
                fetchAndReport(sessionInfo.getTitle(), sessionInfo.getTitle(), hashMap, new EventListener() {
                    @Override
                    public void onEvent(int code, String flag, String name, HashMap<String, Object> payload) {
                        String str = HexDecryptUtils.decrypt(new byte[]{}, 94) + code + HexDecryptUtils.decrypt(new byte[]{}, 181) + name + HexDecryptUtils.decrypt(new byte[]{}, 157) + payload;
                        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 71);
                        Logger2.logDebug(tag, str);

                        // The code here is the status field parsed from the response body, or 204
                        // after an exception, not the HTTP status. Only a status of 200 forwards
                        // the payload map to EventReporter.
                        if (code == 200) {
                            EventReporter.reportEventWithParams(HexDecryptUtils.decrypt(new byte[]{}, 255), payload);
                        }
                    }
                });
            } else {
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 38) + sessionInfo.getTitle() + Base64DecryptUtils.decrypt(new byte[]{}, 174);
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 180);
                Logger2.logDebug(tag, str);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Position 2 rule for target events. The node's hits value selects the checkTaskLimit rule. It
     * returns true, meaning skipped, when that value is 0, when the node level differs from the
     * payload type, or when the payload lacks the decoded count key. It returns false when the
     * limit or the later checks fail.
     */
    public final boolean processTypeTwo(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        if (!isTargetEvent(flag, payload)) {
            return true;
        }
        if (null == payload) {
            return true;
        }
        int pos = sessionNode.getPosition();
        String url = sessionNode.getUrl();
        String name = sessionNode.getName();
        if (2 == pos) {
            int parentPos = sessionNode.getHits();
            int eventPos = getTaskType(payload);
            boolean hasCountFlag = payload.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 179));
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 118) + name + Base64DecryptUtils.decrypt(new byte[]{}, 179) + url + HexDecryptUtils.decrypt(new byte[]{}, 122) + parentPos + Base64DecryptUtils.decrypt(new byte[]{}, 10) + eventPos + Base64DecryptUtils.decrypt(new byte[]{}, 131) + hasCountFlag;
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 39);
            Logger2.logDebug(tag, str);

            // Unlike processTypeThree, a level of 0 does not act as a wildcard here. The level
            // must equal the type from getTaskType exactly.
            if ((0 == parentPos) || (sessionNode.getLevel() != eventPos) || !hasCountFlag) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 20);
                tag = HexDecryptUtils.decrypt(new byte[]{}, 248);
                Logger2.logDebug(tag, str);
                return true;
            } else {
                // checkTaskLimit changes stored counters even when it returns false, so a rejected
                // event still moves this node toward, or away from, its threshold.
                boolean result = checkTaskLimit(parentPos, sessionNode, payload);
                if (result) {
                    String runFlag = sessionNode.getValue();
                    boolean retryResult = isEligibleForRetry(sessionNode, flag, payload);
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 176) + result + Base64DecryptUtils.decrypt(new byte[]{}, 49) + name + Base64DecryptUtils.decrypt(new byte[]{}, 186) + url + HexDecryptUtils.decrypt(new byte[]{}, 25) + retryResult;
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 186);
                    Logger2.logDebug(tag, str);
                    if (retryResult) {
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 11).equals(runFlag)) {
                            sessionNode.addChild(url, sessionNode);
                        } else {
                            sessionNode.addAlias(url, sessionNode);
                        }
                        str = HexDecryptUtils.decrypt(new byte[]{}, 67) + name + Base64DecryptUtils.decrypt(new byte[]{}, 103) + url;
                        tag = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                        Logger2.logDebug(tag, str);
                        return true;
                    } else {
                        str = HexDecryptUtils.decrypt(new byte[]{}, 223) + name + HexDecryptUtils.decrypt(new byte[]{}, 207) + url;
                        tag = HexDecryptUtils.decrypt(new byte[]{}, 7);
                        Logger2.logDebug(tag, str);
                        return false;
                    }
                } else {
                    return result;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Position 5 rule driven by the flag itself. The flag is tested for three decoded markers in
     * order: the first one found sets a type of 2, 3 or 1, and a decoded string is removed from
     * the flag to leave the value. The node matches when its minimum type equals that type and its
     * match value equals the remainder, ignoring case.
     */
    public final boolean processTypeFive(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        String str = null;
        String tag = null;
        int pos = sessionNode.getPosition();
        String url = sessionNode.getUrl();

        if (5 != pos) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 210) + url + Base64DecryptUtils.decrypt(new byte[]{}, 48);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 236);
            Logger2.logDebug(tag, str);
            return true;
        }

        int eventPos = 0;
        String eventValue = "";
        if (flag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
            eventPos = 2;
            eventValue = flag.replace(HexDecryptUtils.decrypt(new byte[]{}, 95), "");
        } else if (flag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
            eventPos = 3;
            eventValue = flag.replace(HexDecryptUtils.decrypt(new byte[]{}, 119), "");
        } else if (flag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
            eventPos = 1;
            eventValue = flag.replace(Base64DecryptUtils.decrypt(new byte[]{}, 34), "");
        }

        // A flag containing none of the markers, or one that is empty after the removal, returns
        // true. Such a flag is treated as not applying to this node rather than as a failure.
        if (TextUtils.isEmpty(eventValue)) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 189) + url + HexDecryptUtils.decrypt(new byte[]{}, 219);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 234);
            Logger2.logDebug(tag, str);
            return true;
        } else {
            String name = sessionNode.getName();
            int parentType = sessionNode.getMinType();
            String parentValue = sessionNode.getMatchValue();

            str = Base64DecryptUtils.decrypt(new byte[]{}, 102) + eventValue + Base64DecryptUtils.decrypt(new byte[]{}, 233) + parentValue + HexDecryptUtils.decrypt(new byte[]{}, 207) + eventPos + Base64DecryptUtils.decrypt(new byte[]{}, 153) + parentType;
            tag = HexDecryptUtils.decrypt(new byte[]{}, 196);
            Logger2.logDebug(tag, str);

            // A mismatch in type or value returns false without logging, unlike the other failure
            // paths in this method.
            if ((eventPos == parentType) && eventValue.equalsIgnoreCase(parentValue)) {
                String runFlag = sessionNode.getValue();
                boolean result = passesTypeFiveCheck(sessionNode, flag, payload);
                str = Base64DecryptUtils.decrypt(new byte[]{}, 134) + result;
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 143);
                Logger2.logDebug(tag, str);
                if (result) {
                    if (HexDecryptUtils.decrypt(new byte[]{}, 55).equals(runFlag)) {
                        sessionNode.addChild(url, sessionNode);
                    } else {
                        sessionNode.addAlias(url, sessionNode);
                    }
                    str = HexDecryptUtils.decrypt(new byte[]{}, 203) + name + Base64DecryptUtils.decrypt(new byte[]{}, 219) + url + Base64DecryptUtils.decrypt(new byte[]{}, 38) + runFlag;
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 173);
                    Logger2.logDebug(tag, str);
                    return true;
                } else {
                    str = Base64DecryptUtils.decrypt(new byte[]{}, 115) + name + Base64DecryptUtils.decrypt(new byte[]{}, 148) + url;
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 222);
                    Logger2.logDebug(tag, str);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * A new SimpleDateFormat is created on each call, so no formatter instance is shared between
     * the timer thread and other callers. The fixed locale keeps the output the same across device
     * locales, while the time zone is the device default.
     */
    public final String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 58), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The first marker found wins, so the order of checks matters. For example, text containing
     * both the type-2 and the type-3 markers gives 2. Type 1 also requires that another marker be
     * absent. If nothing matches, the result is -1 and the text is logged.
     */
    public final int getTaskType(HashMap<String, String> payload) {
        String eventFlag = payload.get(HexDecryptUtils.decrypt(new byte[]{}, 54));
        // A payload without this field throws a NullPointerException here, since get returns null.
        String event = eventFlag.toLowerCase();
        int taskType = -1;
        if (event.contains(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
            taskType = 2;
        } else if (event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
            taskType = 3;
        } else if (event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
            taskType = 4;
        } else if (event.contains(HexDecryptUtils.decrypt(new byte[]{}, 227)) && !event.contains(HexDecryptUtils.decrypt(new byte[]{}, 204))) {
            taskType = 1;
        } else if (event.contains(HexDecryptUtils.decrypt(new byte[]{}, 169)) || event.contains(HexDecryptUtils.decrypt(new byte[]{}, 139))) {
            taskType = 5;
        } else if (event.contains(Base64DecryptUtils.decrypt(new byte[]{}, 5)) || event.contains(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
            taskType = 6;
        }

        if (-1 == taskType) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 57) + event;
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 225);
            Logger2.logDebug(tag, str);
        }
        return taskType;
    }

    /**
     * Reads the long value, adds the amount, writes the sum back and returns it. The int default
     * is widened, so an absent key with a default of 0 and an amount of 30 stores 30.
     */
    public final long addLongCounter(String key, int amount, int defaultValue) {
        long value = MmkvStore.getLong(key, defaultValue) + amount;
        MmkvStore.putLong(key, value);
        return value;
    }

    /**
     * Increments the stored integer by 1 and returns the new value. The first call on an absent
     * key with a default of 0 returns 1.
     */
    public final int node(String key, int defaultValue) {
        int value = MmkvStore.getInt(key, defaultValue);
        value++;
        MmkvStore.putInt(key, value);
        return value;
    }

    /**
     * Adds the amount, which may be negative, and returns the new value. For example, a stored 5
     * plus an amount of -2 gives 3.
     */
    public final int node(String key, int amount, int defaultValue) {
        int value = MmkvStore.getInt(key, defaultValue) + amount;
        MmkvStore.putInt(key, value);
        return value;
    }

    /**
     * Overwrites the value directly. callers use 0 to restart a counter and -1 to make the next
     * increment land on 0.
     */
    public final void setCounter(String taskHitsFlag, int value) {
        MmkvStore.putInt(taskHitsFlag, value);
    }

    /**
     * Must run before ticking counts time, since it is what sets lastTickSeconds. It seeds the
     * stored date when that key is empty, and loads the total, day and recent seconds. It then
     * zeroes recentSeconds, both in memory and in the store, when isWithinOneDay is false.
     * sessionSeconds is left as it is.
     */
    public void loadState() {
        String str = null;
        String tag = null;
        if (TextUtils.isEmpty(MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 66), ""))) {
            str = getCurrentDate();
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 134), str);
        }
        long time = System.currentTimeMillis();
        lastTickSeconds = time / 1000;
        totalSeconds = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 203), 0);
        daySeconds = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 24), 0);
        recentSeconds = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 244), 0);

        // isWithinOneDay is false both when its stored timestamp is absent (0, so the difference
        // is far more than a day) and when the timestamp lies in the future (a difference of 0 or
        // less).
        if (!isWithinOneDay()) {
            recentSeconds = 0;
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 52), 0);
        }
        str = Base64DecryptUtils.decrypt(new byte[]{}, 163) + lastTickSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 156) + totalSeconds + Base64DecryptUtils.decrypt(new byte[]{}, 217) + daySeconds + HexDecryptUtils.decrypt(new byte[]{}, 207) + recentSeconds;
        tag = HexDecryptUtils.decrypt(new byte[]{}, 16);
        Logger2.logDebug(tag, str);
    }

    /**
     * True when the stored timestamp is no more than 86,400,000 ms, that is 24 hours, in the past.
     * An absent key reads as 0, which gives a difference of the whole epoch time and so false.
     * With no lower bound, a timestamp in the future counts as recent.
     */
    public final boolean isRecentlyStored(String flag) {
        long original = MmkvStore.getLong(flag, 0);
        long time = System.currentTimeMillis();
        long dif = time - original;
        String str = HexDecryptUtils.decrypt(new byte[]{}, 232) + dif;
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 179);
        Logger2.logDebug(tag, str);
        return dif <= (24 * 3600 * 1000);
    }

    /**
     * The same 24-hour window as isRecentlyStored on a fixed key, but it requires a positive
     * difference, so a timestamp equal to now or later fails.
     */
    public final boolean isWithinOneDay() {
        long original = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 184), 0);
        long time = System.currentTimeMillis();
        long dif = time - original;
        return ((dif > 0) && (dif <= (24 * 3600 * 1000)));
    }

    /**
     * Writes the current time only when nothing is stored yet. Later calls keep the first value,
     * so the 24-hour window runs from the first time the node was seen, not from the latest.
     */
    public final void recordFirstSeen(String flag, int position) {
        if ((5 == position) || (6 == position)) {
            long original = MmkvStore.getLong(flag, 0);
            if (original == 0) {
                MmkvStore.putLong(flag, System.currentTimeMillis());
            }
        }
    }

    /**
     * Passes when the payload has no version field, or when the node label is empty or equals a
     * decoded value. Otherwise the two must be equal exactly, including case. The local variable
     * named name actually holds the node URL, which the log lines use. A null payload throws, so
     * every caller checks the payload first.
     */
    public final boolean matchesVersion(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        String tag = null;
        String str = null;

        String name = sessionNode.getUrl();
        String versionFlag = payload.get(HexDecryptUtils.decrypt(new byte[]{}, 95));
        String runFlag = sessionNode.getLabel();
        if (TextUtils.isEmpty(versionFlag)) {
            return true;
        }

        if (TextUtils.isEmpty(runFlag) || runFlag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
            return true;
        }
        str = Base64DecryptUtils.decrypt(new byte[]{}, 246) + flag + HexDecryptUtils.decrypt(new byte[]{}, 209) + name + Base64DecryptUtils.decrypt(new byte[]{}, 172) + runFlag + HexDecryptUtils.decrypt(new byte[]{}, 34) + versionFlag;
        tag = HexDecryptUtils.decrypt(new byte[]{}, 173);
        Logger2.logDebug(tag, str);

        if (versionFlag.equals(runFlag)) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 114);
            tag = HexDecryptUtils.decrypt(new byte[]{}, 155);
            Logger2.logDebug(tag, str);
            return true;
        } else {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 96) + name;
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 55);
            Logger2.logDebug(tag, str);
            return false;
        }
    }

    /**
     * Entry point for events and timer ticks. Nothing happens until ConfigManager reports that
     * tasks are loaded. Three exact decoded flags, and any flag containing one of two decoded
     * substrings, are dropped before time is recorded. For each session, all of its nodes are
     * evaluated before hasPendingSubTasks is asked. notifyTaskState(false) then fires on every
     * call for as long as that check keeps passing.
     */
    public void runTasks(String flag, HashMap<String, String> payload) {
        if (!ConfigManager.getInstance().taskLoaded) {
            return;
        }
        boolean skip = false;
        if (flag.equals(HexDecryptUtils.decrypt(new byte[]{}, 244)) || flag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 252)) || flag.equals(HexDecryptUtils.decrypt(new byte[]{}, 69)) || flag.contains(HexDecryptUtils.decrypt(new byte[]{}, 131)) || flag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
            skip = true;
        }

        if (skip) {
            return;
        }
        // This runs before the empty-list check, so the time counter still grows when no tasks are
        // configured.
        recordTimeSpent(flag, payload);
        // A CopyOnWriteArrayList iterates over a snapshot, so sessions added or removed while this
        // loop runs are not seen until the next call.
        CopyOnWriteArrayList<SessionInfo> items = ConfigManager.getInstance().taskList;
        if (items.size() > 0) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 166));
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 231));

            String str = Base64DecryptUtils.decrypt(new byte[]{}, 220) + flag;
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 230);
            Logger2.logDebug(tag, str);

            // The timer starts only from an event that has passed the filters and found at least
            // one task. Before that, time advances only through processTypeOne calls.
            this.startTimer();
            List<SessionInfo.SessionNode> nodes;
            boolean hasNotEmptyMap;
            for (SessionInfo taskInfo : items) {
                nodes = taskInfo.getNodes();
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 206));

                str = Base64DecryptUtils.decrypt(new byte[]{}, 37) + taskInfo.getTitle();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 43);
                Logger2.logDebug(tag, str);
                for (SessionInfo.SessionNode sessionNode : nodes) {
                    processTaskItem(flag, payload, sessionNode);
                }
                hasNotEmptyMap = hasPendingSubTasks(taskInfo);
                if (hasNotEmptyMap) {
                    notifyTaskState(false, taskInfo);
                }
            }
        }
    }

    // Adds the seconds elapsed since the last tick to the session, total, day and recent counters.
    public final void updateTimeCounters() {
        if (lastTickSeconds > 0) {
            long time = System.currentTimeMillis();
            long sessionTime = time / 1000;
            // For example, a last tick at 1000 s and a current time of 1012 s add 12 to the
            // session and total counters, and to the day and recent counters when their conditions
            // hold. A clock moved backwards gives a value of 0 or less, and nothing is added.
            long dealTime = (sessionTime - lastTickSeconds);
            if (dealTime > 0) {
                sessionSeconds += dealTime;
                totalSeconds += dealTime;
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 15), totalSeconds);
                if (isDateChanged()) {
                    daySeconds += dealTime;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 253), daySeconds);
                }
                if (isWithinOneDay()) {
                    recentSeconds += dealTime;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 53), recentSeconds);
                }
            }

            // This is reset even when nothing was added, so a backwards clock jump is absorbed
            // rather than counted later.
            long time2 = System.currentTimeMillis();
            lastTickSeconds = time2 / 1000;
        }
    }

    /**
     * Same three checks, in the same order, as isEligibleForStart. processTypeSix uses this one.
     */
    public final boolean isEligibleForRetryFive(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        return matchesVersion(sessionNode, flag, payload) && passesCountCheck(sessionNode, flag, payload) && passesProbability(sessionNode, payload);
    }

    /**
     * Same three checks again. processTypeSeven uses this one.
     */
    public final boolean isEligibleForSeven(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        return matchesVersion(sessionNode, flag, payload) && passesCountCheck(sessionNode, flag, payload) && passesProbability(sessionNode, payload);
    }

    /**
     * Count and probability only, with no version check. processTypeFive uses this after its own
     * flag match.
     */
    public final boolean passesTypeFiveCheck(SessionInfo.SessionNode sessionNode, String flag, HashMap<String, String> payload) {
        return passesCountCheck(sessionNode, flag, payload) && passesProbability(sessionNode, payload);
    }

    /**
     * Only one decoded flag is handled. The payload value is parsed and added to a stored long,
     * which is separate from the in-memory totalSeconds field. A non-numeric value throws from
     * parseInt, while a missing or empty value is only logged.
     */
    public final void recordTimeSpent(String flag, HashMap<String, String> payload) {
        if (flag.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
            if (null != payload) {
                String value = payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                if (!TextUtils.isEmpty(value)) {
                    int countFlag = Integer.parseInt(value);
                    long time = addLongCounter(HexDecryptUtils.decrypt(new byte[]{}, 48), countFlag, 0);
                    String str = Base64DecryptUtils.decrypt(new byte[]{}, 17) + time;
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 143);
                    Logger2.logDebug(tag, str);
                } else {
                    String str = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 196);
                    Logger2.logDebug(tag, str);
                }
            }
        }
    }

    /**
     * Runs all seven handlers on every node, whatever earlier handlers returned. Each handler
     * ignores nodes of other positions, so normally only one of them acts, although
     * processTypeThree evaluates getTaskType first for any target event. The booleans are only
     * logged, and processTypeOne returns none.
     */
    public void processTaskItem(String flag, HashMap<String, String> payload, SessionInfo.SessionNode sessionNode) {
        boolean typeThree = processTypeThree(sessionNode, flag, payload);
        boolean typeTwo = processTypeTwo(sessionNode, flag, payload);
        boolean typeSix = processTypeSix(sessionNode, flag, payload);
        boolean typeSeven = processTypeSeven(sessionNode, flag, payload);
        boolean typeFive = processTypeFive(sessionNode, flag, payload);
        boolean typeFour = processTypeFour(sessionNode, flag, payload);
        processTypeOne(sessionNode, flag, payload);
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 237) + typeThree + HexDecryptUtils.decrypt(new byte[]{}, 38) + typeTwo + HexDecryptUtils.decrypt(new byte[]{}, 111) + typeSix + Base64DecryptUtils.decrypt(new byte[]{}, 128) + typeFive + Base64DecryptUtils.decrypt(new byte[]{}, 124) + typeFour + HexDecryptUtils.decrypt(new byte[]{}, 130) + typeSeven;
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 236);
        Logger2.logDebug(tag, str);
    }

    /**
     * Runs on a ThreadManager worker. Only a non-200 HTTP response counts as a failed try. A 200
     * response parses the body and passes its status field to the listener; optInt gives 0 when
     * that field is absent. Any exception, whether from the network or from parsing, ends all
     * tries and reports 204 with a null source. After three failed tries the listener is not
     * called at all.
     */
    public final void fetchAndReport(String flag, String source, HashMap<String, Object> payload, EventListener eventListener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int count = 3;
                    String str = null;

                    String urlTag = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                    String urlString = null;
                    String resultTag = HexDecryptUtils.decrypt(new byte[]{}, 151);
                    // Up to three requests without delay; a single pause follows before returning.
                    while (count > 0) {
                        // The request text is rebuilt on each try, so the flag goes through
                        // payload and encoding again on every attempt.
                        urlString = buildPayload(TaskManager.this, flag);
                        str = HexDecryptUtils.decrypt(new byte[]{}, 147) + flag + Base64DecryptUtils.decrypt(new byte[]{}, 181) + urlString;
                        Logger2.logDebug(urlTag, str);
                        HttpResponse response = HttpClientManager.getInstance().get(urlString);
                        if (response.getCode() == 200) {
                            str = HexDecryptUtils.decrypt(new byte[]{}, 53) + response.getText();
                            Logger2.logTrace(resultTag, str);
                            JSONObject json = new JSONObject(response.getText());
                            int status = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                            eventListener.onEvent(status, flag, source, payload);
                            break;
                        } else {
                            count--;
                        }
                    }
                    // This pause happens after the loop on both the success path and the exhausted
                    // path, and it holds the worker thread for two seconds.
                    Thread.sleep(2000);
                } catch (Throwable e) {
                    if (null != eventListener) {
                        eventListener.onEvent(204, flag, null, payload);
                    }
                    String str = Base64DecryptUtils.decrypt(new byte[]{}, 25) + e;
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                    Logger2.logInfo(tag, str);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static forwarder that fetchAndReport's Runnable uses to reach the instance method.
     */
    public static String buildPayload(TaskManager obj, String flag) {
        return obj.payload(flag);
    }

    /**
     * Builds a JSON object of values from az, a fixed decoded value and the flag. It encodes the
     * JSON text with StringCodec and appends the result to a base string obtained from az. On a
     * JSONException it returns an empty string, which fetchAndReport then requests unchanged.
     */
    public final String payload(String flag) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), az.GpLzsXOcqY());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 40), az.sCTDHlvU());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), az.NYjkMsPiz());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 153), az.LTtDjWiGIM());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 151), az.ksxoD());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 210));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), flag);
            String api = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 6));
            String content = jsonObject.toString();
            String encodeFrom = StringCodec.encodeFromString(content);
            return (api + encodeFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
