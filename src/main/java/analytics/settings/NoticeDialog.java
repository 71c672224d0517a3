/*
 * Shows a chain of notice dialogs built from a JSON string, one at a time. handleResponse parses
 * the string once into itemsByKey and a queue of ids in sortedIds, sorted with the highest first.
 * It takes the head id and picks the item whose getTimeout equals that id. A background task then
 * uses the item's level and stored per-channel values to decide whether to show it. If it is
 * shown, showDialog runs a second later; if not, handleResponse recurses to the next id. The
 * confirm button either ends the process through exitApp or calls handleResponse again, so each
 * press moves the chain on by one notice.
 */
package analytics.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.util.Logger2;
import app.util.AppContextHolder;
import app.util.MainThread2;
import app.task.ThreadManager;
import app.sdk.core.lib.plugin.SdkHolder;
import app.sdk.core.lib.plugin.EventReporter;
import app.core.SdkBridge;
import app.config.remote.SplashConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Lazily created shared instance; the parsed state and queue below live here, so every step of
     * a chain must go through the same object.
     */
    public static NoticeDialog instance;
    public Dialog dialog;
    /**
     * The item currently being shown or checked. It is only overwritten when an entry matches the
     * head id, so a round with no match keeps the previous one.
     */
    public SdkSettings selectedItem;
    public TextView messageView;
    public TextView titleView;
    public Button confirmButton;
    /**
     * Set after the first parseItems call, even if that call found nothing, so later calls keep
     * the state already consumed instead of rebuilding it.
     */
    public boolean parsed;
    public HashMap<String, SdkSettings> itemsByKey = new HashMap<>();
    public Integer[] sortedIds;
    /**
     * Ids in JSON order as parsed, then rebuilt from sortedIds in each round of handleResponse,
     * minus the id just consumed.
     */
    public List<Integer> idList = new ArrayList<>();
    public Object[] idObjects;
    public static String logTag = HexDecryptUtils.decrypt(new byte[]{}, 168);

    /**
     * Not synchronized; the instance is created on first call and reused after that.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Static accessor that reads the owner's current item.
     */
    public static SdkSettings getSelectedItem(NoticeDialog owner) {
        return owner.selectedItem;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static forwarder to exitApp on the given owner.
     */
    public static void requestExit(NoticeDialog owner) {
        owner.exitApp();
    }

    public static Dialog getDialog(NoticeDialog owner) {
        return owner.dialog;
    }

    /**
     * Needs API 17 or higher because isDestroyed is only available from that level; on older
     * devices, or with no current activity, nothing is shown and no event is reported.
     */
    public void showDialog(final SdkSettings sdkSettings, final String str) {
        final Activity activity = SdkBridge.getSdk().getCurrentActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), sdkSettings.getChannel());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 103));
            // The exposure event is reported before the dialog is built, and it carries the item's
            // channel.
            reportEvent(activity, hashMap);
            SplashConfig.getInstance().hideSystemUi(activity);
            Dialog dialog = new Dialog(activity, R.style.abg);
            this.dialog = dialog;
            // Not cancelable by back or by touching outside, so the confirm button is the only way
            // the dialog closes.
            dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // Display mode 0 picks one layout and any other value picks the second; both must
            // contain the view ids looked up below.
            RelativeLayout relativeLayout = (RelativeLayout) (SplashConfig.getInstance().getDisplayMode() == 0 ? activity.getLayoutInflater().inflate(R.layout.upy, null) : activity.getLayoutInflater().inflate(R.layout.jiu, null));
            TextView textView = (TextView) relativeLayout.findViewById(R.id.l7a);
            this.messageView = textView;
            this.titleView = (TextView) relativeLayout.findViewById(R.id.q1k);
            this.confirmButton = (Button) relativeLayout.findViewById(R.id.uo2);
            textView.setText(sdkSettings.getVersion());
            this.titleView.setText(sdkSettings.getUrl());
            // Lets long message text scroll inside the TextView instead of being clipped.
            this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Rate 1 and rate 2 each get their own label; any other rate leaves the layout's
            // default text.
            if (sdkSettings.getRate() == 1) {
                this.confirmButton.setText(R.string.rfi);
            } else if (sdkSettings.getRate() == 2) {
                this.confirmButton.setText(R.string.agv);
            }
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rate 1 exits the process, so the cancel below never runs. Rate 2 moves on to
                    // the next queued notice before this dialog is cancelled; any other rate only
                    // closes it.
                    if (sdkSettings.getRate() == 1) {
                        NoticeDialog.this.exitApp();
                    } else if (sdkSettings.getRate() == 2) {
                        NoticeDialog.this.handleResponse(str);
                    }
                    NoticeDialog.this.dialog.cancel();
                }
            });
            // -1 is MATCH_PARENT, so the root fills the dialog window.
            this.dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
            // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the content container wraps
            // its height and sits centred in the full-screen root.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            layoutParams.addRule(13);
            linearLayout.setLayoutParams(layoutParams);
            this.dialog.show();
        }
    }

    /**
     * Casts each element to Integer. It assumes every element is an Integer, as idList only ever
     * holds ones.
     */
    public Integer[] toIntegerArray(Object[] objArr) {
        Integer[] numArr = new Integer[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            numArr[i] = (Integer) objArr[i];
        }
        return numArr;
    }

    public void handleResponse(final String str) {
        // Any open dialog is dismissed first, because each call leads to showing at most one new
        // dialog.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the first call parses; later calls reuse the shrinking itemsByKey and sortedIds.
        parseItems(str);
        // Stops the chain when the string lacks the marker or no items are left. Because an item
        // is removed each round, an emptied map ends the recursion.
        if (!isValidResponse(str)) {
            return;
        }
        if (this.sortedIds.length > 0) {
            List<Integer> asList = new ArrayList<>(Arrays.asList(this.sortedIds));
            this.idList = asList;
            for (Map.Entry<String, SdkSettings> entry : this.itemsByKey.entrySet()) {
                // With sortedIds [7, 5, 3], the head id is 7, so the entry whose getTimeout is 7
                // is chosen. If several match, the last one iterated wins.
                if (entry.getValue().getTimeout() == asList.get(0).intValue()) {
                    this.selectedItem = entry.getValue();
                }
            }
            Logger2.logTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 167) + this.idList);
            // Drops the head so the next round sees [5, 3]; the chosen item is removed from the
            // map by its channel.
            this.idList.remove(0);
            if (this.selectedItem != null) this.itemsByKey.remove(this.selectedItem.getChannel());
            Integer[] integerArray = toIntegerArray(this.idList.toArray());
            this.sortedIds = integerArray;
            Logger2.logTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 33) + integerArray);
            if (this.selectedItem != null) {
                Logger2.logTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 124)
                        + this.selectedItem.getChannel() + Base64DecryptUtils.decrypt(new byte[]{}, 226)
                        + this.selectedItem.getLevel());
                // The storage checks run off the main thread; only the showDialog call is posted
                // back to the main thread.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        switch (NoticeDialog.this.selectedItem.getLevel()) {
                            case 1001:
                                // Level 1001 shows once in total per channel: the first time the
                                // stored flag is false, it is set to true and the dialog is shown.
                                // After that, this id is skipped.
                                if (!AppContextHolder.getBoolean(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 113)
                                        + NoticeDialog.this.selectedItem.getChannel(), false)) {
                                    AppContextHolder.putBoolean3(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 149)
                                            + NoticeDialog.this.selectedItem.getChannel(), true);
                                    MainThread2.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.selectedItem, str);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                // Skipped notices do not stop the chain; the next id is tried
                                // right away.
                                NoticeDialog.this.handleResponse(str);
                                return;
                            case 1002:
                                int i = AppContextHolder.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 195)
                                        + NoticeDialog.this.selectedItem.getChannel(), -1);
                                // Field 6 is DAY_OF_YEAR. If the stored day is 41 and today is 42
                                // (or nothing is stored, -1), the day is saved as 42 and the
                                // notice shows. A second check on day 42 skips it, so it shows at
                                // most once a day per channel.
                                int i2 = Calendar.getInstance().get(6);
                                if (i == -1 || i != i2) {
                                    AppContextHolder.putInt3(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 167)
                                            + NoticeDialog.this.selectedItem.getChannel(), i2);
                                    Logger2.logTrace(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 85)
                                            + AppContextHolder.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 89), 0));
                                    MainThread2.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.selectedItem, str);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                NoticeDialog.this.handleResponse(str);
                                return;
                            case 1003:
                                int i3 = AppContextHolder.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 132)
                                        + NoticeDialog.this.selectedItem.getChannel(), 0);
                                // Level 1003 shows up to getCount times per channel. With count 3
                                // the stored counter goes 0→1, 1→2, 2→3 over three shows; at 3 the
                                // check fails and the id is skipped.
                                if (i3 < NoticeDialog.this.selectedItem.getCount()) {
                                    AppContextHolder.putInt3(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 194)
                                            + NoticeDialog.this.selectedItem.getChannel(), i3 + 1);
                                    Logger2.logTrace(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 74)
                                            + AppContextHolder.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 44)
                                            + NoticeDialog.this.selectedItem.getChannel(), 0));
                                    MainThread2.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.selectedItem, str);
                                        }
                                    }, 1000L);
                                    return;
                                }
                                NoticeDialog.this.handleResponse(str);
                                return;
                            // An unknown level ends the chain here, with no dialog shown and no
                            // further ids tried.
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    public boolean isValidResponse(String str) {
        // Empty or null input is logged and rejected before any JSON parsing.
        if (TextUtils.isEmpty(str)) {
            Logger2.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 80));
            return false;
        }
        try {
            // The text must parse as a JSON object whose serialized form contains a fixed marker;
            // after that, validity depends only on whether items remain. A parse error returns
            // false.
            if (new JSONObject(str).toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
                return !this.itemsByKey.isEmpty();
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tears down the whole app, not just this dialog.
     */
    public final void exitApp() {
        Activity currentActivity = SdkBridge.getSdk().getCurrentActivity();
        ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 161));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, each of the app's tasks is finished and removed from recents.
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger2.logTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 31) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
        // Ends the process whether or not the steps above found anything to finish.
        System.exit(0);
    }

    public final void parseItems(String data) {
        // The flag is set below whether parsing succeeded, failed or was skipped for empty input,
        // so a failed first call leaves the maps empty for good.
        if (!this.parsed) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    if (jSONObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{
                            (byte) 0xd4, (byte) 0xbb, (byte) 0xdc, (byte) 0xb5, (byte) 0xdb, (byte) 0x95,
                            (byte) 0xfa, (byte) 0x8e, (byte) 0xe7, (byte) 0x84, (byte) 0xe1
                    }, 184))) {
                        // The item array sits inside a nested object; each element fills one
                        // SdkSettings, with defaults from optString when a key is absent.
                        JSONArray jSONArray = jSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 233))
                                .optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                        Logger2.logTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 248) + jSONArray.length());
                        for (int i = 0; i < jSONArray.length(); i++) {
                            SdkSettings sdkSettings = new SdkSettings();
                            JSONObject optJSONObject = jSONArray.optJSONObject(i);
                            sdkSettings.setChannel(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 42)));
                            sdkSettings.setVersion(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 182), ""));
                            sdkSettings.setUrl(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 142)));
                            // The value stored as timeout is what handleResponse matches against
                            // queued ids.
                            sdkSettings.setTimeout(Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                                    HexDecryptUtils.decrypt(new byte[]{}, 57))));
                            int parseInt = Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                                    HexDecryptUtils.decrypt(new byte[]{}, 253)));
                            sdkSettings.setLevel(parseInt);
                            // A show count is read only for level 1003, the only level that uses
                            // it.
                            if (parseInt == 1003) {
                                sdkSettings.setCount(Integer.parseInt(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 124),
                                        HexDecryptUtils.decrypt(new byte[]{}, 145))));
                            }
                            sdkSettings.setRate(Integer.parseInt(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 32),
                                    HexDecryptUtils.decrypt(new byte[]{}, 16))));
                            // Items are keyed by a string from each element; an item that repeats
                            // a key replaces the earlier one, while its id is still added to
                            // idList.
                            this.itemsByKey.put(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 55),
                                    HexDecryptUtils.decrypt(new byte[]{}, 130)), sdkSettings);
                            this.idList.add(Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                                    HexDecryptUtils.decrypt(new byte[]{}, 200))));
                        }
                        // idObjects keeps the ids in parsed order, while sortedIds is sorted in
                        // place below.
                        Object[] array = this.idList.toArray();
                        this.idObjects = array;
                        Integer[] integerArray = toIntegerArray(array);
                        this.sortedIds = integerArray;
                        Logger2.logTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 163) + this.idObjects.length
                                + Base64DecryptUtils.decrypt(new byte[]{}, 72) + this.sortedIds.length);
                        // sort the ids in descending order
                        for (int i2 = 0; i2 < this.sortedIds.length; i2++) {
                            // For each position, any later larger value is swapped forward, so [3,
                            // 7, 5] becomes [7, 3, 5] and then [7, 5, 3], largest first.
                            for (int i3 = i2 + 1; i3 < this.sortedIds.length; i3++) {
                                if (integerArray[i2].intValue() < integerArray[i3].intValue()) {
                                    int intValue = integerArray[i2].intValue();
                                    integerArray[i2] = integerArray[i3];
                                    integerArray[i3] = Integer.valueOf(intValue);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.parsed = true;
        }
    }

    public static void reportEvent(Context context, HashMap<String, String> hashMap) {
        // When no reporter has been installed, the event is silently dropped.
        EventReporter eventReporter = SdkHolder.reporter;
        if (eventReporter != null) {
            eventReporter.report(context, Base64DecryptUtils.decrypt(new byte[]{}, 119), hashMap);
        }
    }
}
