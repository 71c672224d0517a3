package com.reyun.tracking.utils;

/**
 * Static helpers the tracking and pay code reads app and device facts from.
 * Each member's meaning comes from its return type and call sites; the app context is
 * app.core.SdkBridge.getSdk().getSafeContext().
 */
public final class az {
    private az() {
    }

    // Current time in milliseconds (SessionTimer measures segments with it)
    public static long xkbeslLNWqxhy() {
        return System.currentTimeMillis();
    }

    // --- device and app facts read by tracker/device/DeviceInfo, the stats report and the analytics params (H6) ---

    private static android.content.Context ctx() {
        return app.core.SdkBridge.getSdk().getSafeContext();
    }

    // Android id
    public static String VmKRdC() {
        android.content.Context c = ctx();
        // Each reader here falls back to a default ("", 1 or "none") when there is no context. A
        // null id becomes the text "null".
        return c == null ? "" : String.valueOf(android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
    }

    // Package name of the app (or the one a debug settings file gives)
    public static String xUEpjqCKRlGmRXHA() {
        // Once iI1iI11 sets an override, it wins here, and EOFmfrtR and iemRPEf follow it.
        if (packageOverride != null) return packageOverride;
        android.content.Context c = ctx();
        return c == null ? "" : c.getPackageName();
    }

    // Network operator name (carrier)
    public static String bAcJG() {
        android.content.Context c = ctx();
        if (c == null) return "";
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) c.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        return tm == null ? "" : String.valueOf(tm.getNetworkOperatorName());
    }

