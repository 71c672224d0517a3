/*
 * Static helpers for an SDK: choosing a channel string, turning a ChargeResult into a
 * ConfigBundle, building an uppercase hex signature over sorted parameters, reading an integer
 * version from an asset file, and checking the current thread and a config flag. The methods keep
 * no state and do not call each other.
 */
package app.core.carrier;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.HashUtils;
import app.util.Logger2;
import app.config.remote.SplashConfig;
import app.core.model.ChargeResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SdkHelper {

    /**
     * Tries four az lookups in order and returns the first non-empty one, or "" when all are
     * empty.
     */
    public static String getChannel() {

        String channel = az.LTtDjWiGIM();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = az.ksxoD();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = az.NYjkMsPiz();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = az.yYXWYNtwdkY();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        return  "";
    }

    /**
     * Returns null for null input. Empty count or index text becomes 0 and empty status text
     * becomes -1; text that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    public static ConfigBundle buildReport(ChargeResult chargeResult)
    {
    	if(chargeResult == null)
    		return null;
    	
    	ConfigBundle result = new ConfigBundle();
    	
    	
    	String rsCount = chargeResult.getCountText();
    	String rsIndex = chargeResult.getIndexText();
    	String rsStatus = chargeResult.getStatusText();
    	result.setOrderId(chargeResult.getOrderId());
    	result.setCount(TextUtils.isEmpty(rsCount) ? 0 : Integer.valueOf(rsCount));
    	result.setIndex(TextUtils.isEmpty(rsIndex) ? 0 : Integer.valueOf(rsIndex));
    	result.setExtra(chargeResult.getExtra());
    	result.setStatus(TextUtils.isEmpty(rsStatus) ? -1 : Integer.valueOf(rsStatus));
    	result.setChannel(HexDecryptUtils.decrypt(new byte[]{}, 73));
    	result.setFlag(0);
    	
    	return result;
    }
    


    /**
     * The TreeMap orders keys lexicographically, so the same map always gives the same string,
     * whatever order the HashMap held.
     */
    public static String signParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // 对参数进行字典排序
        SortedMap<String, String> sortedParams = new TreeMap<String, String>(
                params);
        Set<Map.Entry<String, String>> paramSet = sortedParams.entrySet();
        // 拼接字符串
        for (Map.Entry<String, String> param : paramSet) {
            // Null or empty values are left out entirely.
            if (param.getValue() == null || param.getValue().length() <= 0) {
                continue;
            }

            String k = param.getKey();

            // One fixed key is excluded from the signed string.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 102).equals(k)) {
                sb.append(param.getKey())
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 250))
                        .append(param.getValue()).append(HexDecryptUtils.decrypt(new byte[]{}, 199));
            }

        }

        // After the parameters, a fixed part and the az.lgvQ() value are appended, and the hash of
        // the whole string is returned as uppercase hex.
        sb.append(Base64DecryptUtils
                .decrypt(
                        new byte[]{}, 1))
                .append(az.lgvQ());


        return HashUtils.digestHex(sb.toString()).toUpperCase();
    }

    /**
     * Returns 0 when the asset cannot be opened or read, because the IOException is swallowed and
     * result stays null.
     */
    public static int readVersionFromAssets(Context ctx)
    {

        String filename = HexDecryptUtils.decrypt(new byte[]{}, 75) + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 53);

        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open(filename);
            int lenght = 0;
            lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            result = new String(buffer, Base64DecryptUtils.decrypt(new byte[]{},
                    140));

        } catch (IOException e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String aaaaa = Base64DecryptUtils.decrypt(new byte[]{}, 213) + result;

        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 135), aaaaa);


        if (TextUtils.isEmpty(result))
            return 0;
        else {


            // Removes a fixed substring and surrounding whitespace before parsing; text that is
            // still not a number throws NumberFormatException.
            int  res = Integer.valueOf(result.replace(
                    HexDecryptUtils.decrypt(new byte[]{}, 183), "").trim());

            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils
                    .decrypt(new byte[]{}, 173) + res);

            return res;

        }

    }

    /**
     * 判断是否是主线程
     *
     * @return 是否是主线程
     */
    public static boolean isMainThread() {
        // Compares thread ids with the main looper's thread.
        return Looper.getMainLooper().getThread().getId() == Thread
                .currentThread().getId();
    }


	/**
	 * A missing or empty config value counts as organic. Otherwise the value is lowercased and
	 * compared with one fixed string.
	 */
	public static boolean isOrganic(){
		String channel = SplashConfig.getInstance().getConfigValue(Base64DecryptUtils
				.decrypt(new byte[]{}, 146));
		
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils
				.decrypt(new byte[]{}, 94) + channel);

		if (TextUtils.isEmpty(channel)) return true;

		channel = channel.toLowerCase();

		if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15), channel)) {
			return true;
		}

		return false;
	}


    
}
