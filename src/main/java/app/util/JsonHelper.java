package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json文档读取工具类。
 * 通过提供默认值的方式来简化判断。
 */
public final class JsonHelper {

    /**
     * 从json文档读取key数据。
     * @param jsonObject json对象
     * @param key key
     * @param def default data
     * @return key对应的值，或默认值
     */
    public static int getIntOr(JSONObject jsonObject, String key, int def) {
        int ivalue = def;
        if (jsonObject.has(key)) {
            try {
                ivalue = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ivalue;
    }

    /**
     * 从json文档读取key数据。
     * @param jsonObject json对象
     * @param key key
     * @param def default data
     * @return key对应的值，或默认值
     */
    public static String getStringOr(JSONObject jsonObject, String key, String def) {
        String ivalue = def;
        if (jsonObject.has(key)) {
            try {
                ivalue = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ivalue;
    }

}
