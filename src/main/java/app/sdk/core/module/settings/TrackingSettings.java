/*
 * Loads tracking configuration from a settings file in the app's external files folder and pushes
 * each configured value into the tracking library through az setters. getInstance creates the
 * single instance lazily and runs init on it; init reads the file through SettingsFile, applies a
 * debug configuration when the mode value is 1, then copies each remaining value into a public
 * field. Values that are absent or empty leave their field unset and are not forwarded.
 */
package app.sdk.core.module.settings;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.core.AppConfig;
import app.core.SdkBridge;
import app.util.Logger2;

import java.io.File;

public class TrackingSettings {
    public static TrackingSettings instance;

    /**
     * The instance is stored before init runs, so if init throws, later calls return the partly
     * filled object without running init again.
     */
    public static TrackingSettings getInstance() {
        if (instance == null) {
            instance = new TrackingSettings();
            instance.init();
        }
        return instance;
    }

    /**
     * -1 means no mode value was read; it stays -1 when the file, the section or the key is
     * missing.
     */
    public int mode = -1;
    /**
     * Each string field holds the raw value from the settings file, or null when its key or
     * section is absent.
     */
    public String appId;
    public String channel;
    public String reportUrl;
    public String serverUrl;
    public String appKey;
    public String sdkVersion;
    public String packageName;
    public String userAgent;
    public String deviceToken;
    public String region;

    public final void init() {
        String folder = "";

        // The folder stays empty when there is no context or no external files directory, and each
        // of those two cases is logged.
        if (SdkBridge.getSdk().getSafeContext() != null) {
            if (SdkBridge.getSdk().getSafeContext().getExternalFilesDir(null) != null) {
                folder = SdkBridge.getSdk().getSafeContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},26), Base64DecryptUtils.decrypt(new byte[]{},237));
            }
        } else {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},16), Base64DecryptUtils.decrypt(new byte[]{},174));
        }

        if (TextUtils.isEmpty(folder)) {
            folder = "";
        }
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},93), HexDecryptUtils.decrypt(new byte[]{},218) + folder);

        // With an empty folder, java.io.File resolves the name against the system's default parent
        // directory rather than an app folder.
        File settingsFile = new File(folder, Base64DecryptUtils.decrypt(new byte[]{},233));
        if (settingsFile.exists()) {
            try {
                // A read failure is only printed; the lookups below then see whatever sections
                // were read before it, or none.
                SettingsFile.load(settingsFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},133), HexDecryptUtils.decrypt(new byte[]{},16) + settingsFile.getPath());

            Boolean.parseBoolean(SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},244), HexDecryptUtils.decrypt(new byte[]{},216)));

            String modeValue = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},74), Base64DecryptUtils.decrypt(new byte[]{},117));

            if (!TextUtils.isEmpty(modeValue)) {
                // A non-numeric value makes Integer.valueOf throw NumberFormatException, which
                // propagates out of init and getInstance.
                mode = Integer.valueOf(modeValue);
                az.lFCjABuhTM(mode);
            }

            // Mode 1 builds a config with reporting and threads off and debug on, then switches
            // both loggers from its debug flag, which is true here.
            if (mode == 1) {
                AppConfig.Builder builder = new AppConfig.Builder();
                builder.disableReport();
                builder.setDebugMode(true);
                builder.disableThreads();
                AppConfig appConfig = builder.build();

                if (appConfig != null) {
                    app.log.Logger2.getInstance().setEnabled(appConfig.getDebugMode());
                }
                SdkBridge.getSdk().setLogEnabled(appConfig.getDebugMode());
            }

            // Each lookup uses its own key and section, and TextUtils.isEmpty keeps null or empty
            // results from being forwarded; for example, a missing appId key leaves appId null and
            // az.cOpnFuLSb uncalled.
            appId = SettingsFile.getValue(HexDecryptUtils.decrypt(new byte[]{},142), Base64DecryptUtils.decrypt(new byte[]{},15));
            if (!TextUtils.isEmpty(appId)) {
                az.cOpnFuLSb(appId);
            }

            serverUrl = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},49), Base64DecryptUtils.decrypt(new byte[]{},188));
            if (!TextUtils.isEmpty(serverUrl)) {
                az.ZSxwZNNUyrss(serverUrl);
            }
            appKey = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},247), HexDecryptUtils.decrypt(new byte[]{},73));
            if (!TextUtils.isEmpty(appKey)) {
                az.i1ii11ii(appKey);
            }
            channel = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},59), HexDecryptUtils.decrypt(new byte[]{},42));
            if (!TextUtils.isEmpty(channel)) {
                az.iIIiI1II(channel);
            }
            sdkVersion = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},78), HexDecryptUtils.decrypt(new byte[]{},220));
            if (!TextUtils.isEmpty(sdkVersion)) {
                az.iiIIIIi1(sdkVersion);
            }
            region = SettingsFile.getValue(Base64DecryptUtils.decrypt(new byte[]{},109), Base64DecryptUtils.decrypt(new byte[]{},74));
            if (!TextUtils.isEmpty(region)) {
                az.iIiII1i1(region);
            }
            deviceToken = SettingsFile.getValue(HexDecryptUtils.decrypt(new byte[]{},64), Base64DecryptUtils.decrypt(new byte[]{},161));
            if (!TextUtils.isEmpty(deviceToken)) {
                az.iIiIi(deviceToken);
            }
            reportUrl = SettingsFile.getValue(HexDecryptUtils.decrypt(new byte[]{},28), Base64DecryptUtils.decrypt(new byte[]{},178));
            if (!TextUtils.isEmpty(reportUrl)) {
                az.i1Iiiii1(reportUrl);
            }
            packageName = SettingsFile.getValue(HexDecryptUtils.decrypt(new byte[]{},113), Base64DecryptUtils.decrypt(new byte[]{},180));
            if (!TextUtils.isEmpty(packageName)) {
                az.iI1iI11(packageName);
            }
            userAgent = SettingsFile.getValue(HexDecryptUtils.decrypt(new byte[]{},87), Base64DecryptUtils.decrypt(new byte[]{},147));
            if (!TextUtils.isEmpty(userAgent)) {
                az.iIiIi11(userAgent);
            }

        } else {
            // Without the file every field keeps its default and nothing is forwarded to az.
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},68), HexDecryptUtils.decrypt(new byte[]{},204));
        }
    }

    /**
     * Returns the parsed mode, or -1 when none was read.
     */
    public int getMode() {
        return mode;
    }
}
