/*
 * Receives broadcasts for one install, identified by installKey, and turns each one into a
 * callback on an optional InstallListener. onReceive drops intents whose action or key extra does
 * not match. It then reads a state code, a status and a reason on the shared worker pool and maps
 * them to one of the notify methods. Each notify method logs and then calls the listener only if
 * one is set. A receiver with no listener, or one after clearListener, therefore only logs.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;
import app.ad.util.ThreadPools;

public class InstallStateReceiver extends BroadcastReceiver {
    public InstallListener listener;
    /**
     * Compared with the key extra of each broadcast; because TextUtils.equals is used, a null key
     * here matches only a broadcast whose key extra is also absent.
     */
    public String installKey;
    public InstallStateReceiver(String installKey) {
        this.installKey = installKey;
    }

    public final void notifyCancelled(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 6));
        if(listener!=null) listener.onCancelled();
    }

    public final void notifyError(int reason){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 69));
        if(listener!=null) listener.onError(reason);
    }

    public final void notifyStart(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 51));
        if(listener!=null) listener.onInstallStart();
    }

    public final void notifyProgress(int progress){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 222));
        // A broadcast carries no task object, so the task argument is null here and in the other
        // callbacks that take a task; listeners must handle that.
        if(listener!=null) listener.onProgress(null,progress);
    }
    public void clearListener() {
        listener = null;
    }

    public final void notifyFailed(){
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 165));
        // Neither a task nor a message is known from the broadcast, so both arguments are null.
        if(listener!=null) listener.onFailed(null,null);
    }
    public final void notifyResumed(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 24));
        if(listener!=null) listener.onResumed(null);
    }
    public final void notifyPaused(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 86));
        if(listener!=null) listener.onPaused(null);
    }

    public void setListener(InstallListener listener) {
        // A null argument is ignored instead of clearing the listener; clearListener is the way to
        // detach one.
        if(listener == null) return;
        this.listener = listener;
    }

    public final void notifyStatus(final int status){
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 51));
        if( listener != null ) listener.onStatusChanged(null,status);
    }
    public final void notifySuccess(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 17));
        if(listener!=null) listener.onInstallSuccess();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if(!HexDecryptUtils.decrypt(new byte[]{}, 242).equals(action)){
            return;
        }
        String installKey = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 172));
        if(!TextUtils.equals(this.installKey,installKey)){
            return;
        }
        // The extras are read and the callbacks run on the worker pool, so listeners are called
        // off the thread that ran onReceive and must switch threads themselves for UI work.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Each missing extra reads as Integer.MIN_VALUE; a missing state code matches no
                // case, so the broadcast is ignored.
                int state_code = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0), Integer.MIN_VALUE);
                int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 222), Integer.MIN_VALUE);
                int reason = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 208), Integer.MIN_VALUE);
                Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 197), new Object[]{});
                switch (state_code){
                    case -8: //取消下载
                        notifyCancelled();
                        break;
                    case -3: //无法下载
                        notifyError(reason);
                        break;
                    case -2: //正在下载
                        // The reason extra is passed on as the progress value.
                        notifyProgress(reason);
                        break;
                    case 1:
                        notifyPaused();
                        break;
                    case 2:
                        notifyFailed();
                        break;
                    case 4:
                        // State 4 reports success and then, by falling through, the install start
                        // too, so listeners see onInstallSuccess followed by onInstallStart.
                        notifySuccess();
                        // falls through to notifyStart
                    case 3:
                        notifyStart();
                        break;
                    case 5:
                        // State 5 is split by reason: -3 resumes, -2 forwards the status extra,
                        // and any other reason is ignored.
                        switch (reason){
                            case -3: //继续下载
                                notifyResumed();
                                break;
                            case -2:
                                notifyStatus(status);
                                break;
                            default:
                        }
                        break;
                }
            }
        });
    }
}
