/*
 * A singleton Handler bound to the main looper receives posted messages and passes each one to the
 * registered MessageListener objects, newest registration first. When the listeners vector is
 * empty, the message is only logged.
 */
package ads.message.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public MessageDispatcher() {
        super(Looper.getMainLooper());//主线程的handler
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 193));
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, so the dispatcher is created lazily and
         * only once per class loader.
         */
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {//分发所有的消息
        super.handleMessage(msg);
        // The count is read under the dispatcher's lock. The dispatch that follows works from its
        // own snapshot, so the list can change between the two steps.
        if (getListenerCount() > 0) {
            dispatch(msg);
        } else
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 5));
    }

    /**
     * Public and mutated directly by callers. Vector synchronises each add and remove, and
     * registration order sets the delivery order.
     */
    public Vector<MessageListener> listeners = new Vector<>();

    //从后往前依次分发给每个监听者
    public final void dispatch(Message msg) {
        // The copy lets listeners register or unregister during a callback without disturbing this
        // pass. For example, with the vector holding [A, B, C], the loop calls C, then B, then A.
        Object[] listeners = this.listeners.toArray();
        for (int i = listeners.length - 1; i >= 0; --i) {
            ((MessageListener) listeners[i]).handleMsg(msg);
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }
}
