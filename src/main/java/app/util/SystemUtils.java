/*
 * Static helpers for an Android app: decimal division, resource lookup by name, immersive
 * full-screen flags, manifest meta-data reading, the screen-size class and a network type label.
 * They share no state. getResourceId builds on findResourceId, and ChannelUtils and DeviceInfo
 * rely on getMetaData and isLargeScreen. Most lookup helpers return 0 or an empty string when the
 * context is null or a lookup fails.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class SystemUtils {
    /**
     * Going through Double.toString keeps the short decimal form, so divide2(2, 3, 2) rounds
     * 0.666... half-up to 0.67 and divide2(1, 8, 2) gives 0.13; a zero divisor throws
     * ArithmeticException.
     */
    public static double divide2(double dividend, double divisor, int scale) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(dividend));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(divisor));

        return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static int getResourceId(Context context) {
        int checkId=0;
        if (context!=null) {
            String nc_res_str= Base64DecryptUtils.decrypt(new byte[]{},132);
            String nc_res_type= Base64DecryptUtils.decrypt(new byte[]{},133);

            // Looks up a fixed resource name and type in this package; the result is 0 when the
            // context is null or the resource does not exist.
            checkId=findResourceId(context,nc_res_str,nc_res_type);
        }
        return checkId;
    }

    public static int findResourceId(Context context, String nc_str, String nc_type) {
        int checkId=0;
        if (context!=null) {
            PackageManager packageManager = context.getPackageManager();
            Resources resources=null;

            try {
                resources=packageManager.getResourcesForApplication(context.getPackageName());
                // getIdentifier itself returns 0 for an unknown name, so 0 means not found whether
                // it comes from here or from the catch below.
                return resources.getIdentifier(nc_str, nc_type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return checkId;
    }

    public static void hideSystemUi(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout flags keep content laid out behind the bars, and the immersive sticky
            // flag lets the bars reappear briefly on swipe before hiding again; below KitKat
            // nothing changes.
            int  flags=View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            context.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String channelNumber = "";

        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle throws here and is caught, giving "". Concatenating with
            // "" turns non-string entries such as an integer 123 into "123".
            if (applicationInfo.metaData.get(key) != null) {
                channelNumber = "" + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelNumber;
    }

    public static boolean isLargeScreen(Context context) {
        // Masking isolates the size class, so both large and xlarge count as large while small and
        // normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getNetworkType(Context context) {
        String result="";
        if (context!=null){
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},187));
            NetworkInfo networkInfo;
            String type;

            // An empty string is returned when there is no active network or when it is neither
            // connected nor connecting.
            if ((networkInfo = connectivityManager.getActiveNetworkInfo())!=null && networkInfo.isConnectedOrConnecting()) {
                if (networkInfo.getTypeName().toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{},129))){
                    type= Base64DecryptUtils.decrypt(new byte[]{},79);
                }else {
                    // Non-matching type names start from a default label that the switch
                    // overwrites for the listed subtype codes; any other code keeps the default.
                    // Cases 10 and 15 pass identical arguments.
                    type=HexDecryptUtils.decrypt(new byte[]{},106);
                    switch (networkInfo.getSubtype()){
                        case 3:
                            type=HexDecryptUtils.decrypt(new byte[]{},199);
                            break;
                        case 5:
                            type=Base64DecryptUtils.decrypt(new byte[]{},42);
                            break;
                        case 6:
                            type=Base64DecryptUtils.decrypt(new byte[]{},148);
                            break;
                        case 7:
                            type=HexDecryptUtils.decrypt(new byte[]{},168);
                            break;
                        case 8:
                            type=HexDecryptUtils.decrypt(new byte[]{},16);
                            break;
                        case 9:
                            type=Base64DecryptUtils.decrypt(new byte[]{},169);
                            break;
                        case 10:
                            type=HexDecryptUtils.decrypt(new byte[]{},203);
                            break;
                        case 12:
                            type=HexDecryptUtils.decrypt(new byte[]{},26);
                            break;
                        case 13:
                            type=Base64DecryptUtils.decrypt(new byte[]{},16);
                            break;
                        case 14:
                            type=HexDecryptUtils.decrypt(new byte[]{},252);
                            break;
                        case 15:
                            type=HexDecryptUtils.decrypt(new byte[]{},203);
                            break;
                        default:
                            break;
                    }
                }
                result=type;
            }
        }
        return result;
    }
}
