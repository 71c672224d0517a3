/*
 * Wraps one-time startup of the mediation ad SDK behind a lazily created shared instance. initSdk
 * builds a config whose staging flag depends on the host package name, logs a tracking
 * description, then starts the SDK. The listener records the outcome in initialized and posts the
 * caller's callback to the UI thread. Once initialized is true, later initSdk calls answer the
 * callback at once without touching the SDK.
 */
package ad.reward.video;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.core.SdkBridge;
import app.util.Logger2;
import app.util.UiHandler;

public class AdActionParams {
   /**
    * Prefix added to every trace message this class logs.
    */
   public String tag = Base64DecryptUtils.decrypt(new byte[]{}, 7);

   public boolean initialized = false;
   public static AdActionParams instance;

   // 单例
   public static AdActionParams getInstance() {
      // The first call creates the instance, and every later call returns that same object.
      if (instance == null) {
         instance = new AdActionParams();
      }
      return instance;
   }

   public interface InitCallback {
      void onSuccess();
   }

   /**
    * Reads the label the package manager shows for the host application, or returns an empty
    * string if the package lookup throws NameNotFoundException.
    */
   public String getAppName() {
      try {
         Context application = SdkBridge.getSdk().getApplication();
         PackageManager pm = application.getPackageManager();
         ApplicationInfo ai = pm.getApplicationInfo(application.getPackageName(), 0);
         return pm.getApplicationLabel(ai).toString();
      } catch (PackageManager.NameNotFoundException e) {
         return "";
      }
   }


   // 初始化成功标志
   public boolean isInitialized() {
      return initialized;
   }

   public int pendingCount;

   public void initSdk(String appID, InitCallback callback) {
      // On this path the callback runs synchronously on the caller's thread, unlike the callback
      // posted after a fresh start.
      if (initialized) {
         if (callback != null) {
            callback.onSuccess();
         }
         Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 216),
                 tag + HexDecryptUtils.decrypt(new byte[]{}, 198));
         return;
      }
      // Reset so that only the first listener result of this attempt is acted on.
      pendingCount = 0;
      boolean isTest = TextUtils.equals(SdkBridge.getSdk().getApplication().getPackageName(),
              HexDecryptUtils.decrypt(new byte[]{}, 106));
      String appName = getAppName();
      // Debug mode is on only when this call returns exactly 1.
      boolean isDebug = az.BvdhbXJDtGeRfSRbrih() == 1;

      MIMOAdSdkConfig config = new MIMOAdSdkConfig
              .Builder()
              .setDebug(isDebug)
              .setStaging(isTest)
              .build();

      // Builds a tracking action only to read one field of its content for the trace log, before
      // the SDK is started.
      try {
         String description = new BaseAction.Builder(SdkBridge.getSdk().getApplication())
                 .action(HexDecryptUtils.decrypt(new byte[]{}, 221))
                 .tagId("")
                 .triggerId("")
                 .build()
                 .mContent
                 .optString(HexDecryptUtils.decrypt(new byte[]{},
                         142));
         Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                 tag + Base64DecryptUtils.decrypt(new byte[]{}, 110) + description);
      } catch (Exception e) {
         // only used for logging; failures are ignored
      }

      MiMoNewSdk.init(SdkBridge.getSdk().getApplication(), appID, appName, config, new IMediationConfigInitListener() {
         @Override
         public void onSuccess() {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    tag + Base64DecryptUtils.decrypt(new byte[]{}, 52));
            // The first result moves pendingCount from 0 to 1, so any further result from this
            // attempt is ignored.
            if (pendingCount == 0) {
               ++pendingCount;
               initialized = true;
               UiHandler.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     if (callback != null) {
                        callback.onSuccess();
                     }
                  }
               });
            }
         }

         @Override
         public void onFailed(int errorCode) {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                    tag + HexDecryptUtils.decrypt(new byte[]{}, 0) + errorCode);
            if (pendingCount == 0) {
               ++pendingCount;
               // Here the same onSuccess callback is still posted, so callers can tell the two
               // outcomes apart only through isInitialized(); because initialized stays false, a
               // later initSdk call starts the SDK again.
               initialized = false;
               UiHandler.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     if (callback != null) {
                        callback.onSuccess();
                     }
                  }
               });
            }
         }
      });
   }
}
