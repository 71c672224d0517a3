/*
 * Counts selected events in MmkvStore and forwards some of them to one registered callback.
 * onEvent is the entry point: it ignores every event except one fixed name, and only when a
 * parameter map is present. For that event it runs countEvent and then countChange, and then calls
 * the listener only if setEventNames has supplied a list that contains the name and setListener
 * has supplied a listener. The singleton, list and listener are shared static or instance state.
 */
package analytics.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import analytics.core.EventRecorder.EventCallback;

import app.util.Logger2;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventReporter {
    public static EventReporter instance;
    public ArrayList<String> eventNames;
    public EventCallback listener;
    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }
    /**
     * paramsMap must be non-null; onEvent checks this, but a direct call with null throws.
     */
    public final void countChange(HashMap<String, String> paramsMap){
        String changes = Base64DecryptUtils.decrypt(new byte[]{},220) + paramsMap;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},52), changes);

        // If this parameter is absent, Java string concatenation turns null into the text "null"
        // in the keys below.
        String eventName = paramsMap.get(Base64DecryptUtils.decrypt(new byte[]{},135));
        String eventId = paramsMap.get(Base64DecryptUtils.decrypt(new byte[]{},41));

        // The counter moves only when the second parameter is non-empty and differs from one fixed
        // value; for example a stored count of 3 becomes 4.
        if (!TextUtils.isEmpty(eventId) && !Base64DecryptUtils.decrypt(new byte[]{},39).equals(eventId)){
            int changeCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},63) + eventName, 0);
            changeCount++;
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{},252) + eventName, changeCount);
        }
    }
    public void onEvent(String eventName, HashMap<String, String> paramsMap) {
        String onEvent = Base64DecryptUtils.decrypt(new byte[]{},187) + eventName + HexDecryptUtils.decrypt(new byte[]{},184) + paramsMap;
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},176), onEvent);
        // Any other event name, or a null map, is logged and then dropped without counting or
        // notifying.
        if (Base64DecryptUtils.decrypt(new byte[]{},120).equals(eventName) && paramsMap != null) {
            countEvent(paramsMap);
            countChange(paramsMap);

            // The listener fires only for names in the list, so with no list set nothing is
            // forwarded.
            if(eventNames != null && eventNames.contains(eventName)){
                if(listener != null){
                    listener.onEvent(eventName,paramsMap);
                }
            }

        }
    }
    /**
     * A null or empty list is ignored and the earlier list stays in effect.
     */
    public void setEventNames(ArrayList<String> eventNames){
        String eventNamesInfo = Base64DecryptUtils.decrypt(new byte[]{},42) + eventNames;
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},40), eventNamesInfo);

        if(eventNames != null && eventNames.size() > 0){
            this.eventNames = eventNames;
        }

    }
    public void setListener(EventCallback listener) {
        String listenerInfo = HexDecryptUtils.decrypt(new byte[]{},111) + listener;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},55), listenerInfo);

        // Null is ignored, so once set, the listener cannot be cleared through this method.
        if (listener != null) {
            this.listener = listener;
        }
    }
    /**
     * Reads a stored int (default 0) under a key built from a prefix plus the event-name
     * parameter, adds one, and writes the result.
     */
    public final void countEvent(HashMap<String, String> paramsMap){
        String trackAdEvent = Base64DecryptUtils.decrypt(new byte[]{},117) + paramsMap;
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},20), trackAdEvent);
        String eventName = paramsMap.get(HexDecryptUtils.decrypt(new byte[]{},166));
        int eventCount = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{},176) + eventName, 0);
        eventCount++;
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{},254) + eventName, eventCount);
    }
}
