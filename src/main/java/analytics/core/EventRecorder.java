/*
 * Facade over stored values in MmkvStore and over EventReporter. Each query builds its key from
 * its own fixed prefix plus the event name and returns its own default when nothing is stored.
 * Recording, monitor registration and callbacks are passed to EventReporter.
 */
package analytics.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件触发记录查询
 */
public class EventRecorder {

    /**
     * Created on the first getInstance call; the public field and constructor also allow separate
     * instances.
     */
    public static EventRecorder instance;

    public static EventRecorder getInstance(){
        if(instance==null){
            instance=new EventRecorder();
        }
        return instance;
    }

    public EventRecorder() {

    }

    public void recordEvent(String event,HashMap<String, String> values){
        EventReporter.getInstance().onEvent(event,values);
    }

    /**
     * event : num
     */
    public int getInt(String event){
        // Returns 0 when no count is stored for the event.
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{},22) +event,0);
    }

    /**
     * 设置回调
     * @param eventCallback
     */
    public void addListener(EventCallback eventCallback){
        EventReporter.getInstance().setListener(eventCallback);
    }

    public long getLong(String event){
        // Returns -1 when nothing is stored, which tells never-triggered apart from any real time
        // value.
        return MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{},225) +event,-1L);
    }

    public boolean getBoolean(String event){
        // Returns false when nothing is stored for the event.
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{},52) +event,false);
    }

    public void registerMonitor(ArrayList<String> events){
        EventReporter.getInstance().setEventNames(events);
    }

    public int getIntAlt(String event){
        // Same event name as getInt but a different key prefix, so the two counts are stored
        // apart.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},249)+event,0);
    }


    /**
     * Callback given each event name with its parameter map.
     */
    public interface EventCallback{
        void onEvent(String eventName,HashMap<String, String> hashMap);
    }

}
