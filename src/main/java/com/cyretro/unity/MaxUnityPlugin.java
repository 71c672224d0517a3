/*
 * Exposes static entry points that Unity-side code calls for ads, privacy settings and device
 * queries. Most ad calls check a static flag and forward to one shared MaxUnityAdManager, while
 * settings, consent and device queries return fixed values and keep nothing. setSdkKey, every
 * initializeSdk overload and showAppOpenAd create the manager on first use. Initialization then
 * sets a second flag from the manager's completion listener, so isInitialized needs both flags.
 * Events back to Unity are serialized JSON, sent by forwardUnityEvent on a small background thread
 * pool.
 */
package com.cyretro.unity;

import android.os.Handler;
import android.text.TextUtils;

import celb.utils.MLog;
import celb.utils.StringUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry points called from Unity; most calls are stubbed or forwarded to {@link MaxUnityAdManager}.
 */
public class MaxUnityPlugin
{
    /**
     * Assigned once in the static initializer, when the class loads.
     */
    private static final String TAG;
    /**
     * Set true only by maybeInitializePlugin, right after sAdManager is created; most forwarding
     * methods use it as their guard.
     */
    private static boolean sIsPluginInitialized;
    /**
     * Set true only by the completion listeners passed to initializeSdkWithCompletionHandler;
     * nothing resets it.
     */
    private static boolean sIsSdkInitialized;
    /**
     * Null until maybeInitializePlugin runs, so methods that dereference it without checking
     * isPluginInitialized need setSdkKey or an initializeSdk call first.
     */
    private static MaxUnityAdManager sAdManager;