    // Device type: 2 for a tablet (large screen), 1 for a phone
    public static int zgyIqZE() {
        android.content.Context c = ctx();
        if (c == null) return 1;
        int size = c.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        // Screen size classes rise in order, so both large and extra-large count as tablets; an
        // undefined size counts as a phone.
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    // Install id: a random UUID made once and kept in the app's preferences
    public static String FZNKMtZRDDhYF() {
        android.content.Context c = ctx();
        if (c == null) return "";
        android.content.SharedPreferences sp = c.getSharedPreferences("az_ids", android.content.Context.MODE_PRIVATE);
        String id = sp.getString("uuid", "");
        // The id lasts until the app's data is cleared.
        if (id.isEmpty()) {
            id = java.util.UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    // Primary CPU ABI
    public static String TspKqz() {
        // The first ABI is the one the device prefers.
        return android.os.Build.SUPPORTED_ABIS.length > 0 ? android.os.Build.SUPPORTED_ABIS[0] : "";
    }

    // Language of the default locale
    public static String lfpS() {
        return java.util.Locale.getDefault().getLanguage();
    }

    // Phone IMEI: not readable by apps on this Android version
    public static String jtkgHB() {
        return "";
    }

    // Hashed user id: MD5 (hex) of the Android id
    public static String vxegpADUGgQGIRTsbt(android.content.Context context) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(VmKRdC().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Zero-padded, so each byte gives two digits and the result is 32 characters long.
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // Network type: wifi, mobile or none
    public static String UwnFURVguKgZLyv() {
        android.content.Context c = ctx();
        if (c == null) return "none";
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) c.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than Wi-Fi reports mobile.
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    // Upload batch flag of the build (0: none)
    public static int BvdhbXJDtGeRfSRbrih() {
        return 0;
    }

    // Current process name
    public static String bYIyfOhbNfiosoyCDvp() {
        // Needs API 28 or later.
        return android.app.Application.getProcessName();
    }

    // Optional values of the analytics params and the stats report; empty until the app sets them
    public static String UgMew = "";
    public static String UgMew() {
        return UgMew;
    }
    public static String WEKZS() {
        return WEKZS;
    }
    public static String WEKZS = "";
    public static String bZmjJJIIgkcIN() {
        return bZmjJJIIgkcIN;
    }
    public static String bZmjJJIIgkcIN = "";
    public static String iYswdfAFd() {
        return iYswdfAFd;
    }
    public static String iYswdfAFd = "";
    public static String uSeIyRxQQyJDkWk() {
        return uSeIyRxQQyJDkWk;
    }
    public static String uSeIyRxQQyJDkWk = "";

    // Package name of the app (resource look-ups and the market page)
    public static String EOFmfrtR() {
        return xUEpjqCKRlGmRXHA();
    }

    // Version name of the app
    public static String HySYDIJCZeeqMfuqI() {
        android.content.Context c = ctx();
        try {
            String v = c == null ? null : c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            // The result is "" when there is no context, the version name is null, or the package
            // lookup fails.
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    // Configured values by key (server addresses, keys), set by the app or a run's settings; the default when unset
    public static final java.util.HashMap<String, String> settings = new java.util.HashMap<String, String>();
    /**
     * A key mapped to null also gives the default.
     */
    public static String fMeecAmZcKYNKxBDUUi(String key, String def) {
        String v = settings.get(key);
        return v != null ? v : def;
    }

    // Opens the market page of a package; false when no market app answers
    public static boolean JlPKo(android.app.Activity activity, String packageName) {
        if (activity == null) return false;
        try {
            // The package name goes into the URI as it stands. The new-task flag lets the market
            // app open in its own task.
            android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName));
            i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Language of the default locale (pay dialogs pick their texts by it)
    public static String ijMsPdob() {
        return lfpS();
    }

    // Optional app values the pay code reads (ids, channel names, signing salt); empty until the app sets them
    public static String GpLzsXOcqY() {
        return GpLzsXOcqY;
    }
    public static String GpLzsXOcqY = "";
    public static String sCTDHlvU() {
        return sCTDHlvU;
    }
    public static String sCTDHlvU = "";
    public static String NYjkMsPiz() {
        return NYjkMsPiz;
    }
    public static String NYjkMsPiz = "";
    public static String LTtDjWiGIM() {
        return LTtDjWiGIM;
    }
    public static String LTtDjWiGIM = "";
    public static String ksxoD() {
        return ksxoD;
    }
    public static String ksxoD = "";
    public static String yYXWYNtwdkY() {
        return yYXWYNtwdkY;
    }
    public static String yYXWYNtwdkY = "";
    public static String lgvQ() {
        return lgvQ;
    }
    public static String lgvQ = "";

    // --- values a debug settings file (app.sdk.core.module.settings.TrackingSettings) sets (H6) ---
    public static int debugMode = -1;
    /**
     * Set only by the setters below; debugMode stays -1 until lFCjABuhTM is called.
     */
    public static String appId, serverUrl, appKey, region, deviceToken, reportUrl, userAgent, packageOverride;
    public static void lFCjABuhTM(int mode) { debugMode = mode; }
    public static void cOpnFuLSb(String v) { appId = v; }
    public static void ZSxwZNNUyrss(String v) { serverUrl = v; }
    public static void i1ii11ii(String v) { appKey = v; }
    /**
     * These two setters write the pay values GpLzsXOcqY and sCTDHlvU, not fields of their own.
     */
    public static void iIIiI1II(String v) { GpLzsXOcqY = v; }
    public static void iiIIIIi1(String v) { sCTDHlvU = v; }
    public static void iIiII1i1(String v) { region = v; }
    public static void iIiIi(String v) { deviceToken = v; }
    public static void i1Iiiii1(String v) { reportUrl = v; }
    public static void iI1iI11(String v) { packageOverride = v; }
    public static void iIiIi11(String v) { userAgent = v; }

    // Value of a key in a parameter map, "" when absent
    public static String mheZDnszSbk(java.util.Map map, String key) {
        // A null map, a missing key or a null value gives "". Other values become their string
        // form.
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    // A time formatted with a date pattern
    public static String cREcrEVdR(long time, String pattern) {
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps
            // the digits ASCII, and the default time zone applies.
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(time));
        } catch (IllegalArgumentException e) {
            // An invalid pattern yields the raw milliseconds as text.
            return String.valueOf(time);
        }
    }
    // --- blobs app.prefs.SettingsStore keeps in string preferences, in app.util.TextCodec's hex form ---
    public static byte[] iI1IIi11(String text) {
        // Gives null for malformed hex, as TextCodec does.
        return app.util.TextCodec.decodeToBytes(text);
    }
    public static String ii1II1ii(byte[] data) {
        return app.util.TextCodec.encodeToString(data);
    }
    // --- launch flow (H4) ---
    // Package name of the app, a parameter of the agreement page links (ad.remoteconfig.RemoteConfig)
    public static String iemRPEf() {
        return xUEpjqCKRlGmRXHA();
    }

    // The route value the launch gate (app.launch.flow.LaunchGate) picks its screen by; empty until the app sets it
    public static String jDHjdiquEzfVtxqbrMOU() {
        return jDHjdiquEzfVtxqbrMOU;
    }
    public static String jDHjdiquEzfVtxqbrMOU = "";
}
