/*
 * Gathers device and environment identifiers: a local network address, the MAC address found
 * through it, the Android ID, IMEI and IMSI from TelephonyManager, a layout label and the screen
 * size. Every method is static and keeps no state. getMacAddress depends on getLocalIpAddress to
 * pick the interface, and getLayoutType depends on SystemUtils.isLargeScreen. Failures are mostly
 * swallowed, so callers receive a default, an empty string or null instead of an exception.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    /**
     * Scans interfaces and their addresses in enumeration order and returns the first address that
     * is not loopback and whose host string lacks a given substring. It returns null when none
     * qualifies or when the interface list cannot be read.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress ip=null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    ip = enumIpAddr.nextElement();
                    if (!ip.isLoopbackAddress()&&!ip.getHostAddress().contains(HexDecryptUtils.decrypt(new byte[]{},191))) {
                        break;
                    }else {
                        // Clearing ip matters: otherwise a rejected last address would survive the
                        // inner loop, stop the outer loop at the check below and be returned.
                        ip = null;
                    }
                }

                if(ip!=null){
                    break;
                }
            }
        } catch (final SocketException ex) {
            ex.printStackTrace();
        }
        return ip;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {

        String Str=Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{},204));

        return Str;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String imei="";
        // Identifiers are only read up to API 28 and only with the permission granted; otherwise,
        // or on any exception, the result stays an empty string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{},172)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},203));
                    if (tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (tm.getDeviceId() != null) {
                            imei = tm.getDeviceId();
                        }
                    } else {
                        // From API 26 the device ID result is overwritten by getImei, falling back
                        // to getMeid, so null is returned if both are null.
                        imei = tm.getImei() != null ? tm.getImei() : tm.getMeid();
                    }
                } catch (Exception e) {
                }
            }
        }

        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {

        String imsi="";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{},212)) == PackageManager.PERMISSION_GRANTED) {// 有权限
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},58));
                    if (tm.getSubscriberId() != null) {
                        imsi = tm.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }

        return imsi;
    }

    public static String getLayoutType(Context context) {
        if (SystemUtils.isLargeScreen(context)){
            return Base64DecryptUtils.decrypt(new byte[]{},116);
        }
        return  HexDecryptUtils.decrypt(new byte[]{},39);
    }

    public static String getMacAddress() {
        // This default is returned when no address is found, when the interface has no hardware
        // address, or when any other exception occurs.
        String macSerial = HexDecryptUtils.decrypt(new byte[]{},49);
        try {
            NetworkInterface network = NetworkInterface.getByInetAddress(getLocalIpAddress());
            byte[] mac = network.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if(i!=0){
                    sb.append(':');
                }
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"), and single
                // digits are left-padded, so 0x0A becomes "0a" and the upper-cased result reads
                // like "0A:FF:...".
                String s = Integer.toHexString(mac[i] & 0xFF);
                sb.append(s.length()==1?0+s:s);
            }
            macSerial = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macSerial;
    }

    public static IntPair getScreenSize(Context context) {
        int width=0;
        int height=0;
        // An Activity reports its visible display frame, which leaves out areas covered by system
        // decorations, while other contexts get the full display metrics; both sizes stay 0 if no
        // window manager is returned.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            width=rect.width();
            height=rect.height();
        }else{
            WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{},32));
            if (windowManager != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                width=metrics.widthPixels;
                height=metrics.heightPixels;
            }
        }
        IntPair size=new IntPair(width,height);
        return size;
    }
}