    /**
     * Written by setSdkKey and read by the no-argument initializeSdk; it stays null if no
     * non-empty key was ever set.
     */
    private static String sSdkKey;
    private static String sUserIdToSet;
    /**
     * Does not check isPluginInitialized, and trims adUnitId. An empty reward (per
     * StringUtils.isEmpty) passes placement alone; otherwise reward is appended with no separator,
     * so placement "menu" with reward "50" becomes "menu50".
     */
    public static void showRewardedAd(final String adUnitId,final String placement, final String reward)
    {
        if (StringUtils.isEmpty(reward)){
            sAdManager.showRewardedAd(adUnitId.trim(), placement);
        }else{
            sAdManager.showRewardedAd(adUnitId.trim(), placement + reward);
        }
    }
    /**
     * Before initialization the call is dropped silently, and the id is passed on untrimmed.
     */
    public static void showRewardedAd(final String adUnitId, final String placement)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.showRewardedAd( adUnitId, placement );
        }
    }
    public static void showMediationDebugger()
    {
    }
    /**
     * Fixed value; no display metrics are read.
     */
    public static float getScreenDensity()
    {
        return 1.0f;
    }
    public static boolean isTablet()
    {
        return false;
    }
    public static void setVerboseLogging(final boolean enabled)
    {

    }
    public static boolean isVerboseLoggingEnabled()
    {
        // Returns true whatever setVerboseLogging was given, since that setter keeps nothing.
        return true;
    }
    public static void setMuted(final boolean muted)
    {

    }
    public static boolean isMuted()
    {
        return false;
    }
    /**
     * Instance method, unlike its static float overload; both ignore the width and only pass
     * adUnitId twice to MLog.info.
     */
    public void setBannerWidth(final String adUnitId, final int widthDp)
    {
        MLog.info(adUnitId,adUnitId);
    }
    public static void setBannerWidth(final String adUnitId, final float widthDp)
    {
        MLog.info(adUnitId,adUnitId);
    }
    public static void setBannerLocalExtraParameter(final String adUnitId, final String key, final Object value)
    {
        // Only the key is logged; value is dropped.
        MLog.info(adUnitId,key);
    }
    public static boolean getBoolean(final String key, final boolean defaultValue)
    {
        // key and defaultValue are ignored; the same constant comes back for every call.
        return true;
    }
    public static String getString(final String key, final String defaultValue)
    {
        return "";
    }
    /**
     * The consent setters here store nothing. The getters return constants, so hasUserConsent
     * reads false while isDoNotSell and isAgeRestrictedUser read true.
     */
    public static void setHasUserConsent(final boolean hasUserConsent)
    {

    }
    public static boolean hasUserConsent()
    {
        return false;
    }
    public static void setDoNotSell(final boolean doNotSell)
    {

    }
    public static boolean isDoNotSell()
    {
        return true;
    }
    public static void setIsAgeRestrictedUser(final boolean isAgeRestrictedUser)
    {

    }
    public static boolean isAgeRestrictedUser()
    {
        return true;
    }
    public static int getConsentDialogState()
    {
        // Constant state 1; no dialog state is tracked.
        return 1;
    }
    public static String getSdkConfiguration()
    {
        // Builds a JSON object with three string entries, the last holding the string "true"; no
        // live SDK state is consulted.
        JSONObject configuration = new JSONObject();
        JsonUtils.putString(configuration, Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 254));
        JsonUtils.putString(configuration, HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 200));
        JsonUtils.putString(configuration, Base64DecryptUtils.decrypt(new byte[]{}, 64), String.valueOf(true));
        return configuration.toString();
    }
    /**
     * Central place for setting default values for the sdk/plugin
     */
    static {
        sIsPluginInitialized=false;
        // Decrypted once at class load and shared by the whole class.
        TAG = HexDecryptUtils.decrypt(new byte[]{}, 247);
    }
    /**
     * Creates the worker threads for sThreadPoolExecutor. The private constructor means only the
     * enclosing class can build one.
     */
    public static class SdkThreadFactory
            implements ThreadFactory
    {
        private SdkThreadFactory() { }

        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, HexDecryptUtils.decrypt(new byte[]{}, 181));
            // Daemon threads don't keep the process alive. The empty handler below swallows any
            // exception thrown by a forwarded send, so a failed send ends its task quietly.
            thread.setDaemon(true);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                public void uncaughtException(Thread t, Throwable e) { } // No-op
            });

            return thread;
        }
    }


    /**
     * Three core threads run forwardUnityEvent tasks concurrently, so two events sent back to back
     * may reach Unity in either order.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor
            = new ScheduledThreadPoolExecutor(3, new SdkThreadFactory());

    private static boolean isPluginInitialized()
    {
        return sIsPluginInitialized;
    }

    // Creates the MaxUnityAdManager instance if it does not exist yet
    private static void maybeInitializePlugin()
    {
        // After the first call the flag stays true, so later calls keep the existing manager
        // instead of replacing it.
        if ( !isPluginInitialized() )
        {
            sAdManager = new MaxUnityAdManager();

            sIsPluginInitialized = true;
        }
    }

    public static boolean isInitialized()
    {
        // True only once a completion callback has fired after one of the initializeSdk calls.
        return sIsPluginInitialized && sIsSdkInitialized;
    }
    public static void setSdkKey(final String sdkKey)
    {
        // TextUtils.isEmpty treats null as empty, so a null or "" key neither creates the manager
        // nor overwrites an earlier key.
        if (!TextUtils.isEmpty(sdkKey)){
            maybeInitializePlugin();
            sSdkKey = sdkKey;
        }
    }
    public static void setUserId(final String userId)
    {

    }
    /**
     * Initializes the SDK with the previously set SDK key. Use {@link #setSdkKey(String)} to set the SDK key.
     */
    public static void initializeSdk()
    {
        maybeInitializePlugin();

        // Passes the stored sSdkKey, which is null unless setSdkKey received a non-empty key
        // earlier.
        sAdManager.initializeSdkWithCompletionHandler(sSdkKey, new MaxUnityAdManager.Listener()
        {
            // Both listener overloads set the same flag, so whichever one the manager invokes
            // marks the SDK as initialized.
            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
                sIsSdkInitialized = true;
            }

            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;

            }
        } );

    }
    public static void initializeSdk(final String sdkKey)
    {
        maybeInitializePlugin();
        // Sends Unity a four-entry event before initialization starts, the last entry being the
        // string "true". It goes out on a pool thread, so it can arrive before or after the
        // completion callback.
        JSONObject message1 = new JSONObject();
        JsonUtils.putString(message1, HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        JsonUtils.putString(message1, Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 224));
        JsonUtils.putString(message1, HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 229));
        JsonUtils.putString(message1, Base64DecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(true));
        MaxUnityAdManager.forwardUnityEvent( message1);

        sAdManager.initializeSdkWithCompletionHandler(sdkKey, new MaxUnityAdManager.Listener()
        {
            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
                sIsSdkInitialized = true;
            }

            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;


            }
        } );

    }

    public static void initializeSdk(final String sdkKey, final String pluginVersion)
    {
        maybeInitializePlugin();

        sAdManager.initializeSdkWithCompletionHandler(sdkKey, new MaxUnityAdManager.Listener()
        {
            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
                sIsSdkInitialized = true;
            }

            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }
        } );
    }

    public static void initializeSdk(final String sdkKey, final String pluginVersion, final MaxUnityAdManager.BackgroundCallback backgroundCallback)
    {
        maybeInitializePlugin();

        // new Handler() binds to the calling thread's Looper, so this overload has to be called on
        // a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        // The event is sent 1500 ms later. Initialization below starts at once and does not wait
        // for it.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                JSONObject message = new JSONObject();
                JsonUtils.putString(message, HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 153));
                JsonUtils.putString(message, Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 181));
                JsonUtils.putString(message, HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 164));
                JsonUtils.putString(message, HexDecryptUtils.decrypt(new byte[]{}, 26), String.valueOf(true));
                MaxUnityAdManager.forwardUnityEvent( message );
            }
        }, 1500);

        sAdManager.initializeSdkWithCompletionHandler(sdkKey, new MaxUnityAdManager.Listener()
        {
            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
                sIsSdkInitialized = true;
            }



            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }
        } );
    }
    public static void setBannerExtraParameter(final String adUnitId, final String key, final String value)
    {

        // Unguarded: this relies on sAdManager already existing.
        sAdManager.setBannerExtraParameter( adUnitId, key, value);
    }
    public static void setBannerPlacement(final String adUnitId, final String placement){
        // Dropped silently before the plugin is initialized.
        if (isPluginInitialized()){

            sAdManager.setBannerPlacement(adUnitId, placement);
        }
    }
    public static void setInterstitialExtraParameter(final String adUnitId, final String key, final String value)
    {
        sAdManager.setInterstitialExtraParameter( adUnitId, key, value);
    }
    public static void setBannerBackgroundColor(final String adUnitId, final String hexColorCode)
    {
        if (isPluginInitialized()){

            sAdManager.setBannerBackgroundColor( adUnitId, hexColorCode );
        }

    }
    public static void setRewardedAdExtraParameter(final String adUnitId, final String key, final String value)
    {
        sAdManager.setRewardedAdExtraParameter( adUnitId, key, value);
    }
    public static String getAvailableMediatedNetworks()
    {
        // Returns a one-element JSON array holding a fixed four-entry network object; no mediation
        // state is queried.
        JSONArray mediatedNetworks = new JSONArray();

        JSONObject network = new JSONObject();
        JsonUtils.putString(network, Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 157));
        JsonUtils.putString(network, HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 196));
        JsonUtils.putString(network, Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 136));
        JsonUtils.putString(network, Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        mediatedNetworks.put( network );

        return mediatedNetworks.toString();
    }
    public static void loadInterstitial(final String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.loadInterstitial( adUnitId );
        }
    }
    public static void destroyBanner(final String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.destroyBanner( adUnitId );
        }
    }

    public static void hideBanner(final String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.hideBanner( adUnitId );
        }
    }

    public static void showBanner(final String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.showBanner( adUnitId );
        }
    }

    public static void createBanner(final String adUnitId, final String bannerPosition)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.createBanner( adUnitId, bannerPosition );
        }
    }
    public static void loadVariables()
    {
        if ( isPluginInitialized() )
        {
            sAdManager.loadVariables();
        }
    }
    public static void loadRewardedAd(final String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.loadRewardedAd( adUnitId );
        }
    }
    public static void showInterstitial(final String adUnitId, final String t)
    {
        if ( isPluginInitialized() )
        {
            // The second argument is forwarded unchanged as the manager's second parameter.
            sAdManager.showInterstitial( adUnitId, t);
        }
    }
    public static boolean isAppOpenAdReady(String adUnitId)
    {
        // Constant false, regardless of any loadAppOpenAd call.
        return false;

    }
    public static void loadAppOpenAd(String adUnitId)
    {
        if ( isPluginInitialized() )
        {
            // The id is trimmed before loading, so " abc " and "abc" load the same unit.
            sAdManager.loadAppOpenAd( adUnitId.trim());
        }

    }
    public static void showInterstitial(final String adUnitId, final String placement, final String reward)
    {
        if ( isPluginInitialized() ) {

            // reward is appended without the empty check that showRewardedAd does. A null reward
            // becomes the text "null" under Java string concatenation, so placement "end" gives
            // "endnull".
            sAdManager.showInterstitial(adUnitId, placement + reward);
        }
    }

    public static void showAppOpenAd(final String adUnitId, final String t,final String b)
    {
        // Creates the manager if needed instead of checking the flag, so this works before any
        // initializeSdk call.
        maybeInitializePlugin();

        sAdManager.showAppOpenAd( adUnitId.trim(), t, b);
    }
    public static boolean isRewardedAdReady(final String adUnitId)
    {
        // Reports false rather than touching a null manager before initialization.
        return  isPluginInitialized() ? sAdManager.isRewardedAdReady( adUnitId ) : false;
    }

    public static void forwardUnityEvent(JSONObject message)
    {
        // Returns immediately; the actual send to Unity happens later on a pool thread.
        forwardUnityEvent( message, false );
    }
    private static void forwardUnityEvent(final JSONObject message, final boolean jsonMessage)
    {
        sThreadPoolExecutor.execute( new Runnable()
        {
            @Override
            public void run()
            {
                // UnitySendMessage takes a target object name, a method name and a string.
                // message.toString() runs on the worker thread, so changes made to the JSONObject
                // after forwarding can still appear in what is sent.
                UnityPlayer.UnitySendMessage( Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 177), message.toString() );
            }
        } );
    }



    public static boolean isInterstitialReady(final String adUnitId)
    {
        return isPluginInitialized() ? sAdManager.isInterstitialReady( adUnitId ) : false;
    }

    public static void trackEvent(final String event, final String parameters)
    {
        // Before initialization the event is dropped without any log.
        if ( isPluginInitialized() ) sAdManager.trackEvent( event, parameters );
    }
}
